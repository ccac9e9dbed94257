/*
 * Backs a ListView of articles from ArticleBean items, showing a cover image, a title and an add
 * time in each row, with recycled holders stored as tags. The string s decides which host activity
 * the context is cast to when the screen width is read: "0" for ShareEducationActivity and "1" for
 * SafetyGuardActivity, and either one makes the cover a square one third of the screen wide. Any
 * other value leaves the cover at the size set in its layout.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.SafetyGuardActivity;
import com.hx.tubanqinzi.activity.ShareEducationActivity;
import com.hx.tubanqinzi.entity.ArticleBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.List;

public class ShareClassroomAdapter extends BaseAdapter {

    private static final String TAG = "ShareClassroomAdapter";
    private List<ArticleBean.DataBean> list;
    private Context context;
    /**
     * Selects the cover sizing in getView; it must not be null, since equals is called on it for
     * every row.
     */
    private final String s;

    public ShareClassroomAdapter(Context context, List<ArticleBean.DataBean> list, String s) {
        this.list = list;
        this.context = context;
        this.s = s;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ArticleBean.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so layout attributes on the XML root are ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_classroom, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ArticleBean.DataBean dataBean = list.get(position);

        if (s.equals("0")) {
            //设置图片宽高一样
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.item_share_classroom_icon.getLayoutParams();//params对象包含了原本ImageView的布局参数
            // The cast must match the hosting activity or the first bind throws
            // ClassCastException. The side is screen width / 3 - 10: on a 1080-pixel screen each
            // cover is 360 - 10 = 350 pixels square.
            lp.width = ((ShareEducationActivity) context).getWindowManager().getDefaultDisplay().getWidth() / 3 - 10;
            lp.height = ((ShareEducationActivity) context).getWindowManager().getDefaultDisplay().getWidth() / 3 - 10;
            viewHolder.item_share_classroom_icon.setLayoutParams(lp);
        } else if (s.equals("1")) {
            //设置图片宽高一样
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.item_share_classroom_icon.getLayoutParams();//params对象包含了原本ImageView的布局参数
            // Same square sizing as the "0" case, read through SafetyGuardActivity instead.
            lp.width = ((SafetyGuardActivity) context).getWindowManager().getDefaultDisplay().getWidth() / 3 - 10;
            lp.height = ((SafetyGuardActivity) context).getWindowManager().getDefaultDisplay().getWidth() / 3 - 10;
            viewHolder.item_share_classroom_icon.setLayoutParams(lp);
        }

        // Cover paths are prefixed with HttpURL.binner, unlike the text fields; a gray color is
        // shown when the load fails.
        Glide.with(context).load(HttpURL.binner + dataBean.getArticle_cover_img()).error(R.color.gray).into(viewHolder.item_share_classroom_icon);
        viewHolder.item_share_classroom_time.setText(dataBean.getArticle_addtime());
        viewHolder.item_share_classroom_name.setText(list.get(position).getArticle_name());

        return convertView;
    }

    /**
     * Caches the three child views of item_share_classroom.
     */
    class ViewHolder {
        private ImageView item_share_classroom_icon;
        private TextView item_share_classroom_name;
        private TextView item_share_classroom_time;

        public ViewHolder(View view) {
            item_share_classroom_icon = (ImageView) view.findViewById(R.id.item_share_classroom_icon);
            item_share_classroom_name = (TextView) view.findViewById(R.id.item_share_classroom_name);
            item_share_classroom_time = (TextView) view.findViewById(R.id.item_share_classroom_time);
        }
    }
}

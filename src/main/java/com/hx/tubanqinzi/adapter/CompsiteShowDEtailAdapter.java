/*
 * Lists the courses related to a campsite on its detail screen. Each row shows the cover image,
 * course name, short description and address, using the shared item_class layout. Both the
 * activity and the list are final and there is no setter, so the rows always come from the list
 * given at construction.
 */
package com.hx.tubanqinzi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.CampsiteShowDetailsActivity;
import com.hx.tubanqinzi.entity.CampiseAndSchoolDetialBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.List;

/**
 * 类说明:营地详情相关课程
 */
public class CompsiteShowDEtailAdapter extends BaseAdapter {
    /**
     * The detail activity, used as the context to inflate rows.
     */
    private final CampsiteShowDetailsActivity context;
    /**
     * The related-course list, held by reference and never replaced.
     */
    private final List<CampiseAndSchoolDetialBean.DataBean.CourseDataBean> list;

    public CompsiteShowDEtailAdapter(CampsiteShowDetailsActivity campsiteShowDetailsActivity, List<CampiseAndSchoolDetialBean.DataBean.CourseDataBean> course_data) {
        this.list = course_data;
        this.context = campsiteShowDetailsActivity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CampiseAndSchoolDetialBean.DataBean.CourseDataBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CampiseAndSchoolDetialBean.DataBean.CourseDataBean courseDataBean = list.get(i);
        // Glide is bound to the row's own context, which is the activity the row was inflated
        // from.
        Glide.with(convertView.getContext()).load(HttpURL.imgIP + courseDataBean.getCover_img()).into(viewHolder.item_kc_image);
        viewHolder.item_kc_name.setText(courseDataBean.getCourse_name());
        // The "welcome" view is reused here for the course sketch.
        viewHolder.welcome.setText(courseDataBean.getCourse_sketch());
        // The info view shows the course address.
        viewHolder.item_kc_info.setText(courseDataBean.getCourse_address());
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter. The welcome view is made visible once, when
     * the row is created, and later binds do not change that.
     */
    static class ViewHolder {
        private final ImageView item_kc_image;
        private final TextView item_kc_name;
        private final TextView item_kc_info;
        private final TextView welcome;

        public ViewHolder(View view) {
            item_kc_image = (ImageView) view.findViewById(R.id.item_kc_image);
            item_kc_name = (TextView) view.findViewById(R.id.item_kc_name);
            item_kc_info = (TextView) view.findViewById(R.id.item_kc_info);
            welcome = (TextView) view.findViewById(R.id.welcome);
            welcome.setVisibility(View.VISIBLE);
        }
    }
}

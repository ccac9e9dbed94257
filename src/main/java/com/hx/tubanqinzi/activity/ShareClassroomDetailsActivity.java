/*
 * Shows one shared classroom post taken from the intent: avatar, name, time, text, and its images
 * as a vertical list. When opened with isMyClassroom true, a delete control appears. Tapping it
 * deletes nothing here; it posts a MessageEvent over EventBus with the post's list position and
 * class id and closes, leaving the deletion to the subscriber. The caller must supply "room",
 * because initView reads dataBean without a null check.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.MessageEvent;
import com.hx.tubanqinzi.entity.ShareClassRoomBean;
import com.hx.tubanqinzi.http.HttpURL;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/*分享教室详情；从“我的教室”打开时可删除*/
public class ShareClassroomDetailsActivity extends BaseActivity {

    private ShareClassRoomBean.DataBeanX.DataBean dataBean;
    /**
     * The row index in the list that opened this screen; it is -1 when the extra is absent, and
     * the delete event then carries -1.
     */
    private int position;
    private boolean isMyClassroom;

    private ImageView share_classroom_details_image;
    private TextView share_classroom_details_name;
    private TextView share_classroom_details_time;
    private TextView share_classroom_details_content;
    private TextView share_classroom_details_delete;
    private ListView share_classroom_details_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_classroom_details1);
        dataBean = (ShareClassRoomBean.DataBeanX.DataBean) getIntent().getSerializableExtra("room");
        position = getIntent().getIntExtra("position", -1);
        // Defaults to false, so the delete control stays hidden unless the caller asks for it.
        isMyClassroom = getIntent().getBooleanExtra("isMyClassroom", false);
        initView();
    }

    private void initView() {
        share_classroom_details_image = (ImageView) findViewById(R.id.share_classroom_details_image);
        share_classroom_details_name = (TextView) findViewById(R.id.share_classroom_details_name);
        share_classroom_details_time = (TextView) findViewById(R.id.share_classroom_details_time);
        share_classroom_details_content = (TextView) findViewById(R.id.share_classroom_details_content);
        share_classroom_details_delete = (TextView) findViewById(R.id.share_classroom_details_delete);
        share_classroom_details_listview = (ListView) findViewById(R.id.share_classroom_details_listview);

        // The avatar path is appended to HttpURL.URL; if the load fails, the touxiang1 image is
        // shown instead.
        Glide.with(this).load(HttpURL.URL + dataBean.getHeadimg()).error(R.mipmap.touxiang1).into(share_classroom_details_image);
        share_classroom_details_name.setText(dataBean.getUsername());
        share_classroom_details_time.setText(dataBean.getClass_add_time());
        share_classroom_details_content.setText(dataBean.getClass_content());
        List<ShareClassRoomBean.DataBeanX.DataBean.ImgBean> img = dataBean.getImg();
        // A null image list becomes an empty one, so getCount returns 0 instead of throwing.
        share_classroom_details_listview.setAdapter(new MyAdapter(img != null ? img : new ArrayList<ShareClassRoomBean.DataBeanX.DataBean.ImgBean>()));

        // 只有“我的教室”可以删除
        if (isMyClassroom) {
            share_classroom_details_delete.setVisibility(View.VISIBLE);
            share_classroom_details_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 删除由“我的教室”列表（ShareClassroomFragment type 8）完成：type "1"，
                    // position 为列表中的位置，message 为 class_id
                    EventBus.getDefault().post(new MessageEvent("1", position, dataBean.getClass_id()));
                    finish();
                }
            });
        } else {
            share_classroom_details_delete.setVisibility(View.GONE);
        }
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }

    /**
     * 每张图片一个 ImageView，地址为 HttpURL.URL 加图片路径
     */
    class MyAdapter extends BaseAdapter {
        /**
         * Never null: initView passes either the post's list or an empty one.
         */
        List<ShareClassRoomBean.DataBeanX.DataBean.ImgBean> mList;

        public MyAdapter(List<ShareClassRoomBean.DataBeanX.DataBean.ImgBean> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ShareClassRoomBean.DataBeanX.DataBean.ImgBean getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup vg) {
            // Rows are built in code, not inflated. A recycled row is reused as it is and only its
            // image is reloaded. AdjustViewBounds with full width and WRAP_CONTENT height keeps
            // each image's aspect ratio. ListView children need AbsListView.LayoutParams.
            if (v == null) {
                ImageView iv = new ImageView(vg.getContext());
                iv.setAdjustViewBounds(true);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                v = iv;
            }
            // Glide ties the load to this activity's lifecycle, and loading into a recycled view
            // replaces that view's earlier request, so a fast scroll does not show a stale image.
            Glide.with(ShareClassroomDetailsActivity.this).load(HttpURL.URL + mList.get(i).getClass_img()).error(R.mipmap.image).into((ImageView) v);
            return v;
        }
    }
}

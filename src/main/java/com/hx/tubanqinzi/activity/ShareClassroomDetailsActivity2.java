/*
 * Shows one exchange listing from the "room" extra: the poster's avatar, name and time, the price,
 * the text, the area and the listing's images through ShareClassroomDetailsAdapter2. A contact
 * action opens the dialer with the poster's number, and it is shown only when a number is present.
 * All values are read once in initView, so the screen does not change after it opens.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.ShareClassroomDetailsAdapter2;
import com.hx.tubanqinzi.entity.DealThingsBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.ArrayList;
import java.util.List;

/*易物详情*/
public class ShareClassroomDetailsActivity2 extends BaseActivity {

    private DealThingsBean.DataBean dataBean;
    private ShareClassroomDetailsAdapter2 adapter;

    private ImageView share_classroom_details_image;
    private TextView share_classroom_details_name;
    private TextView share_classroom_details_time;
    private TextView share_classroom_details_msg;
    private TextView usertitle;
    private TextView userarea;
    private TextView getcontact;
    private ListView share_classroom_details_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_classroom_details2);
        // Must be present; initView reads it without a null check.
        dataBean = (DealThingsBean.DataBean) getIntent().getSerializableExtra("room");
        initView();
    }

    private void initView() {
        share_classroom_details_image = (ImageView) findViewById(R.id.share_classroom_details_image);
        share_classroom_details_name = (TextView) findViewById(R.id.share_classroom_details_name);
        share_classroom_details_time = (TextView) findViewById(R.id.share_classroom_details_time);
        share_classroom_details_msg = (TextView) findViewById(R.id.share_classroom_details_msg);
        usertitle = (TextView) findViewById(R.id.usertitle);
        userarea = (TextView) findViewById(R.id.userarea);
        getcontact = (TextView) findViewById(R.id.getcontact);
        share_classroom_details_listview = (ListView) findViewById(R.id.share_classroom_details_listview);

        Glide.with(this).load(HttpURL.URL + dataBean.getHeadimg()).error(R.mipmap.touxiang1).into(share_classroom_details_image);
        share_classroom_details_name.setText(dataBean.getUsername());
        share_classroom_details_time.setText(dataBean.getT_add_time());
        // String concatenation turns a null price into the text "null" after the label.
        share_classroom_details_msg.setText("价格:" + dataBean.getT_price());
        usertitle.setText(dataBean.getT_text());
        // A null area falls back to an empty string, so only the "地区:" label shows.
        userarea.setText("地区:" + (dataBean.getT_area() == null ? "" : dataBean.getT_area()));

        List<DealThingsBean.DataBean.TImgBean> img = dataBean.getT_img();
        // A null image list becomes an empty one, so the adapter starts with zero rows instead of
        // a null list.
        adapter = new ShareClassroomDetailsAdapter2(this, img != null ? img : new ArrayList<DealThingsBean.DataBean.TImgBean>());
        share_classroom_details_listview.setAdapter(adapter);

        // 联系发布人：打开拨号界面
        final String tel = dataBean.getT_tel();
        // Both null and "" hide the contact action, so the dialer never opens with an empty
        // number.
        if (tel == null || tel.equals("")) {
            getcontact.setVisibility(View.GONE);
        } else {
            getcontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL only opens the dialer with the number filled in; it places no
                    // call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                    startActivity(intent);
                }
            });
        }
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }
}

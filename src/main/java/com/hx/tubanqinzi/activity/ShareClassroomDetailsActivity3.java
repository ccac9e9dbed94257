/*
 * Shows one classroom listing that belongs to the current user, passed in through the launching
 * Intent, and lets the user ask the caller to delete it. onCreate reads the serialized listing and
 * its list position. initView then fills the header from the stored user's avatar and nickname and
 * from the listing's time, price, title and area, and lists the listing's images through the inner
 * adapter. The delete button removes nothing itself: it returns result code 101 with the listing
 * id and position, then finishes.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.ShareClassroomDetailsAdapter2;
import com.hx.tubanqinzi.entity.DealThingsBean1;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MySharedPreferences;

import java.util.List;

/*分享教室--->我的教室详情*/
public class ShareClassroomDetailsActivity3 extends BaseActivity {

	/**
	 * Index of this listing in the caller's list, or -1 when the Intent carried none; it is sent
	 * back unchanged in the delete result.
	 */
	private int position;
	/**
	 * Listing shown on this screen. It is set in onCreate before initView, which dereferences it
	 * with no null check, so the "room" extra has to be present.
	 */
	private DealThingsBean1.DataBeanX.DataBean dataBean;
	private ShareClassroomDetailsAdapter2 adapter;

	private ListView share_classroom_details_listview;
	private ImageView share_classroom_details_image;
	private TextView share_classroom_details_name;
	private TextView share_classroom_details_time;
	private TextView share_classroom_details_msg;
	private TextView getcontact;
	private TextView usertitle;
	private TextView userarea;
	private LinearLayout share_classroom_details_layout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_classroom_details);
		// The "room" extra must hold a serialized DataBean; any other type fails this cast.
		dataBean= (DealThingsBean1.DataBeanX.DataBean) getIntent().getSerializableExtra("room");
		position=getIntent().getIntExtra("position",-1);

		initView();
	}

	private void initView() {
		share_classroom_details_layout= (LinearLayout) findViewById(R.id.share_classroom_details_layout);
		share_classroom_details_listview = (ListView) findViewById(R.id.share_classroom_details_listview);
		share_classroom_details_image = (ImageView) findViewById(R.id.share_classroom_details_image);
		share_classroom_details_name = (TextView) findViewById(R.id.share_classroom_details_name);
		share_classroom_details_time = (TextView) findViewById(R.id.share_classroom_details_time);
		share_classroom_details_msg = (TextView) findViewById(R.id.share_classroom_details_msg);
		getcontact = (TextView) findViewById(R.id.getcontact);
		LinearLayout title_donate = (LinearLayout) findViewById(R.id.title_donate);
		title_donate.setVisibility(View.VISIBLE);
		usertitle= (TextView) findViewById(R.id.usertitle);
		userarea= (TextView) findViewById(R.id.userarea);

		// The avatar and nickname come from the stored current user, not from the listing, because
		// this screen shows the user's own classroom.
		Glide.with(ShareClassroomDetailsActivity3.this).load(HttpURL.URL+MySharedPreferences.getUserImage()).into(share_classroom_details_image);
		share_classroom_details_name.setText(MySharedPreferences.getNickName());
		share_classroom_details_time.setText(dataBean.getT_add_time());
		share_classroom_details_msg.setText("价格:"+dataBean.getT_price());

		title_donate.setVisibility(View.VISIBLE);

		usertitle.setText(dataBean.getT_text());
		userarea.setText("地区:"+dataBean.getT_area());
		// Each element of the listing's image list becomes one row of the ListView.
		share_classroom_details_listview.setAdapter(new MyAdapter(dataBean.getImg()));
		// On this screen the contact button is reused as the delete button.
		getcontact.setText("删除");
		getcontact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i=new Intent();
				i.putExtra("class_id",dataBean.getT_id());
				i.putExtra("position",position);
				// Result code 101 with "class_id" and "position" is all the caller gets; removing
				// the listing is left to whoever started this screen for a result.
				setResult(101,i);
				finish();
			}
		});



	}



	public void onBack(View view) {
		ActivityController.finishActivity(this);
	}



	/**
	 * Shows one image per row for the listing's image list, reading from the list it was
	 * constructed with.
	 */
	class MyAdapter extends BaseAdapter {
		List<DealThingsBean1.DataBeanX.DataBean.ImgBean> mList;
		public MyAdapter(List<DealThingsBean1.DataBeanX.DataBean.ImgBean> mList){
			this.mList=mList;
		}


		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public DealThingsBean1.DataBeanX.DataBean.ImgBean getItem(int i) {
			return mList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View v, ViewGroup vg) {
			if (v == null) {
				// A recycled row is reused as is, and a plain ImageView is created only when none
				// is offered, so every row view is an ImageView.
				v = new ImageView(vg.getContext());
			}
			// Image paths are relative and are appended to the base server URL.
			Glide.with(ShareClassroomDetailsActivity3.this).load(HttpURL.URL+mList.get(i).getT_img()).into((ImageView) v);
			return v;
		}
	}
}

/*
 * Shows a paged list of trial courses fetched by POST, filtered by one of fifteen course-type
 * icons or by one of five age icons. All loading goes through getTryClass, whose response handler
 * parses the JSON, appends beans to classList and rebuilds the list adapter from that list.
 * Pull-to-refresh clears both filters and restarts at page 1, load-more asks for the next page
 * with the same filters, and an icon click clears the list and reloads page 1 with the new filter.
 * The fields type, age and page hold the current query and are shared by all these paths.
 */
package com.hx.tubanqinzi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.ClassDetailsActivity;
import com.hx.tubanqinzi.adapter.KechengListAdapter;
import com.hx.tubanqinzi.entity.ClassBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.hx.tubanqinzi.view.MyListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 课程中心碎片类
 */
public class KeChengCenterFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "KeChengCenterFragment";
	private View view;
	/**
	 * Backing list for the adapter and for item clicks; every response appends to it, so it is
	 * cleared whenever the query restarts at page 1, or results of two queries would mix.
	 */
	private ArrayList<ClassBean> classList = new ArrayList<>();
	private KechengListAdapter adapter;
	private MyListView kecheng_class_listview;
	/**
	 * Tag put on each queued request; it is given the same value every time.
	 */
	private String requestTag = "";
	private SmartRefreshLayout smart_layout_course;
	/**
	 * Course-type filter sent as c_cate; empty means no type filter. After any icon click at most
	 * one of type and age is non-empty, since choosing one clears the other.
	 */
	private String type = "";
	/**
	 * Age filter sent as c_age; it is either empty or one of "1" to "5".
	 */
	private String age = "";
	/**
	 * Page number sent as p, starting at 1; it is reset to 1 on refresh and on every icon click,
	 * and raised by one on each load-more.
	 */
	private int page = 1;
	private boolean isRefresh = false;//是否刷新


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_kecheng, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// The first page is requested before the views are looked up; the reply comes back later
		// through the Volley queue, after this method has returned, so kecheng_class_listview is
		// set by the time the handler uses it.
		getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
		kecheng_class_listview = (MyListView) view.findViewById(R.id.kecheng_class_listview);
		smart_layout_course = (SmartRefreshLayout) view.findViewById(R.id.smart_layout_course);
		smart_layout_course.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Refresh drops both filters, so it always returns to the unfiltered list rather
				// than reloading the current filter.
				type = "";
				age = "";
				page = 1;
				// Cleared here because the response handler appends instead of replacing.
				classList.clear();
				getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				// Ends the refresh animation at once, without waiting for the reply; the list
				// fills in when it arrives.
				smart_layout_course.finishRefresh();
			}
		}).setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				// Load-more keeps type and age and asks for the next page, whose rows are appended
				// after the existing ones; for example, two load-mores from a fresh list make page
				// 3.
				page++;
				getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				// Like refresh, the load-more animation ends before the reply arrives.
				smart_layout_course.finishLoadmore();
			}
		});
		// Position i indexes classList directly, which holds because the adapter is always built
		// on that same list.
		kecheng_class_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent(getActivity(), ClassDetailsActivity.class);
				intent.putExtra("classID", classList.get(i).getId());
				intent.putExtra("cover_img",classList.get(i).getImage());
				// The fixed value "0" is passed as the type extra for every course opened from
				// this list.
				intent.putExtra("type","0");
				startActivity(intent);
			}
		});

		/**
		 * 找到 图标资源
		 */
		courseTypeA = (ImageView) view.findViewById(R.id.image_course_a);//按钮 a
		courseTypeB = (ImageView) view.findViewById(R.id.image_course_b);//按钮 b
		courseTypeC = (ImageView) view.findViewById(R.id.image_course_c);//按钮 c
		courseTypeD = (ImageView) view.findViewById(R.id.image_course_d);//按钮 d
		courseTypeE = (ImageView) view.findViewById(R.id.image_course_e);//按钮 e
		courseTypeF = (ImageView) view.findViewById(R.id.image_course_f);//按钮 f
		courseTypeG = (ImageView) view.findViewById(R.id.image_course_g);//按钮 g
		courseTypeH = (ImageView) view.findViewById(R.id.image_course_h);//按钮 h
		courseTypeI = (ImageView) view.findViewById(R.id.image_course_i);//按钮 i
		courseTypeJ = (ImageView) view.findViewById(R.id.image_course_j);//按钮 j
		courseTypeK = (ImageView) view.findViewById(R.id.image_course_k);//按钮 k
		courseTypeL = (ImageView) view.findViewById(R.id.image_course_l);//按钮 l
		courseTypeM = (ImageView) view.findViewById(R.id.image_course_m);//按钮 m
		courseTypeN = (ImageView) view.findViewById(R.id.image_course_n);//按钮 n
		courseTypeO = (ImageView) view.findViewById(R.id.image_course_o);//按钮 o

		// The five age icons; selecting one clears any course-type filter.
		courseAge1 = (ImageView) view.findViewById(R.id.course_age_1);//年龄 1
		courseAge2 = (ImageView) view.findViewById(R.id.course_age_2);//年龄 2
		courseAge3 = (ImageView) view.findViewById(R.id.course_age_3);//年龄 3
		courseAge4 = (ImageView) view.findViewById(R.id.course_age_4);//年龄 4
		courseAge5 = (ImageView) view.findViewById(R.id.course_age_5);//年龄 5

		/**
		 * 添加监听器
		 */
		courseTypeA.setOnClickListener(this);
		courseTypeB.setOnClickListener(this);
		courseTypeC.setOnClickListener(this);
		courseTypeD.setOnClickListener(this);
		courseTypeE.setOnClickListener(this);
		courseTypeF.setOnClickListener(this);
		courseTypeG.setOnClickListener(this);
		courseTypeH.setOnClickListener(this);
		courseTypeI.setOnClickListener(this);
		courseTypeJ.setOnClickListener(this);
		courseTypeK.setOnClickListener(this);
		courseTypeL.setOnClickListener(this);
		courseTypeM.setOnClickListener(this);
		courseTypeN.setOnClickListener(this);
		courseTypeO.setOnClickListener(this);
		courseAge1.setOnClickListener(this);
		courseAge2.setOnClickListener(this);
		courseAge3.setOnClickListener(this);
		courseAge4.setOnClickListener(this);
		courseAge5.setOnClickListener(this);

	}

	private ImageView courseTypeA;
	private ImageView courseTypeB;
	private ImageView courseTypeC;
	private ImageView courseTypeD;
	private ImageView courseTypeE;
	private ImageView courseTypeF;
	private ImageView courseTypeG;
	private ImageView courseTypeH;
	private ImageView courseTypeI;
	private ImageView courseTypeJ;
	private ImageView courseTypeK;
	private ImageView courseTypeL;
	private ImageView courseTypeM;
	private ImageView courseTypeN;
	private ImageView courseTypeO;

	private ImageView courseAge1;
	private ImageView courseAge2;
	private ImageView courseAge3;
	private ImageView courseAge4;
	private ImageView courseAge5;

	/**
	 * 体验课接口
	 */
	private void getTryClass(String url, final String cate, final String age, final String page) {
		// Sends one POST with the filter, page and city id and handles the reply asynchronously.
		// cate, age and page are final parameters captured by getParams, so the request keeps the
		// values passed in even if the fields change before it is sent.
		Log.e(TAG, "当前的城市id" + MySharedPreferences.getCityId());
		HeadRequest stringRequest = new HeadRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Replies that arrive after the fragment has left its activity are
						// dropped, since there is no context for toasts or the adapter.
						if (getActivity() == null) return;
						try {
							JSONObject jsonObject = new JSONObject(response);
							Log.e(TAG, "response= " + response);
							String code = jsonObject.getString("code");
							String message = jsonObject.getString("message");
							// Only code "1" counts as success; any other code shows the server's
							// message. Rows are read from the array data inside the data object.
							if (code.equals("1")) {
								String data = jsonObject.getString("data");
								JSONObject json = new JSONObject(data);
								JSONArray array = json.getJSONArray("data");
								// An empty page shows a short notice but still rebuilds the
								// adapter below, so a load-more past the end leaves the shown list
								// as it was.
								if (array.length()==0){
									ToastUtils.showShort(getContext(),"无更多信息");
								}
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = (JSONObject) array.get(i);
									ClassBean bean = new ClassBean();
									bean.setId(object.getString("course_camp_id"));//课程培训ID
									bean.setName(object.getString("course_name"));//课程名字
									bean.setMessage(object.getString("course_sketch"));//课程简介
									bean.setImage(object.getString("cover_img"));//封面图片路径
									// Each row becomes a ClassBean with id, name, sketch and cover
									// image. A row missing any of those keys throws JSONException,
									// caught below; beans added before it stay in classList, but
									// no new adapter is set for that reply.
									classList.add(bean);
								}
								Log.e(TAG, "当前数据" + array.length());
								// A new adapter is set on every successful reply rather than
								// notifying the old one; since classList holds all pages so far,
								// the list shows them all.
								adapter = new KechengListAdapter(getActivity(), classList);
								kecheng_class_listview.setAdapter(adapter);

							}else {
								Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Volley's error text is shown as is, and classList is left unchanged.
						if (getActivity() == null) return;
						Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
						isRefresh = false;
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Sent as form fields; a_id is the city id read from preferences when Volley
				// builds the request body.
				Map<String,String> map = new HashMap<>();
				map.put("c_cate",cate);
				map.put("c_age",age);
				map.put("p",page);
				map.put("a_id", MySharedPreferences.getCityId());
				return map;
			}
		};
		requestTag = "volley_post";
		stringRequest.setTag(requestTag);
		// Adding the request to the application's shared queue is what starts it.
		MyApplication.getRequestQueue().add(stringRequest);
	}

	@Override
	public void onClick(View view) {
		// Keeps the query from before the click, so the check after the switch can tell whether
		// the click changed it.
		String filter = type + "/" + age;
		// The list and page are reset on every click, including a click on the filter already
		// chosen.
		classList.clear();
		page = 1;
		switch (view.getId()) {
			// 课程
			case R.id.image_course_a:
				// Example: with type "" and age "3", clicking icon a sets type "a", clears age and
				// loads page 1 of a; a second click on a skips this block and is handled after the
				// switch.
				if (type != "a") {
					type = "a";
					age = "";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}

				break;
			case R.id.image_course_b:
				if (type != "b") {
					type = "b";
					age = "";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;
			case R.id.image_course_c:
				if (type != "c") {
					type = "c";
					age = "";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;

			case R.id.image_course_d:
				if (type != "d") {
					type = "d";
					age = "";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;

			case R.id.image_course_e:
				if (type != "e") {
					type = "e";
					age = "";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;
			case R.id.image_course_f:
				if (type != "f") {
					type = "f";
					age = "";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;
			case R.id.image_course_g:
				if (type != "g") {
					type = "g";
					age = "";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;
			case R.id.image_course_h:
				if (type != "h") {
					type = "h";
					age = "";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;

			case R.id.image_course_i:
				if (type != "i") {
					type = "i";
					age = "";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;
			case R.id.image_course_j:
				if (type != "j") {
					type = "j";
					age = "";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;
			case R.id.image_course_k:
				if (type != "k") {
					type = "k";
					age = "";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;
			case R.id.image_course_l:
				if (type != "l") {
					type = "l";
					age = "";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;

			case R.id.image_course_m:
				if (type != "m") {
					type = "m";
					age = "";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;
			case R.id.image_course_n:
				if (type != "n") {
					type = "n";
					age = "";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;
			case R.id.image_course_o:
				if (type != "o") {
					type = "o";
					age = "";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;

			//年龄
			case R.id.course_age_1:
				// Choosing an age drops any course-type filter, so type "c" with age "" becomes
				// type "" with age "1".
				if (age != "1") {
					type = "";
					age = "1";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;
			case R.id.course_age_2:
				if (age != "2") {
					type = "";
					age = "2";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;
			case R.id.course_age_3:
				if (age != "3") {
					type = "";
					age = "3";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;
			case R.id.course_age_4:
				if (age != "4") {
					type = "";
					age = "4";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;
			case R.id.course_age_5:
				if (age != "5") {
					type = "";
					age = "5";
					getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");
				}
				break;
		}
		// The filter already chosen sends no request in the switch, so its first page loads again.
		if (filter.equals(type + "/" + age)) getTryClass(HttpURL.URL + HttpURL.tryCourse, type, age, page + "");

	}
}

/*
 * Shows the chapter list of one teacher association entry. On view creation it reads sy_id from
 * the host TeacherGargenDetailsActivity, posts it to the detail endpoint, turns each element of
 * data.chapter into a ChapterBean, and binds the list to a RecyclerView. Tapping a row moves the
 * highlight to it through the adapter's field p and hands that chapter's chapter_vedio value to
 * the activity's setUrl. The field list is shared by reference between the fragment and the
 * adapter, and the adapter is created only after a response with code "1" arrives.
 */
package com.hx.tubanqinzi.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.TeacherGargenDetailsActivity;
import com.hx.tubanqinzi.entity.ChapterBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师协会详情的fragment
 */
public class TeacherGargenDetailsFragment extends Fragment {
    private View view;
    /**
     * Kept so the adapter's click handler can call setUrl; it is set by a cast in onCreateView, so
     * hosting this fragment in any other activity throws ClassCastException.
     */
    private TeacherGargenDetailsActivity activity;
    private TextView text_desc;
    private RecyclerView mRecyclerView;
    /**
     * Chapters parsed from the response; the adapter reads this same instance, and rows are
     * appended to it without it being cleared here.
     */
    private List<ChapterBean> list = new ArrayList<>();
    private String sid;
    private final static String TAG = "TeacherGargenDetailsFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_class_details, container, false);
        activity = (TeacherGargenDetailsActivity) getActivity();
        // Read before initView because initView starts the request, and getParams sends this value
        // as sy_id.
        sid = activity.getSy_id();
        initView(view);
        return view;
    }

    private void initView(View view) {
        text_desc = (TextView) view.findViewById(R.id.desc);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        // The layout is shared with TeacherGargenDetailsFragment1, which shows the text view
        // instead, so this fragment switches to the list.
        mRecyclerView.setVisibility(View.VISIBLE);
        text_desc.setVisibility(View.GONE);
        //添加分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
        // 布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        getData();
    }

    private void getData() {
        // HeadRequest adds its computed headers to this POST, and HttpURL.URL joined with
        // getShareTeacherDetail gives the address.
        HeadRequest request = new HeadRequest(Request.Method.POST, HttpURL.URL + HttpURL.getShareTeacherDetail, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "师苑协会数据" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a code equal to the string "1" is handled; any other code leaves the
                    // list empty with no adapter set. Each getString below throws JSONException
                    // when a key is missing, which ends the loop, keeps the rows already added,
                    // and skips initAdapter.
                    if (jsonObject.getString("code").equals("1")) {
                        JSONArray array = jsonObject.getJSONObject("data").getJSONArray("chapter");
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = (JSONObject) array.get(i);
                                ChapterBean chapterBean = new ChapterBean();
                                chapterBean.setChapter_id(object.getString("chapter_id"));
                                chapterBean.setSeller_id(object.getString("seller_id"));
                                chapterBean.setChapter_name(object.getString("chapter_name"));
                                chapterBean.setChapter_vedio(object.getString("chapter_vedio"));
                                chapterBean.setChapter_img(object.getString("chapter_img"));
                                chapterBean.setChapter_add_time(object.getString("chapter_add_time"));
                                chapterBean.setIs_do(object.getString("is_do"));
                                chapterBean.setSy_id(object.getString("sy_id"));
                                chapterBean.setStatus(object.getString("status"));
                                list.add(chapterBean);
                            }
                        }
                        // Also runs for an empty chapter array, so the RecyclerView then gets an
                        // adapter with zero items.
                        initAdapter();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Failures are not reported, so the RecyclerView stays without an adapter.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Volley calls this to build the form body of the POST, which here is the single field
            // sy_id.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("sy_id", sid);
                return hashMap;
            }
        };
        MyApplication.getRequestQueue().add(request);
    }

    private void initAdapter() {
        final MyAddpter addpter = new MyAddpter(list);
        mRecyclerView.setAdapter(addpter);
        // For a tap at position 2 while p is 0, p becomes 2 and notifyDataSetChanged rebinds every
        // row. Row 0 turns white with black text, and row 2 gets colorPrimary with white text.
        addpter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onclick(int position) {
                addpter.setPosition(position);
                addpter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 老师协会详情的adapter
     */
    class MyAddpter extends RecyclerView.Adapter<MyAddpter.ViewHolder> {
        private final List<ChapterBean> bean;
        /**
         * Position of the highlighted row; starting at 0 highlights the first chapter before any
         * tap.
         */
        private int p = 0;
        private ItemClickListener click;

        public MyAddpter(List<ChapterBean> been) {
            bean = been;
        }

        @Override
        public MyAddpter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder ho = null;
            View view = null;
            if (view == null) {
                // Each row is inflated without a parent, and its holder is kept as the view's tag.
                view = View.inflate(parent.getContext(), R.layout.item_teacher_graden, null);
                ho = new ViewHolder(view);
                view.setTag(ho);
            } else {
                ho = (ViewHolder) view.getTag();
            }
            return ho;
        }

        @Override
        public void onBindViewHolder(MyAddpter.ViewHolder holder, final int position) {
            // Both branches set the background and text colour because holders are reused; without
            // this, a recycled row would keep the colours of the row it last showed.
            if (p == position) {
                holder.teacher_garden_bg.setBackgroundResource(R.color.colorPrimary);
                holder.teacher_garden_item_text.setTextColor(Color.WHITE);
            } else {
                holder.teacher_garden_bg.setBackgroundColor(Color.WHITE);
                holder.teacher_garden_item_text.setTextColor(Color.BLACK);
            }
            holder.teacher_garden_item_text.setText(bean.get(position).getChapter_name());

            // The listener is attached only when click is set; initAdapter sets it right after
            // setAdapter.
            if (click != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The highlight moves first, then the activity receives this chapter's
                        // chapter_vedio value.
                        click.onclick(position);
                        activity.setUrl(bean.get(position).getChapter_vedio());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return bean.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView teacher_garden_item_text;
            private LinearLayout teacher_garden_bg;

            public ViewHolder(View itemView) {
                super(itemView);
                teacher_garden_item_text = (TextView) itemView.findViewById(R.id.teacher_garden_item_text);
                teacher_garden_bg = (LinearLayout) itemView.findViewById(R.id.teacher_garden_bg);
            }
        }

        public void setOnItemClickListener(ItemClickListener itemClickListener) {
            this.click = itemClickListener;
        }

        public void setPosition(int position) {
            this.p = position;
        }
    }

    /**
     * Receives the adapter position of a tapped row.
     */
    public interface ItemClickListener {
        public void onclick(int position);
    }
}

/*
 * Lists official notices page by page in a RecyclerView inside a SmartRefreshLayout. The page
 * counter p goes out as the form field p with each request. Pull-to-refresh clears the list and
 * resets p to 1, while load-more increments p before requesting the next page. Each successful
 * reply appends the parsed Notice objects to noticeList. Both the success and the error path end
 * whichever refresh or load-more gesture is running.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.NoticeAdapter;
import com.hx.tubanqinzi.entity.Notice;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushFromOfficialActicity extends BaseActivity {

  private RecyclerView notice_list;
  private String TAG = getClass().getSimpleName();
  private List<Notice> noticeList = new ArrayList<>();
  private NoticeAdapter noticeAdapter;
  private SmartRefreshLayout swipeLayout;
  /**
   * 1-based page number, read by getParams when Volley builds the request body.
   */
  private int p = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pushfromoffical);
    notice_list = (RecyclerView) findViewById(R.id.notice_list);
    swipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_Layout);
    notice_list.setLayoutManager(new LinearLayoutManager(this));
    // The first page is requested before the pull listeners are attached.
    getNiticeList();
    initListener();
  }

  private void initListener() {
    refresh();
    loadMore();
  }

  private void refresh() {
    swipeLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
        // Clearing the list and resetting p lets the reply rebuild the list from page 1.
        noticeList.clear();
        p = 1;
        getNiticeList();
      }
    });
  }

  private void loadMore() {
    swipeLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
      @Override
      public void onLoadmore(RefreshLayout refreshlayout) {
          // Advancing p before the request makes getParams send the next page. The error listener
          // steps it back if the load fails.
          ++p;
          getNiticeList();
      }
    });

  }

  /**
   * 请求公告列表
   */

  public void getNiticeList() {
    HeadRequest request = new HeadRequest(
        Request.Method.POST, HttpURL.URL+HttpURL.officNotice,
        new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
              Log.e(TAG, response);
            try {
              JSONObject jsonObject = new JSONObject(response);
              String code = jsonObject.getString("code");
              String message = jsonObject.getString("message");
              if (code.equals("1") && message.equals("ok")) {


                   JSONArray data = jsonObject.getJSONArray("data");
                  // An empty page adds nothing and leaves the adapter as it is, but the gesture is
                  // still ended in finally.
                  if (data.length() > 0) {
                      for (int i = 0; i < data.length(); i++) {
                          JSONObject joData = data.getJSONObject(i);
                          Notice notice = new Notice();
                          notice.setNotice_id(joData.getString("notice_id"));
                          notice.setCreate_by(joData.getString("create_by"));
                          notice.setNotice_add_time(joData.getString("notice_add_time"));
                          notice.setStatus(joData.getString("status"));
                          notice.setNotice_title(joData.getString("notice_title"));
                          notice.setNotice_text(joData.getString("notice_text"));
                          noticeList.add(notice);
                      }
                      // The adapter is created on the first non-empty page. Later pages pass the
                      // same, now longer, noticeList again.
                      if (noticeAdapter == null) {
                          noticeAdapter = new NoticeAdapter(PushFromOfficialActicity.this, noticeList);
                          notice_list.setAdapter(noticeAdapter);
                      } else {
                          noticeAdapter.setList(noticeList);
                      }

                  }

              }
            } catch (JSONException e) {
              e.printStackTrace();
            }finally {
                // The finally block runs after any reply, whether parsed, malformed or carrying a
                // code other than "1"/"ok", so the running gesture is ended each time.
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.finishRefresh();
                } else if (swipeLayout.isLoading()) {
                    swipeLayout.finishLoadmore();
                }
            }
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
          Toast.makeText(PushFromOfficialActicity.this, error.toString(), Toast.LENGTH_SHORT).show();
          if (swipeLayout.isRefreshing()) {
              swipeLayout.finishRefresh();
          } else if (swipeLayout.isLoading()) {
              // Only a failed load-more steps p back, so the next load-more asks for the same page
              // again. A failed refresh keeps p at 1.
              --p;
              swipeLayout.finishLoadmore();
          }
      }
    }){
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String,String> hashMap=new HashMap<>();
          // The page number goes out as a decimal string, for example "3".
          hashMap.put("p",p+"");
        return hashMap;
      }
    };
    MyApplication.getRequestQueue().add(request);

  }
}

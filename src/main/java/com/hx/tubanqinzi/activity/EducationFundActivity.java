/*
 * Fetches the education fund list with a POST that carries no parameters and parses each item into
 * a CardsBean. Items can carry a nested course (id, name, cover image). The cards are then shown
 * in a MyListView through EducationFundAdapter. The request is queued in initView before the list
 * view is looked up. Volley delivers replies on the main thread, and that can only happen after
 * onCreate returns, so the field is set by the time the reply arrives. Code "1" is success; an
 * empty data array only shows a toast.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.EducationFundAdapter;
import com.hx.tubanqinzi.entity.CardsBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EducationFundActivity extends BaseActivity {
    private static final String TAG = "EducationFundActivity";
    private MyListView education_fund_gridview;
    private String requestTag = "";
    /**
     * Filled only by getFundList, which initView calls once; nothing ever clears it.
     */
    private List<CardsBean> cardsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_fund);
        initView();
    }

    private void initView() {
        // Queued before findViewById below; the reply is handled on the main thread only after
        // onCreate finishes, so education_fund_gridview is assigned by then.
        getFundList(HttpURL.URL + HttpURL.fundList);
        education_fund_gridview = (MyListView) findViewById(R.id.education_fund_listview);
    }

    /**
     * Sends the request, builds CardsBean objects from the "data" array on success, and sets the
     * adapter once all items have parsed.
     */
    private void getFundList(String url) {

        HeadRequest request = new HeadRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            Log.e(TAG, "response= " + response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            // For this endpoint, code "1" means success; any other code shows the
                            // server's message.
                            if (code.equals("1")) {
                                JSONArray courseArr = jsonObject.getJSONArray("data");
                                // An empty array shows a toast and sets no adapter, so the list
                                // stays blank.
                                if (courseArr.length() == 0) {
                                    Toast.makeText(EducationFundActivity.this, "暂无信息", Toast.LENGTH_SHORT).show();
                                } else {
                                    for (int i = 0; i < courseArr.length(); i++) {
                                        // Each element must be a JSON object; any other value
                                        // fails the cast and ends the whole parse.
                                        JSONObject data = (JSONObject) courseArr.get(i);
                                        CardsBean card = new CardsBean();

                                        // getString throws if a key is missing. That jumps to the
                                        // catch, which only logs, so no adapter is set and no
                                        // cards are shown, even ones already parsed.
                                        card.setFund_id(data.getString("fund_id"));
                                        card.setFund_user_get_price(data.getString("fund_user_get_price"));
                                        card.setFund_price(data.getString("fund_price"));
                                        card.setFund_name(data.getString("fund_name"));
                                        card.setFund_add_time(data.getString("fund_add_time"));
                                        card.setFund_num(data.getString("fund_num"));
                                        card.setFund_user_get_cid(data.getString("fund_user_get_cid"));
                                        card.setFund_desc(data.getString("fund_desc"));
                                        card.setStatus(data.getString("status"));

                                        // An empty string in course_msg means the card has no
                                        // linked course and its course_msg stays unset. Any other
                                        // value must be an object with course_camp_id, course_name
                                        // and cover_img.
                                        if (!data.get("course_msg").equals("") && data.get("course_msg") != null) {
                                            JSONObject course_msg = data.getJSONObject("course_msg");
                                            CardsBean.CourseMsgBean courseMsgBean = new CardsBean.CourseMsgBean();
                                            courseMsgBean.setCourse_camp_id(course_msg.getString("course_camp_id"));
                                            courseMsgBean.setCourse_name(course_msg.getString("course_name"));
                                            courseMsgBean.setCover_img(course_msg.getString("cover_img"));
                                            card.setCourse_msg(courseMsgBean);
                                        }
                                        cardsList.add(card);
                                    }
                                    // One adapter over the complete list, created after every item
                                    // has parsed.
                                    EducationFundAdapter adapter = new EducationFundAdapter(EducationFundActivity.this, cardsList);
                                    education_fund_gridview.setAdapter(adapter);
                                }
                            } else {
                                Toast.makeText(EducationFundActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures show the raw VolleyError text.
                        Toast.makeText(EducationFundActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The fund list is requested with an empty form body.
                Map<String, String> map = new HashMap<String, String>();
                return map;
            }
        };
        // Queued without a tag, unlike the request in EditMyDataActivity.
        MyApplication.getRequestQueue().add(request);
    }


    /**
     * Closes the screen through ActivityController rather than calling finish() directly.
     */
    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }
}

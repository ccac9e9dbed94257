/*
 * Shows one theme named by the "t_id" intent extra. initView binds the views and sets up a
 * two-column grid whose adapter shares the videolist field, then calls getThemeDetails only when
 * t_id is present. On a code "1" reply the theme name, image and description are shown, and each
 * "show" entry becomes a ThemeShowBean appended to videolist before the adapter is refreshed.
 * Other codes and network errors appear as toasts, and the request is tagged so onDestroy can
 * cancel it.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.CaiYiThemeAdapter;
import com.hx.tubanqinzi.entity.ThemeShowBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener{
     private static final String TAG = "ThemeDetailsActivity";
     private RecyclerView theme_name_gridview;
     private CaiYiThemeAdapter gridviewAdapter;
     private TextView theme_details_title;
     private TextView theme_details_message;
     private ImageView theme_details_image;
     private String t_id;
     /**
      * The same list object goes to the adapter in initView and again through setList, so entries
      * appended here are what the grid shows.
      */
     private ArrayList<ThemeShowBean> videolist = new ArrayList<>();
     /**
      * Stays empty until getThemeDetails assigns it; onDestroy cancels by this tag.
      */
     private String requestTag = "";


     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_theme_details);
          initView();
     }
     private void initView() {
          // A missing extra leaves t_id null and skips the request, so the header keeps its layout
          // defaults and the grid stays empty.
          t_id = getIntent().getStringExtra("t_id");
          theme_name_gridview = (RecyclerView) findViewById(R.id.theme_name_gridview);
          theme_details_title = (TextView) findViewById(R.id.theme_details_title);
          theme_details_message = (TextView) findViewById(R.id.theme_details_message);
          theme_details_image = (ImageView) findViewById(R.id.theme_details_image);
          // Two columns, so for example five items fill three rows, the last holding one cell.
          theme_name_gridview.setLayoutManager(new GridLayoutManager(this, 2));
          gridviewAdapter = new CaiYiThemeAdapter(this, videolist);
          theme_name_gridview.setAdapter(gridviewAdapter);
          if(t_id!=null)
               getThemeDetails(HttpURL.URL +HttpURL.getThemeDetails,t_id);
     }

     private void getThemeDetails(String url, final String t_id) {
          HeadRequest request = new HeadRequest(Request.Method.POST, url, new Response.Listener<String>() {
               @Override
               public void onResponse(String response) {
                    JSONObject result = null;
                    try {
                         result = new JSONObject(response);
                         Log.e(TAG, "response= "+response);
                         String code = result.getString("code");
                         // Read before the code check because it is the toast text on failure; a
                         // missing "message" key throws before the code is checked and lands in
                         // the catch.
                         String message = result.getString("message");
                         if(code.equals("1")){
                              JSONObject jsonObject = result.getJSONObject("data");
                              theme_details_title.setText(jsonObject.getString("theme_name"));
                              // The image address is HttpURL.binner plus the relative theme_img; a
                              // failed load shows R.mipmap.image.
                              Glide.with(ThemeDetailsActivity.this).load(HttpURL.binner+jsonObject.getString("theme_img"))
                                      .error(R.mipmap.image)
                                      .into(theme_details_image);
                              theme_details_message.setText(jsonObject.getString("theme_desc"));
                              JSONArray show = jsonObject.getJSONArray("show");
                              // An empty "show" array skips both the loop and the adapter refresh,
                              // leaving the grid empty.
                              if(show.length()>0){
                                   for(int i =0;i<show.length();i++){
                                        JSONObject obj = show.getJSONObject(i);
                                        ThemeShowBean themeShowBean = new ThemeShowBean();
                                        themeShowBean.setShow_id(obj.getString("show_id"));
                                        themeShowBean.setShow_content(obj.getString("show_content"));
                                        themeShowBean.setShow_img(obj.getString("show_img"));
                                        themeShowBean.setShow_vedio(obj.getString("show_vedio"));
                                        themeShowBean.setShow_vedio_w(obj.getString("show_vedio_w"));
                                        themeShowBean.setShow_vedio_h(obj.getString("show_vedio_h"));
                                        themeShowBean.setShow_time(obj.getString("show_time"));
                                        themeShowBean.setShow_label(obj.getString("show_label"));
                                        themeShowBean.setUser_id(obj.getString("user_id"));
                                        themeShowBean.setTheme_id(obj.getString("theme_id"));
                                        themeShowBean.setShow_zan(obj.getString("show_zan"));
                                        themeShowBean.setStatus(obj.getString("status"));
                                        // Appended in server order; the list is not cleared first,
                                        // so each reply adds to what is already there, and
                                        // initView sends one request per creation.
                                        videolist.add(themeShowBean);
                                   }
                                   // Refreshes the grid once, after all items are added, rather
                                   // than once per item.
                                   if(gridviewAdapter!=null){
                                        gridviewAdapter.setList(videolist);
                                   }
                              }
                         }else{
                              Toast.makeText(ThemeDetailsActivity.this, message, Toast.LENGTH_SHORT).show();
                         }
                    } catch (JSONException e) {
                         e.printStackTrace();
                    }

               }
          }, new Response.ErrorListener() {
               @Override
               public void onErrorResponse(VolleyError error) {
                    // Network and server failures show the Volley error's text.
                    Toast.makeText(ThemeDetailsActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
               }
          }){
               @Override
               protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("t_id",t_id);
                    return map;
               }
          };
          // The tag is set before queueing so the cancelAll in onDestroy matches this request.
          requestTag = "volley_post";
          request.setTag(requestTag);
          MyApplication.getRequestQueue().add(request);

     }

     @Override
     public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
          // Opens CaiYiDetailsActivity with no extras; neither the clicked position nor an id is
          // passed.
          Intent intent = new Intent(this, CaiYiDetailsActivity.class);
          startActivity(intent);
     }

     public void onBack(View view) {
          ActivityController.finishActivity(this);
     }

     @Override
     protected void onDestroy() {
          super.onDestroy();
          // Cancels any pending request with this tag, so its response is not delivered to the
          // views of a destroyed activity.
          MyApplication.getRequestQueue().cancelAll(requestTag);
     }

}

/*
 * Loads a paged list of shops for one category and position from the server and shows it in a
 * ListView inside a pull-to-refresh layout. setType stores the category and coordinates and
 * requests page 1, pull-down resets to page 1 with an empty list, and load-more asks for the next
 * page, all through getShopList. Its response handler appends each parsed shop to the shared
 * shopList and then creates or updates the adapter. ty, lon and lat stay null until setType runs,
 * and the response handler uses the views found in onCreateView, so onCreateView has to run before
 * any request returns.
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
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.ShoppingMallDetailsActivity;
import com.hx.tubanqinzi.adapter.ShoppingMallAdapter;
import com.hx.tubanqinzi.entity.ShopBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商场
 */

public class ShoppingMallFragment extends Fragment {
    /**
     * Log tag used when printing the raw list response.
     */
    private static final String SHOPPINGMALL_FRAGMENT = "ShoppingMallFragment";
    private View view;
    private ListView shopping_mail_listview;
    private String requestTag = "";
    /**
     * The single list shared by the adapter and the item click listener: pull-down refresh clears
     * it and every successful response appends to it.
     */
    private List<ShopBean> shopList = new ArrayList<>();
    private ShoppingMallAdapter adapter;
    private SmartRefreshLayout share_classroom_refresh;
    /**
     * One-based page number sent as the "p" field. Refresh sets it back to 1 and load-more raises
     * it by one before each request.
     */
    private int page=1;
    /**
     * Category, longitude and latitude kept as strings by setType so that refresh and load-more
     * can repeat the same query.
     */
    private String ty;
    private String lon;
    private String lat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with container as parent but not attached, as a Fragment must
        // return it unattached.
        view = inflater.inflate(R.layout.fragment_parents_message_listview, container, false);
        shopping_mail_listview = view.findViewById(R.id.parent_message_listview);
        share_classroom_refresh=view.findViewById(R.id.share_classroom_refresh);
        share_classroom_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets the page and empties the list, then notifies the adapter so old rows
                // vanish before the first page comes back.
                page=1;
                shopList.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                // Requests page 1 with the stored coordinates, the city id from preferences, a
                // limit of "10" and the stored category.
                getShopList(HttpURL.URL + HttpURL.getShopList, page + "",lon,lat,MySharedPreferences.getCityId(),"10",ty);
                // The spinner is closed at once rather than when data arrives. The response and
                // error handlers close it again, which has no further effect.
                share_classroom_refresh.finishRefresh();
            }
        }).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // After two load-mores from a fresh refresh, page goes 1 → 2 → 3 and "3" is sent.
                page++;
                getShopList(HttpURL.URL + HttpURL.getShopList, page + "",lon,lat,MySharedPreferences.getCityId(),"10",ty);
                // Only finishRefresh is called here. The load-more indicator is closed by the
                // response's finally block or by the error listener.
                share_classroom_refresh.finishRefresh();

            }
        });

        return view;
    }

    /**
     * Arguments map in order to the POST fields p, lng, lat, a_id, lim and c_id. They are final
     * because getParams in the anonymous request reads them later.
     */
    private void getShopList(String url, final String p, final String lng, final String lat, final String a_id, final String lim, final String c_id) {
        HeadRequest request = new HeadRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // Any JSON problem, such as a missing key or a wrong type, goes to the
                            // catch block, and finally still stops both indicators.
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e(SHOPPINGMALL_FRAGMENT, "列表response= " + response);

                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");

                            // The server reports success as the string "1". Any other code shows
                            // the server's message as a toast and leaves the list unchanged.
                            if (code.equals("1")) {
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                if (dataJson == null) {
                                    return;
                                }
                                JSONObject data = dataJson.getJSONObject("data");
                                if (data == null) {
                                    return;
                                }

                                // Every entry of distance_true is appended before any entry of
                                // distance_false, so the list shows the two arrays one after the
                                // other. A missing field throws partway through, and shops already
                                // added from this response stay in the list.
                                JSONArray distance_true = data.getJSONArray("distance_true");
                                for (int i = 0; i < distance_true.length(); i++) {
                                    JSONObject dataJson1 = (JSONObject) distance_true.get(i);
                                    ShopBean shop = new ShopBean();
                                    shop.setSeller_area_address(dataJson1.getString("seller_area_address"));
                                    shop.setSeller_id(dataJson1.getString("seller_id"));
                                    shop.setSeller_name(dataJson1.getString("seller_name"));
                                    shop.setSeller_logo(dataJson1.getString("seller_logo"));
                                    shop.setShop_user_distance(dataJson1.getString("shop_user_distance"));
                                    shop.setShopmsg_id(dataJson1.getString("shopmsg_id"));
                                    shop.setShopmsg_start_price(dataJson1.getString("shopmsg_start_price"));
                                    shop.setShopmsg_distribution_price(dataJson1.getString("shopmsg_distribution_price"));
                                    shop.setShopmsg_coordinate(dataJson1.getString("shopmsg_coordinate"));
                                    shop.setShopmsg_distribution_distance(dataJson1.getString("shopmsg_distribution_distance"));
                                    shop.setShopmsg_hours(dataJson1.getString("shopmsg_hours"));
                                    shop.setShopmsg_rest_hours(dataJson1.getString("shopmsg_rest_hours"));
                                    // Shops are appended, not replaced, which is how load-more
                                    // pages pile up under earlier ones.
                                    shopList.add(shop);
                                }
                                JSONArray distance_false = data.getJSONArray("distance_false");
                                for (int i = 0; i < distance_false.length(); i++) {
                                    JSONObject dataJson1 = (JSONObject) distance_false.get(i);
                                    ShopBean shop = new ShopBean();
                                    shop.setSeller_area_address(dataJson1.getString("seller_area_address"));
                                    shop.setSeller_id(dataJson1.getString("seller_id"));
                                    shop.setSeller_name(dataJson1.getString("seller_name"));
                                    shop.setSeller_logo(dataJson1.getString("seller_logo"));
                                    shop.setShop_user_distance(dataJson1.getString("shop_user_distance"));
                                    shop.setShopmsg_id(dataJson1.getString("shopmsg_id"));
                                    shop.setShopmsg_start_price(dataJson1.getString("shopmsg_start_price"));
                                    shop.setShopmsg_distribution_price(dataJson1.getString("shopmsg_distribution_price"));
                                    shop.setShopmsg_coordinate(dataJson1.getString("shopmsg_coordinate"));
                                    shop.setShopmsg_distribution_distance(dataJson1.getString("shopmsg_distribution_distance"));
                                    shop.setShopmsg_hours(dataJson1.getString("shopmsg_hours"));
                                    shop.setShopmsg_rest_hours(dataJson1.getString("shopmsg_rest_hours"));
                                    shopList.add(shop);
                                }

                                // The first successful response builds the adapter over shopList
                                // itself. Later responses hand the same list to setList.
                                if (adapter == null) {
                                    adapter = new ShoppingMallAdapter(getActivity(), shopList);
                                    shopping_mail_listview.setAdapter(adapter);
                                } else {
                                    adapter.setList(shopList);
                                }
                                // The listener is set again on every response. It reads shopList
                                // at click time.
                                shopping_mail_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent=new Intent(getActivity(), ShoppingMallDetailsActivity.class);
                                        // Passes the ShopBean itself, a Serializable, as an extra.
                                        intent.putExtra("seller", shopList.get(position));
                                        startActivity(intent);
                                    }
                                });

                            } else {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            // Runs after success, after a non-success code and after a parse
                            // exception, so the refresh and load-more spinners always stop.
                            share_classroom_refresh.finishRefresh();
                            share_classroom_refresh.finishLoadmore();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // On a network or server error, only the two indicators are stopped.
                    public void onErrorResponse(VolleyError volleyError) {
                        share_classroom_refresh.finishRefresh();
                        share_classroom_refresh.finishLoadmore();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls this when it builds the request body. The values are the ones
                // captured when getShopList was called, so a later setType does not change a
                // request already queued.
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("p", p);
                hashMap.put("lng", lng);
                hashMap.put("lat", lat);
                hashMap.put("a_id", a_id);
                hashMap.put("lim", lim);
                hashMap.put("c_id", c_id);

                return hashMap;
            }
        };
        // Added to the app-wide Volley queue, which delivers both listeners on the main thread.
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * Stores the category and coordinates as text, for example 31.2 becomes "31.2", then asks for
     * page 1. It neither clears shopList nor resets page, so the results are appended to whatever
     * the list already holds.
     */
    public void setType(String type, double lat, double lon) {
        this.ty = type;
        this.lon="" + lon;
        this.lat="" + lat;

        // lon is passed before lat to match getShopList's lng, lat parameter order.
        getShopList(HttpURL.URL + HttpURL.getShopList, 1+"",lon+"",lat+"",MySharedPreferences.getCityId(),"10",type);

    }
}

/*
 * Shows one product's detail screen. The launching intent supplies the product id, a list position
 * and the product list. A POST then fills the name, prices, video, cover image and parameter rows,
 * while a web view loads the description page. Two toggle buttons switch between the cover image
 * and the video player. The add button opens a popup whose plus and minus buttons change the count
 * stored in the list entry at position, and confirming posts the whole list on EventBus and
 * refreshes the count label.
 */
package com.hx.tubanqinzi.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.ShappingMallDetailBean;
import com.hx.tubanqinzi.entity.ShoppingSingleBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.ToastUtils;
import com.hx.tubanqinzi.view.NestedScrollWebView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品详情界面
 */
public class ShoppingSingleDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private String[] tabs;
    private NestedScrollWebView shopping_single_details_vp;
    private ImageView shopping_single_details_img; // 商品的图片
    private TextView shopping_mall_detail_shopname; // 商品名称
    private TextView shopping_mall_detail_shopprice; // 商品价格
    private TextView shopping_mall_detail_shopvipprice; // 会员的价格
    /**
     * Product id from the "shopid" extra; it is sent as s_id in the detail POST, appended to the
     * web view URL and returned by getid.
     */
    private String shopid;
    private ImageView shopping_mall_pic;
    private ImageView shopping_mall_video;
    private JCVideoPlayerStandard jcVideoPlayerStandard;
    private String TAG = getClass().getSimpleName();
    private LinearLayout product_parameter_content;
    private LinearLayout add_shopsinglegoods;
    private LinearLayout confirm_layut;
    /**
     * Product list handed over by the caller; the popup changes the count of the entry at position
     * in place, and this same list object is what gets posted on EventBus.
     */
    private List<ShappingMallDetailBean.DataBean.CateBean.ShopBean> data;
    /**
     * Index of this product in data; it is 0 when the "position" extra is absent.
     */
    private int position;
    private TextView shop_total_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait; initView also sets the video player's normal orientation
        // to portrait so the two agree.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_shopping_single_details);

        shopid = getIntent().getStringExtra("shopid"); // 拿到商品的ID
        position = getIntent().getIntExtra("position", 0);
        // The list arrives through Parcelable, so each entry must be a Parcelable ShopBean.
        data = getIntent().getParcelableArrayListExtra("data");
        Log.e(TAG, "当前的" + data.get(0).toString());
            initView();
    }


    private void initView() {
        // The request is queued before the views below are found; with Volley's default delivery
        // the response runs on the main thread, so it cannot run before this method has returned
        // and every view field is set.
        getShopSingleDetail(HttpURL.URL + HttpURL.aroundproduct,shopid);
        shopping_mall_detail_shopname = (TextView) findViewById(R.id.shopping_mall_detail_shopname);
        shopping_mall_detail_shopprice = (TextView) findViewById(R.id.shopping_mall_detail_shopprice);
        shopping_mall_detail_shopvipprice = (TextView) findViewById(R.id.shopping_mall_detail_shopvipprice);
        shopping_mall_pic = (ImageView) findViewById(R.id.shopping_mall_pic);
        shopping_single_details_img = (ImageView) findViewById(R.id.shopping_single_details_img);
        shopping_mall_video = (ImageView) findViewById(R.id.shopping_mall_video);
        shopping_single_details_vp = (NestedScrollWebView) findViewById(R.id.shopping_single_details_vp);
        product_parameter_content = (LinearLayout) findViewById(R.id.product_parameter_content);
        add_shopsinglegoods = (LinearLayout) findViewById(R.id.add_shopsinglegoods);
        confirm_layut = (LinearLayout) findViewById(R.id.confirm_layut);
        shop_total_count = (TextView) findViewById(R.id.shop_total_count);
        add_shopsinglegoods.setOnClickListener(this);
        shopping_mall_pic.setOnClickListener(this);
        shopping_mall_video.setOnClickListener(this);
        tabs = new String[]{"商品详情"};
        // The label starts from the count already stored in the list entry; after that it is
        // refreshed only when the popup is confirmed.
        shop_total_count.setText("数量:"+data.get(position).getCount());
            //webview加载商品详情
            shopping_single_details_vp.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient makes links open inside this view instead of handing them to
            // an external browser.
            shopping_single_details_vp.setWebViewClient(new WebViewClient());
            // The type=2 query value matches what getType returns, and d carries the product id.
            shopping_single_details_vp.loadUrl(HttpURL.URL + HttpURL.goodDetailIP + "type=2&d=" + shopid);
        //视频播放
        jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.shopping_single_details_video);
        // Hides the player's own back buttons, since the activity's back handling closes the
        // screen.
        jcVideoPlayerStandard.backButton.setVisibility(View.INVISIBLE);
        jcVideoPlayerStandard.tinyBackImageView.setVisibility(View.INVISIBLE);
        // These orientation settings are static, so they apply to every JCVideoPlayer in the
        // process, not just this one.
        JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JCVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;


    }

    /**
     * Posts s_id to the given address and fills the name, prices, video, cover image and parameter
     * rows. Nothing changes unless the code is 1 and data is present; a network or server error
     * is shown in a toast.
     */
    private void getShopSingleDetail(String address,String shopId) {
        HeadRequest headRequest = new HeadRequest(Request.Method.POST, address, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                Gson gson = new Gson();
                ShoppingSingleBean singleBean = gson.fromJson(response, ShoppingSingleBean.class);
                if (singleBean.getCode() == 1) {
                    if (singleBean.getData() != null) {
                        // This local data shadows the activity's data list; inside this block it
                        // means the server's product, not the list from the intent.
                        ShoppingSingleBean.DataBean data = singleBean.getData();
                        shopping_mall_detail_shopname.setText("商品名称:" + data.getShop_name());
                        shopping_mall_detail_shopprice.setText("原价:" + data.getShop_price() + "元");
                        shopping_mall_detail_shopvipprice.setText("会员价:" + data.getShop_vip_price() + "元");
                        StringBuilder sb = new StringBuilder();
                        // The video URL is the image host prefix followed by the shop_vedio path,
                        // with surrounding spaces trimmed before setUp.
                        sb.append(HttpURL.imgIP);
                        sb.append(data.getShop_vedio());
                        jcVideoPlayerStandard.setUp(sb.toString().trim(), 0, 0, data.getShop_desc());
                        jcVideoPlayerStandard.changeUiToError();
                        jcVideoPlayerStandard.startVideo();
                        Glide.with(ShoppingSingleDetailActivity.this).load(HttpURL.imgIP + data.getCover_img()).into(shopping_single_details_img);
                        List<ShoppingSingleBean.DataBean.ParamsBean> params = data.getParams();
                        // One gray row is appended per parameter, without clearing earlier rows;
                        // for example, a name "size" with value "L" gives the row "size:L", with
                        // margins of 10 on the left, top and bottom.
                        for (ShoppingSingleBean.DataBean.ParamsBean paramsBean : params) {
                            TextView product_parameter = new TextView(ShoppingSingleDetailActivity.this);
                            LinearLayout.LayoutParams textlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            textlayoutParams.setMargins(10, 10, 0, 10);
                            product_parameter.setLayoutParams(textlayoutParams);
                            product_parameter.setText(paramsBean.getShop_param_name() + ":" + paramsBean.getShop_param());
                            product_parameter.setTextColor(Color.GRAY);
                            product_parameter.setTextSize(15);
                            product_parameter_content.addView(product_parameter);
                        }

                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showShort(ShoppingSingleDetailActivity.this, error.toString());
            }
                   }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("s_id", shopId);
                return params;
            }
        };
        // The request goes on the application-wide queue, so its response can arrive after the
        // user has left this screen.
        MyApplication.getRequestQueue().add(headRequest);
    }

    @Override
    public void onClick(View v) {
        // The video button highlights its own icon, dims the picture icon, starts playback and
        // shows the player in place of the cover image; the picture button does the reverse.
        switch (v.getId()) {
            case R.id.shopping_mall_video:
                shopping_mall_video.setBackgroundResource(R.mipmap.mv);
                shopping_mall_pic.setBackgroundResource(R.mipmap.wpicture);
                jcVideoPlayerStandard.startVideo();
                jcVideoPlayerStandard.setVisibility(View.VISIBLE);
                shopping_single_details_img.setVisibility(View.GONE);
                break;
            case R.id.shopping_mall_pic:
                shopping_mall_video.setBackgroundResource(R.mipmap.wmv);
                shopping_mall_pic.setBackgroundResource(R.mipmap.picture_click);
                jcVideoPlayerStandard.setVisibility(View.GONE);
                shopping_single_details_img.setVisibility(View.VISIBLE);
                // Releases playback so the hidden player does not keep playing audio while the
                // cover image is shown.
                jcVideoPlayerStandard.release();
                break;
            case R.id.add_shopsinglegoods:
                shwoShoppingUpWindow();
                break;
        }
    }

    /**
     * Opens the add-to-cart popup, which fills with the list entry at position and edits that
     * entry's count directly.
     */
    private void shwoShoppingUpWindow() {
        WindowManager wm = this.getWindowManager();

        // The popup height is a third of the display height, for example 1920 pixels gives 640.
        int height = wm.getDefaultDisplay().getHeight();
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window while the popup is shown; the dismiss listener sets the
        // same lp back to alpha 1, which is why lp is final.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        int[] location = new int[2];

        confirm_layut.getLocationOnScreen(location);
        View view = View.inflate(ShoppingSingleDetailActivity.this, R.layout.shoppingcart, null);
        final PopupWindow popupWindow=new PopupWindow(ShoppingSingleDetailActivity.this);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(height/3);
        // The background drawable, together with focusable and outside-touchable, lets a tap
        // outside the popup or the back key dismiss it, which also undims the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        popupWindow.showAsDropDown(confirm_layut);
        popupWindow.showAtLocation(confirm_layut, Gravity.NO_GRAVITY,0,0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1;
                getWindow().setAttributes(lp);
            }
        });
        ImageView pdu_icon = (ImageView) view.findViewById(R.id.pdu_icon);
        final ImageView item_my_collect_shangpin_reduce = (ImageView) view.findViewById(R.id.item_my_collect_shangpin_reduce);
        final ImageView item_my_collect_shangpin_increase = (ImageView) view.findViewById(R.id.item_my_collect_shangpin_increase);
        final TextView pdu_name = (TextView) view.findViewById(R.id.pdu_name);


        TextView pdu_count = (TextView) view.findViewById(R.id.pdu_count);
        TextView pdu_price = (TextView) view.findViewById(R.id.pdu_price);

        final TextView item_my_collect_shangpin_count = (TextView) view.findViewById(R.id.item_my_collect_shangpin_count);
        LinearLayout shoppingcart_confirm_add = (LinearLayout) view.findViewById(R.id.shoppingcart_confirm_add);
        // The minus icon is shown only when the current count is above zero, so the count cannot
        // be lowered from zero.
        item_my_collect_shangpin_reduce.setVisibility(data.get(position).getCount()>0?View.VISIBLE:View.INVISIBLE);
         Glide.with(this).load(HttpURL.imgIP +data.get(position).getCover_img()).into(pdu_icon);
        pdu_name.setText("商品:"+data.get(position).getShop_name());
        pdu_price.setText("vip价格:"+data.get(position).getShop_vip_price()+"　价格:"+data.get(position).getShop_price());
        pdu_count.setText("库存:"+data.get(position).getShop_number());
        item_my_collect_shangpin_count.setText(data.get(position).getCount()+"");

        // Dismissing first restores the window alpha through the dismiss listener. The whole list
        // is posted, not just this entry, so subscribers must accept the list type. The plus and
        // minus buttons have already written to the list, so closing the popup without confirming
        // still keeps the new count; only the label waits for confirm.
        shoppingcart_confirm_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                EventBus.getDefault().post(data);
                shop_total_count.setText("数量:"+data.get(position).getCount());
                ToastUtils.showShort(ShoppingSingleDetailActivity.this,"添加成功！");
            }
        });
        item_my_collect_shangpin_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stock is parsed from the shop_number string, so that field must hold a plain
                // integer.
                int storeGoods = Integer.parseInt(data.get(position).getShop_number());//商品库存

                // Raising the count stops at the stock: with stock 5, a count of 4 becomes 5, and
                // the next tap shows the out-of-stock toast and leaves the count at 5.
                if (storeGoods <= data.get(position).getCount()) {
                    ToastUtils.showShort(getApplicationContext(), "库存不足!");
                } else {
                    int count = data.get(position).getCount();
                    count++;
                    data.get(position).setCount(count);
                    item_my_collect_shangpin_count.setText(data.get(position).getCount() + "");
                }
                // Once the count is above zero, the minus icon appears again.
                if (data.get(position).getCount()>0) {
                    item_my_collect_shangpin_reduce.setVisibility(View.VISIBLE);
                }

            }
        });
        item_my_collect_shangpin_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count never goes below zero: a count of 1 becomes 0, and the line below then
                // hides the minus icon.
                if (data.get(position).getCount()>0){

                    int count = data.get(position).getCount();
                    count--;
                    data.get(position).setCount(count);
                }
                item_my_collect_shangpin_reduce.setVisibility(data.get(position).getCount()>0?View.VISIBLE : View.INVISIBLE);

                item_my_collect_shangpin_count.setText(data.get(position).getCount()+ "");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player when the screen leaves the foreground, so a video does
        // not keep playing in the background.
        JCVideoPlayerStandard.releaseAllVideos();
    }

    /**
     * Has the public void (View) form used by a layout's onClick attribute; it closes the screen.
     */
    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the player's saved playback progress when the screen is destroyed.
        JCVideoPlayerStandard. clearSavedProgress(this, null);
    }

    /**
     * Returns the same type value that the web view URL sends as type=2.
     */
    public String getType() {
        return "2";
    }

    public String getid() {
        return shopid;
    }

    @Override
    public void onBackPressed() {
        // JCVideoPlayer.backPress returns true when the player has used the back press itself, for
        // example to leave fullscreen; only otherwise does the screen close.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        finish();

    }
}

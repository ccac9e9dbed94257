/*
 * Shows one seller's storefront and a cart bar for ordering from it. The header is filled at once
 * from the ShopBean passed in the "seller" extra, while the categories and goods come from a
 * Volley POST whose response builds a category list on the left and a sticky-header goods list on
 * the right. The two lists follow each other: tapping a category scrolls the goods, and scrolling
 * the goods moves the category selection. Item counts held on the goods beans drive the cart
 * totals, and the bar unlocks once the total reaches the shop's minimum order. Sticky EventBus
 * posts from other screens replace the goods data and recompute the totals.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.CatograyAdapter;
import com.hx.tubanqinzi.adapter.GoodsAdapter;
import com.hx.tubanqinzi.adapter.ShoppingCartAdapter;
import com.hx.tubanqinzi.entity.AroundOrderBean;
import com.hx.tubanqinzi.entity.ShappingMallDetailBean;
import com.hx.tubanqinzi.entity.ShopBean;
import com.hx.tubanqinzi.http.HeadRequest;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Click handling for the cart icon comes through the View.OnClickListener interface; the cart bar
 * and both lists use their own anonymous listeners.
 */
public class ShoppingMallDetailsActivity extends BaseActivity implements View.OnClickListener {
    private StickyListHeadersListView listview3;
    /**
     * Created only when the shop details response arrives, so it is null before that; the cart
     * totals, the checkout tap, the popup cart and the list listeners all read their goods from
     * it.
     */
    public GoodsAdapter rightadapter;
    public CatograyAdapter leftAdapter;
    private String requestTag = "";
    private final String TAG = getClass().getSimpleName();
    private LinearLayout shoppingcart;
    private ImageView background;
    private ImageView item_my_collect_shangpin_image;
    private TextView item_my_collect_shangpin_name;
    private TextView item_my_collect_shangpin_original_price;
    private TextView item_my_collect_shangpin_vip_price;
    private TextView item_my_collect_shangpin_views;
    private TextView item_my_collect_shangpin_count;
    private TextView peisongfei;
    private ListView listView1;
    /**
     * Category names in the same order as listcate, so a row index in the left list maps straight
     * to a name here.
     */
    private ArrayList<String> left = new ArrayList<>();
    private List<ShappingMallDetailBean.DataBean.CateBean> listcate;
    private RelativeLayout shoppingMallDetailImageLayout;
    private String s_id;
    /**
     * Filled from the first category of the response and forwarded to the order screen; it stays
     * null until then, or if the shop has no categories.
     */
    private String seller_id;
    private ShopBean shop;
    private LinearLayout shopping_mall_detail_layout2;
    private TextView shopping_mall_detail_count;
    private LinearLayout shopping_mall_detail_layout;
    private TextView shopping_mall_detail_total;
    private TextView shopping_mall_detail_all;
    /**
     * Reused for every checkout tap and cleared at its start, so each tap sends only the current
     * selection.
     */
    private ArrayList<AroundOrderBean> aroundOrderlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_mall_detail);
        // The "seller" extra must be present: initView dereferences shop immediately.
        shop = (ShopBean) getIntent().getSerializableExtra("seller");
        // Registering before any goods exist means a sticky list can arrive right here; the
        // subscriber drops it while rightadapter is still null.
        EventBus.getDefault().register(this);
        initView();

    }

    private void initView() {
        s_id = shop.getSeller_id();
        // Only queues the request; the response listener runs later, after initView has bound the
        // views it writes to.
        getShopDetails(HttpURL.URL + HttpURL.getShopDetails, s_id);
        item_my_collect_shangpin_image = (ImageView) findViewById(R.id.item_my_collect_shangpin_image);
        item_my_collect_shangpin_name = (TextView) findViewById(R.id.item_my_collect_shangpin_name);
        shopping_mall_detail_count = (TextView) findViewById(R.id.shopping_mall_detail_count);
        shopping_mall_detail_total = (TextView) findViewById(R.id.shopping_mall_detail_total);
        shopping_mall_detail_all = (TextView) findViewById(R.id.shopping_mall_detail_all);
        item_my_collect_shangpin_views = (TextView) findViewById(R.id.item_my_collect_shangpin_views);
        item_my_collect_shangpin_original_price = (TextView) findViewById(R.id.item_my_collect_shangpin_original_price);
        item_my_collect_shangpin_vip_price = (TextView) findViewById(R.id.item_my_collect_shangpin_vip_price);
        item_my_collect_shangpin_count = (TextView) findViewById(R.id.item_my_collect_shangpin_count);
        peisongfei = (TextView) findViewById(R.id.peisongfei);
        shoppingcart = (LinearLayout) findViewById(R.id.shoppingcart);
        shoppingMallDetailImageLayout = (RelativeLayout) findViewById(R.id.shopping_mall_detail_image_layout);
        background = (ImageView) findViewById(R.id.background);
        shoppingcart.setOnClickListener(this);
        // The logo is loaded twice: blurred as the header background (radius 14, sampling 3) and
        // plain as the shop icon.
        Glide.with(this).load(HttpURL.imgIP + shop.getSeller_logo()).asBitmap()
                .transform(new BlurTransformation(this, 14, 3)).into(background);
        Glide.with(this).load(HttpURL.imgIP + shop.getSeller_logo()).into(item_my_collect_shangpin_image);
        item_my_collect_shangpin_name.setText(shop.getSeller_name());
        item_my_collect_shangpin_original_price.setText("配送费" + shop.getShopmsg_distribution_price());
        // A distance string longer than 3 characters is read as metres and shown as rounded
        // kilometres, for example "2500" gives 2500/1000 = 2.5, which rounds to "距您3千米"; "850" is
        // shown as "距您850米".
        item_my_collect_shangpin_count.setText(shop.getShop_user_distance().length() > 3 ? "距您" + Math.round(Float.valueOf(shop.getShop_user_distance()) / 1000) + "千米" : "距您" + shop.getShop_user_distance() + "米");
        peisongfei.setText("另需配送费" + shop.getShopmsg_distribution_price() + "元");
        listView1 = (ListView) findViewById(R.id.listview_1);
        listview3 = (StickyListHeadersListView) findViewById(R.id.listview_3);
        shopping_mall_detail_layout = (LinearLayout) findViewById(R.id.shopping_mall_detail_layout);
        shopping_mall_detail_layout2 = (LinearLayout) findViewById(R.id.shopping_mall_detail_layout2);
        // Starting state of the cart bar: count badge hidden, greyed out, not clickable, and the
        // label shows the minimum order amount.
        shopping_mall_detail_count.setVisibility(View.GONE);
        shopping_mall_detail_layout.setVisibility(View.VISIBLE);
        shopping_mall_detail_layout.setBackgroundResource(R.color.background1);
        shopping_mall_detail_layout.setEnabled(false);
        shopping_mall_detail_all.setText(shop.getShopmsg_start_price() + "元起送");
        // Checkout tap. The layout only becomes enabled in refreshShopCartUI once the total
        // reaches the minimum, so this runs with at least one counted item.
        shopping_mall_detail_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aroundOrderlist.clear();
                Intent intent = new Intent(ShoppingMallDetailsActivity.this, ShoppingOrderToAddressActivity.class);
                List<ShappingMallDetailBean.DataBean.CateBean.ShopBean> list = rightadapter.getData();
                for (ShappingMallDetailBean.DataBean.CateBean.ShopBean dataBean : list) {
                    // Only goods with a positive count become order lines; every other item in the
                    // flattened goods list is skipped.
                    if (dataBean.getCount() > 0) {
                        AroundOrderBean order = new AroundOrderBean();
                        order.setCount(dataBean.getCount());
                        order.setShop_name(dataBean.getShop_name());
                        order.setShop_id(dataBean.getShop_id());
                        order.setShop_number(dataBean.getShop_number());
                        order.setCover_img(dataBean.getCover_img());
                        order.setShop_sales(dataBean.getShop_sales());
                        order.setShop_price(dataBean.getShop_price());
                        order.setShop_vip_price(dataBean.getShop_vip_price());
                        order.setShop_usercate(dataBean.getShop_usercate());
                        aroundOrderlist.add(order);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", aroundOrderlist);
                intent.putExtras(bundle);
                // May be null if the response had no categories, because seller_id is set only
                // from the first category.
                intent.putExtra("seller_id", seller_id);
                intent.putExtra("distribution_price", shop.getShopmsg_distribution_price());
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Posts s_id as a form field through getParams. Only a response with code 1 is applied; any
     * other code leaves the screen as it is, and a network error only shows a toast.
     */
    private void getShopDetails(String baseUrl, final String s_id) {
        final HeadRequest request = new HeadRequest(Request.Method.POST, baseUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "厂商的数据" + response);
                Gson gson = new Gson();
                // The whole body is parsed into ShappingMallDetailBean; the categories, collection
                // count and seller phone all come from its data object.
                ShappingMallDetailBean bean = gson.fromJson(response, ShappingMallDetailBean.class);
                int code = bean.getCode();
                if (code == 1) {
                    listcate = bean.getData().getCate();
                    // initDate is what creates both adapters, so everything that reads
                    // rightadapter is usable only after this call.
                    initDate(listcate);
                    item_my_collect_shangpin_views.setText("关注量:" + bean.getData().getCollection());
                    item_my_collect_shangpin_vip_price.setText("客服电话:" + bean.getData().getTel().getSeller_tel());
                    // The seller id for the order screen is taken from the first category, not from
                    // the intent's ShopBean; a shop without categories leaves it unset.
                    if (!listcate.isEmpty()) seller_id = listcate.get(0).getSeller_id();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ShoppingMallDetailsActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hash = new HashMap<String, String>();
                hash.put("s_id", s_id);
                return hash;
            }
        };
        // Tagging the request lets the queue cancel it by tag.
        requestTag = "volley_post";
        request.setTag(requestTag);
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * dealData must run first: it stamps every goods item with its category name, which the goods
     * adapter, the left-click matching and the sticky-header matching all compare against.
     */
    private void initDate(List<ShappingMallDetailBean.DataBean.CateBean> listcate) {
        dealData();
        leftAdapter = new CatograyAdapter(this, listcate);
        listView1.setAdapter(leftAdapter);
        rightadapter = new GoodsAdapter(this, listcate);
        listview3.setAdapter(rightadapter);
        listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShoppingMallDetailsActivity.this, ShoppingSingleDetailActivity.class);
                // position indexes the flattened goods list returned by getData, across all
                // categories.
                ShappingMallDetailBean.DataBean.CateBean.ShopBean dataBean = rightadapter.getData().get(position);
                String shopid = dataBean.getShop_id();
                intent.putExtra("shopid", shopid);
                // The cast needs the adapter's list to be an ArrayList of Parcelable items; the
                // full list is passed along with position so the detail screen can open at the
                // tapped item.
                intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) rightadapter.getData());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        // Runs only now because it reads rightadapter, which was just created.
        refreshShopCartData();
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Scrolls the goods list to the first item whose category name equals the tapped
                // one. With categories A (2 items) and B (3 items), tapping B selects index 2; a
                // category with no goods finds no match and nothing scrolls.
                listView1.setItemChecked(position, true);
                String cate = left.get(position);
                List<ShappingMallDetailBean.DataBean.CateBean.ShopBean> list = rightadapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    if (cate.equals(list.get(i).getSeller_shopcate_name())) {
                        listview3.setSelection(i);
                        break;
                    }
                }
            }
        });

        listview3.setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener() {
            @Override
            public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
                ShappingMallDetailBean.DataBean.CateBean.ShopBean dataBean = rightadapter.getData().get(itemPosition);
                for (int i = 0; i < left.size(); i++) {
                    if (dataBean.getSeller_shopcate_name().equals(left.get(i))) {
                        listView1.setSelection(i);
                        leftAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Fills left with every category name, including categories with no goods, and copies each
     * category's id and name onto its goods items. Each call appends to left, and the instance is
     * reused.
     */
    private void dealData() {
        for (int i = 0; i < listcate.size(); i++) {
            ShappingMallDetailBean.DataBean.CateBean dataBean = listcate.get(i);
            left.add(dataBean.getSeller_shopcate_name());
            List<ShappingMallDetailBean.DataBean.CateBean.ShopBean> shop = dataBean.getShop();
            if (shop != null && shop.size() > 0) {
                for (ShappingMallDetailBean.DataBean.CateBean.ShopBean rightlist : shop) {
                    rightlist.setSeller_shopcate_id(dataBean.getSeller_shopcate_id());
                    rightlist.setSeller_shopcate_name(dataBean.getSeller_shopcate_name());
                }
            }
        }
    }

    public void onBack(View view) {
        ActivityController.finishActivity(this);
    }

    /**
     * Adds up the counts and the cost of the goods in the cart. VIP users (isVip() equal to "1")
     * are charged the VIP price parsed from its string, others the plain shop price. For example,
     * 2 items at 12.5 and 1 item at 8 give count 3 and total 33.0.
     */
    public void refreshShopCartData() {
        int totalCount = 0;
        float totalPrice = 0;
        List<ShappingMallDetailBean.DataBean.CateBean.ShopBean> list = rightadapter.getData();
        for (ShappingMallDetailBean.DataBean.CateBean.ShopBean dataBean : list) {
            if (dataBean.getCount() > 0) {
                totalCount += dataBean.getCount();
                double price = MySharedPreferences.isVip().equals("1") ? Double.valueOf(dataBean.getShop_vip_price())
                        : dataBean.getShop_price();
                totalPrice += price * dataBean.getCount();
            }
            // Called once per item with the running totals, so the final call carries the full
            // sums; with an empty goods list it is never called and the bar keeps its previous
            // state.
            refreshShopCartUI(totalCount, totalPrice);
        }
    }

    /**
     * Both shop prices are parsed from strings, so they must be numeric or parseFloat throws. The
     * bar ends in one of three states: empty cart, below the minimum (disabled, showing the
     * shortfall) or at or above it (enabled, "立即支付").
     */
    private void refreshShopCartUI(int totalCount, float totalPrice) {
        double startPrice = Float.parseFloat(shop.getShopmsg_start_price());
        double disPrice = Float.parseFloat(shop.getShopmsg_distribution_price());
        Log.e(TAG, "当前的总价" + totalPrice + "当前的起步价" + startPrice + "配送费" + disPrice);
        if (totalCount == 0) {
            shopping_mall_detail_count.setVisibility(View.GONE);
            shopping_mall_detail_layout.setBackgroundResource(R.color.background1);
            shopping_mall_detail_layout.setEnabled(false);
            // With nothing selected the shortfall is the whole minimum, for example a minimum of
            // 20 shows "还差20.0配送".
            shopping_mall_detail_all.setText("还差" + (Float.parseFloat(shop.getShopmsg_start_price()) - totalPrice) + "配送");
            shopping_mall_detail_total.setText("" + totalPrice);
        } else {
            shopping_mall_detail_layout.setEnabled(true);
            // For example, with a minimum of 20 a total of 25 enables payment, and a total of 15
            // takes the next branch and shows "还差5.0配送".
            if (totalPrice >= Float.parseFloat(shop.getShopmsg_start_price())) {
                shopping_mall_detail_layout.setVisibility(View.VISIBLE);
                shopping_mall_detail_layout.setBackgroundResource(R.color.colorTitle);
                shopping_mall_detail_layout.setEnabled(true);
                shopping_mall_detail_all.setText("立即支付");
            } else if (totalPrice < Float.parseFloat(shop.getShopmsg_start_price())) {
                shopping_mall_detail_layout.setVisibility(View.VISIBLE);
                shopping_mall_detail_layout.setBackgroundResource(R.color.background1);
                shopping_mall_detail_layout.setEnabled(false);
                shopping_mall_detail_all.setText("还差" + (Float.parseFloat(shop.getShopmsg_start_price()) - totalPrice) + "配送");
            }
            // Checked after the minimum test and overrides it: with a minimum of 0 and only
            // zero-priced items selected, the first branch enables the bar and this block disables
            // it again, showing "还差0.0配送".
            if (totalPrice == 0) {
                shopping_mall_detail_layout.setVisibility(View.VISIBLE);
                shopping_mall_detail_layout.setBackgroundResource(R.color.background1);
                shopping_mall_detail_layout.setEnabled(false);
                shopping_mall_detail_all.setText("还差" + (Float.parseFloat(shop.getShopmsg_start_price())) + "配送");
            }
            // Whenever the cart is not empty, the badge and the total are shown, whichever branch
            // ran above.
            shopping_mall_detail_count.setVisibility(View.VISIBLE);
            shopping_mall_detail_count.setText(totalCount + "");
            shopping_mall_detail_total.setText(totalPrice + "");
        }
    }

    /**
     * Sticky delivery on the main thread. The latest list posted from another screen replaces the
     * adapter data and the cart totals are recomputed, so counts changed elsewhere show up here.
     * A list delivered before the goods have loaded (no adapter yet) is skipped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void upDataUiFromAnthorPage(List<ShappingMallDetailBean.DataBean.CateBean.ShopBean> list) {
        if (rightadapter == null) return;
        rightadapter.setList(list);
        refreshShopCartData();
    }

    @Override
    public void onClick(View v) {
        // Only the cart icon is routed here; no other view registers this activity as its
        // listener.
        switch (v.getId()) {
            case R.id.shoppingcart:
                showShoppingCart();
                break;
        }
    }

    /**
     * A new popup is built on every tap. It lists the goods list from rightadapter, so it needs
     * the shop details to have loaded first.
     */
    private void showShoppingCart() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        PopupWindow popupWindow = new PopupWindow(this);
        View view = inflater.inflate(R.layout.shopingcart_window, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = LinearLayout.LayoutParams.FILL_PARENT;
        view.setLayoutParams(params);
        RecyclerView shoppingcart_goodslist = (RecyclerView) view.findViewById(R.id.shoppingcart_goodslist);
        shoppingcart_goodslist.setBackgroundResource(R.color.cardview_shadow_start_color);
        shoppingcart_goodslist.setLayoutManager(new LinearLayoutManager(this));
        // The application context is passed, not the activity, and the goods list comes from
        // rightadapter.getData().
        ShoppingCartAdapter adapter = new ShoppingCartAdapter(getApplication().getApplicationContext(), rightadapter.getData());
        shoppingcart_goodslist.setAdapter(adapter);
        popupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // On older platform versions, a PopupWindow needs a background drawable to close on
        // outside touches; together with focusable and outside-touchable, a tap outside dismisses
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        // Anchored below the cart icon, full width, with its height fitted to the list.
        popupWindow.showAsDropDown(shoppingcart);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked first because unregistering an object that is not registered makes EventBus log
        // a warning.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

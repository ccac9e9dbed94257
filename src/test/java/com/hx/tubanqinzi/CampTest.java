/*
 * Drives the camp, institution and school listing screen through its UI against the per-test
 * backend. Each test locates the device in Hangzhou, logs user 1 in, opens the main screen, taps a
 * home-tab tile and follows the screen that tile started. The checks look both at what is shown
 * and at what reached the backend: request bodies recorded from the app's request queue, and rows
 * of the backend's sellers and collections tables. Tests that change the seed edit
 * table("sellers") before the main screen opens, so the screen's first requests already see the
 * change.
 */
package com.hx.tubanqinzi;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.hx.tubanqinzi.activity.CampsiteOrganizationActivity;
import com.hx.tubanqinzi.activity.CampsiteShowDetailsActivity;
import com.hx.tubanqinzi.activity.MainActivity;
import com.hx.tubanqinzi.activity.MapViewActivity;
import com.hx.tubanqinzi.utils.MyApplication;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20-22: camps, institutions and schools near me, on a map, one of them collected. */
public class CampTest extends AppTestCase {

    /**
     * setLocation is a static call, so the spot it sets is put back after every test, whether that
     * test passed or failed.
     */
    @After
    public void backToDefaultSpot() {
        LocationClient.resetLocation();
    }

    @Test
    public void campsAndInstitutionsNearMe() {
        MainActivity main = mainInHangzhou();
        List<String> asked = new ArrayList<>();
        // Each finished request's body is decoded as UTF-8 and kept, so the checks below can read
        // the query parameters the listing sent; a checked exception from getBody is rethrown
        // unchecked so it fails the test.
        MyApplication.getRequestQueue().addRequestFinishedListener(r -> {
            try {
                asked.add(new String(r.getBody(), "UTF-8"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        click(main, R.id.main_page_ydjg_layout);
        CampsiteOrganizationActivity camps = follow(main, CampsiteOrganizationActivity.class);
        waitFor(() -> findText(camps, "西湖自然营地") != null);
        assertEquals("营地机构", text(camps, R.id.title_textview));
        // The coordinates set in mainInHangzhou must reach the screen's fields unchanged; the 1e-9
        // delta allows no rounding.
        assertEquals(30.2741, camps.mCurrentLat, 1e-9);
        assertEquals(120.1551, camps.mCurrentLon, 1e-9);
        assertNotNull(findText(camps, "地址:杭州市西湖区龙井路18号"));

        // pulling down empties the list until the answer is in, so no stale row is left to tap
        SmartRefreshLayout pull = (SmartRefreshLayout) camps.findViewById(R.id.share_classroom_refresh);
        MyApplication.getRequestQueue().stop(); // the answer waits until the list is looked at
        pull.autoRefresh();
        // This runs while the queue is stopped, so the empty list seen here is caused by the pull
        // itself and not by a reply.
        assertNull(findText(camps, "西湖自然营地"));
        MyApplication.getRequestQueue().start();
        waitFor(() -> findText(camps, "西湖自然营地") != null);

        // clickText walks up from the tab's text to the nearest clickable view, as a finger tap
        // would.
        clickText(camps, "机构");
        waitFor(() -> findText(camps, "阳光艺术培训中心") != null);
        // both tabs ask near the located spot, the institutions' first page too
        assertTrue(asked.stream().anyMatch(b -> b.contains("s_type_cate=2")));
        // The body is used as the failure message, so a failing run shows exactly which camp query
        // lacked the located spot.
        for (String b : asked) {
            if (b.contains("s_type=camp")) assertTrue(b, b.contains("lat=30.2741") && b.contains("lng=120.1551"));
        }
        clickText(camps, "阳光艺术培训中心");
        // nextActivity only reads the intent the row click asked for; the details screen is never
        // built in this test.
        Intent next = nextActivity(camps);
        assertEquals(CampsiteShowDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("s_id"));
        assertEquals("机构", next.getStringExtra("detal"));
    }

    @Test
    public void campsOnAMap() {
        // a camp and an institution without a known spot are listed, but have no marker
        addCamp("91", "湖畔露营基地", "", "uploads/seller/logo1.png");
        // Blanks the coordinate of the second seeded seller; together with the new camp's empty
        // coordinate, this leaves only the first seeded camp with a spot, hence exactly one marker
        // below.
        table("sellers").get(1).put("seller_coordinate", "");
        MainActivity main = mainInHangzhou();
        click(main, R.id.main_page_ydjg_layout);
        CampsiteOrganizationActivity camps = follow(main, CampsiteOrganizationActivity.class);
        waitFor(() -> findText(camps, "西湖自然营地") != null && findText(camps, "湖畔露营基地") != null);
        waitFor(() -> findText(camps, "阳光艺术培训中心") != null);
        click(camps, R.id.campsite_organization_map);
        // Built from the intent directly, not through follow, so that the controller is kept and
        // the screen can be paused at the end.
        ActivityController<MapViewActivity> mapScreen = Robolectric.buildActivity(MapViewActivity.class, nextActivity(camps)).setup();
        MapViewActivity map = mapScreen.get();

        MapView view = (MapView) map.findViewById(R.id.mapview);
        List<Marker> markers = view.getMap().getMarkers();
        assertEquals(1, markers.size());
        // 30.2450 is the latitude of the only camp left with a spot.
        assertEquals(30.2450, markers.get(0).getPosition().latitude, 1e-9);
        // Tapping the marker's view is what makes the map show its info popup; popup() then fails
        // if none is showing.
        view.getMarkerView(markers.get(0)).performClick();
        View info = popup();
        assertEquals("西湖自然营地", ((TextView) info.findViewById(R.id.overlay_name)).getText().toString());
        assertEquals("杭州市西湖区龙井路18号", ((TextView) info.findViewById(R.id.overlay_addr)).getText().toString());

        // Tapping the popup content itself opens the details of the camp it describes.
        info.performClick();
        CampsiteShowDetailsActivity details = follow(map, CampsiteShowDetailsActivity.class);
        assertEquals("营地详情", text(details, R.id.campsite_details_title));
        waitFor(() -> text(details, R.id.campsite_details_name).equals("西湖自然营地"));
        // the map going to the background takes its popup away
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        mapScreen.pause();
        assertFalse(shown.isShowing());
    }

    @Test
    public void aCampWithoutPictureShowsNoOtherPicture() {
        // Adds camps 91 to 93 named 营地1 to 营地3; for i = 3 the test i < 3 is false, so only 营地3
        // gets a null logo. All share one coordinate, written longitude first.
        for (int i = 1; i <= 3; i++) addCamp("9" + i, "营地" + i, "120.1350,30.2450", i < 3 ? "uploads/seller/logo1.png" : null);
        MainActivity main = mainInHangzhou();
        click(main, R.id.main_page_ydjg_layout);
        CampsiteOrganizationActivity camps = follow(main, CampsiteOrganizationActivity.class);
        waitFor(() -> findText(camps, "西湖自然营地") != null);
        settle();
        ListView list = (ListView) camps.findViewById(R.id.parent_message_listview);
        // Scrolls 100 pixels per poll until 营地3's row exists; the ListView reuses row views, so
        // that row may be built from a view that earlier showed a logo.
        waitFor(() -> {
            list.scrollListBy(100);
            return findText(camps, "营地3") != null;
        });
        settle();
        // Two steps up from the name text reach the row that holds the image view, which relies on
        // the item layout's nesting.
        View row = (View) findText(camps, "营地3").getParent().getParent();
        assertNull(((ImageView) row.findViewById(R.id.item_campsite_organization_image)).getDrawable());
    }

    /** A camp of the seed's open city, like the seed's 西湖自然营地. */
    private void addCamp(String id, String name, String coordinate, String logo) {
        // Copies the first seeded seller so that every column the listing reads is filled; only
        // id, name, coordinate and logo differ. The copy is shallow.
        Map<String, Object> camp = new HashMap<>(table("sellers").get(0));
        camp.put("seller_id", id);
        camp.put("seller_name", name);
        camp.put("seller_coordinate", coordinate);
        camp.put("seller_logo", logo);
        // Appending to the live table means the backend serves this row on its next query.
        table("sellers").add(camp);
    }

    @Test
    public void openASchoolAndCollectIt() {
        MainActivity main = mainInHangzhou();
        // The school tile opens the same listing screen; only its title and content differ.
        click(main, R.id.main_page_school_layout);
        CampsiteOrganizationActivity schools = follow(main, CampsiteOrganizationActivity.class);
        assertEquals("学校培训", text(schools, R.id.title_textview));
        waitFor(() -> findText(schools, "启明实验小学") != null);
        clickText(schools, "启明实验小学");
        CampsiteShowDetailsActivity details = follow(schools, CampsiteShowDetailsActivity.class);
        waitFor(() -> text(details, R.id.campsite_details_name).equals("启明实验小学"));
        assertEquals("学校详情", text(details, R.id.campsite_details_title));
        // The seed starts this school at zero collections, so the first tap must collect and the
        // second must un-collect.
        assertEquals("收藏量:0", text(details, R.id.campsite_details_collect_count));
        assertNotNull(findText(details, "科学实验小课堂"));

        assertEquals("收藏成功", toast(() -> click(details, R.id.campsite_details_shoucang)));
        assertEquals("收藏量:1", text(details, R.id.campsite_details_collect_count));
        // Each tap must change the collections table as well as the count on screen.
        assertEquals(1, collections("1", "3"));

        assertEquals("已取消收藏", toast(() -> click(details, R.id.campsite_details_shoucang)));
        assertEquals("收藏量:0", text(details, R.id.campsite_details_collect_count));
        assertEquals(0, collections("1", "3"));
    }

    /** The main screen of user 1 with the device in Hangzhou (the seed's open city). */
    private MainActivity mainInHangzhou() {
        // Latitude and longitude first, then province, city, district, street and full address.
        LocationClient.setLocation(30.2741, 120.1551, "浙江省", "杭州市", "西湖区", "龙井路", "中国浙江省杭州市西湖区龙井路");
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        // The saved city id becomes "1" once the home tab has matched the located city to the open
        // city.
        waitFor(() -> "1".equals(MySharedPreferences.getCityId()));
        settle();
        return main;
    }

    private String toast(Runnable action) {
        // Clearing earlier toasts first makes toastAfter wait for this action's toast and not
        // return an older one.
        ShadowToast.reset();
        return toastAfter(action);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Counts matching rows instead of testing presence, so a duplicate collection row yields 2 and
     * fails the check for 1.
     */
    private int collections(String user, String seller) {
        int n = 0;
        for (Map<String, Object> r : table("collections")) {
            if (user.equals(r.get("user_id")) && "1".equals(r.get("c_type")) && seller.equals(r.get("c_type_id"))) n++;
        }
        return n;
    }
}

package com.hx.tubanqinzi;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.hx.tubanqinzi.activity.CampsiteOrganizationActivity;
import com.hx.tubanqinzi.activity.CampsiteShowDetailsActivity;
import com.hx.tubanqinzi.activity.MainActivity;
import com.hx.tubanqinzi.activity.MapViewActivity;
import com.hx.tubanqinzi.utils.MySharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Jobs 20-22: camps, institutions and schools near me, on a map, one of them collected. */
public class CampTest extends AppTestCase {

    @After
    public void backToDefaultSpot() {
        LocationClient.resetLocation();
    }

    @Test
    public void campsAndInstitutionsNearMe() {
        MainActivity main = mainInHangzhou();
        click(main, R.id.main_page_ydjg_layout);
        CampsiteOrganizationActivity camps = follow(main, CampsiteOrganizationActivity.class);
        waitFor(() -> findText(camps, "西湖自然营地") != null);
        assertEquals("营地机构", text(camps, R.id.title_textview));
        assertEquals(30.2741, camps.mCurrentLat, 1e-9);
        assertEquals(120.1551, camps.mCurrentLon, 1e-9);
        assertNotNull(findText(camps, "地址:杭州市西湖区龙井路18号"));

        clickText(camps, "机构");
        waitFor(() -> findText(camps, "阳光艺术培训中心") != null);
        clickText(camps, "阳光艺术培训中心");
        Intent next = nextActivity(camps);
        assertEquals(CampsiteShowDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("s_id"));
        assertEquals("机构", next.getStringExtra("detal"));
    }

    @Test
    public void campsOnAMap() {
        MainActivity main = mainInHangzhou();
        click(main, R.id.main_page_ydjg_layout);
        CampsiteOrganizationActivity camps = follow(main, CampsiteOrganizationActivity.class);
        waitFor(() -> findText(camps, "西湖自然营地") != null);
        click(camps, R.id.campsite_organization_map);
        MapViewActivity map = follow(camps, MapViewActivity.class);

        MapView view = (MapView) map.findViewById(R.id.mapview);
        List<Marker> markers = view.getMap().getMarkers();
        assertEquals(1, markers.size());
        assertEquals(30.2450, markers.get(0).getPosition().latitude, 1e-9);
        view.getMarkerView(markers.get(0)).performClick();
        View info = popup();
        assertEquals("西湖自然营地", ((TextView) info.findViewById(R.id.overlay_name)).getText().toString());
        assertEquals("杭州市西湖区龙井路18号", ((TextView) info.findViewById(R.id.overlay_addr)).getText().toString());

        info.performClick();
        CampsiteShowDetailsActivity details = follow(map, CampsiteShowDetailsActivity.class);
        assertEquals("营地详情", text(details, R.id.campsite_details_title));
        waitFor(() -> text(details, R.id.campsite_details_name).equals("西湖自然营地"));
    }

    @Test
    public void openASchoolAndCollectIt() {
        MainActivity main = mainInHangzhou();
        click(main, R.id.main_page_school_layout);
        CampsiteOrganizationActivity schools = follow(main, CampsiteOrganizationActivity.class);
        assertEquals("学校培训", text(schools, R.id.title_textview));
        waitFor(() -> findText(schools, "启明实验小学") != null);
        clickText(schools, "启明实验小学");
        CampsiteShowDetailsActivity details = follow(schools, CampsiteShowDetailsActivity.class);
        waitFor(() -> text(details, R.id.campsite_details_name).equals("启明实验小学"));
        assertEquals("学校详情", text(details, R.id.campsite_details_title));
        assertEquals("收藏量:0", text(details, R.id.campsite_details_collect_count));
        assertNotNull(findText(details, "科学实验小课堂"));

        assertEquals("收藏成功", toast(() -> click(details, R.id.campsite_details_shoucang)));
        assertEquals("收藏量:1", text(details, R.id.campsite_details_collect_count));
        assertEquals(1, collections("1", "3"));

        assertEquals("已取消收藏", toast(() -> click(details, R.id.campsite_details_shoucang)));
        assertEquals("收藏量:0", text(details, R.id.campsite_details_collect_count));
        assertEquals(0, collections("1", "3"));
    }

    /** The main screen of user 1 with the device in Hangzhou (the seed's open city). */
    private MainActivity mainInHangzhou() {
        LocationClient.setLocation(30.2741, 120.1551, "浙江省", "杭州市", "西湖区", "龙井路", "中国浙江省杭州市西湖区龙井路");
        loginAs("13800000001", "123456");
        MainActivity main = openMain();
        waitFor(() -> "1".equals(MySharedPreferences.getCityId()));
        settle();
        return main;
    }

    private String toast(Runnable action) {
        ShadowToast.reset();
        return toastAfter(action);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int collections(String user, String seller) {
        int n = 0;
        for (Map<String, Object> r : table("collections")) {
            if (user.equals(r.get("user_id")) && "1".equals(r.get("c_type")) && seller.equals(r.get("c_type_id"))) n++;
        }
        return n;
    }
}

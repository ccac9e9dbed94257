// Stand-in for the Baidu map SDK's PoiSearch (written from the app's callers). A nearby search looks
// through the places listed in the data file baidu/places.json (class path; name, address, tag,
// bd09ll lat/lng, around the default location in central Zhengzhou): those within the radius of
// the given point whose name, address or tag contains the keyword, nearest first when asked, one
// page of them. The PoiResult reaches the listener on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final String PLACES = "baidu/places.json";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Starts the search; false when the option has no location or this search was destroyed. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null || option.location == null) return false;
        // The whole search, including reading and parsing baidu/places.json anew, runs on the
        // caller's thread before this method returns, and only the callback is posted. The Baidu
        // SDK instead sends the query to its online service and delivers the answer later.
        final PoiResult result = search(option);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static PoiResult search(PoiNearbySearchOption option) {
        final LatLng centre = option.location;
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : loadPlaces()) {
            if (distance(centre, p.location) > option.radius) continue;
            if (!option.keyword.isEmpty() && !p.name.contains(option.keyword)
                    && !p.address.contains(option.keyword) && !tagOf(p).contains(option.keyword)) continue;
            found.add(p);
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(found, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(distance(centre, a.location), distance(centre, b.location));
                }
            });
        }
        if (found.isEmpty()) return new PoiResult(null, 0);
        int capacity = option.pageCapacity > 0 ? option.pageCapacity : 10;
        int from = Math.min(found.size(), Math.max(0, option.pageNum) * capacity);
        int to = Math.min(found.size(), from + capacity);
        return new PoiResult(new ArrayList<>(found.subList(from, to)), found.size());
    }

    private static final class Place extends PoiInfo {
        String tag;
    }

    private static String tagOf(PoiInfo p) {
        return p instanceof Place && ((Place) p).tag != null ? ((Place) p).tag : "";
    }

    private static List<PoiInfo> loadPlaces() {
        List<PoiInfo> places = new ArrayList<>();
        InputStream in = PoiSearch.class.getClassLoader().getResourceAsStream(PLACES);
        if (in == null) throw new IllegalStateException(PLACES + " is not on the class path");
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            JSONArray arr = new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8)).getJSONArray("places");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                Place p = new Place();
                p.name = o.getString("name");
                p.address = o.getString("address");
                p.tag = o.optString("tag", "");
                p.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
                places.add(p);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + PLACES, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return places;
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double r = 6371000;
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}

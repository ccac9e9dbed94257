/*
 * Makes every Volley string request built from it carry three extra headers: apia, apib and
 * apitoken. They are taken in order from the array that MD5.getApi returns for the stored user
 * phone, the stored password and an empty string.
 */
package com.hx.tubanqinzi.http;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.hx.tubanqinzi.utils.MD5;
import com.hx.tubanqinzi.utils.MySharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class HeadRequest extends StringRequest {

    private String TAG = getClass().getSimpleName();

    public HeadRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Computed again each time Volley asks for headers, so it follows the phone and password
        // stored at that moment.
        String[] namevalue = MD5.getApi(MySharedPreferences.getUserPhone(), MySharedPreferences.getUserPassword(), "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("apia", namevalue[0]);
        map.put("apib", namevalue[1]);
        map.put("apitoken", namevalue[2]);
        Log.e(TAG, namevalue[0] + "");
        return map;
    }
}

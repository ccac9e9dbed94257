/*
 * Gives static access to one private SharedPreferences file named by Constants.APP_NAME. init must
 * run once with the Application before any other call, because every method uses the static field
 * it sets. put writes a value chosen by its runtime type. The two clear methods remove keys, and
 * each getter reads one Constants key with a fixed default. Writes go through commit, so they
 * finish before the method returns.
 */
package com.hx.tubanqinzi.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences {
    public static SharedPreferences sharedPreferences = null;

    /**
     * Until this runs, sharedPreferences is null and every other method here throws.
     */
    public static void init(Application application) {
        sharedPreferences = application.getSharedPreferences(Constants.APP_NAME, Context.MODE_PRIVATE);
    }


    /**
     * v must be non-null because v.getClass() is called. The type check is exact, so only String,
     * Boolean and Integer are written; for a Long or Float nothing is stored, though commit still
     * runs.
     */
    public static void put(String k, Object v) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (v.getClass() == String.class) {
            editor.putString(k, (String) v);
        } else if (v.getClass() == Boolean.class) {
            editor.putBoolean(k, (Boolean) v);
        }else if ( v.getClass() == Integer.class){
            editor.putInt(k, (Integer) v);
        }
        editor.commit();

    }

    /**
     * Removes the login, profile, balance, city and sign-in keys in one commit. FIRST_OPEN,
     * ISUPDATE and SHOP_LIST are kept.
     */
    public static void clear() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(Constants.LOGIN);
        editor.remove(Constants.HEAD_IMAGE);
        editor.remove(Constants.USER_ID);
        editor.remove(Constants.NICK_NAME);
        editor.remove(Constants.USER_PASSWORD);
        editor.remove(Constants.CITY_ID);
        editor.remove(Constants.ISVIP);
        editor.remove(Constants.USER_PHONE);
        editor.remove(Constants.USER_Blan);
        editor.remove(Constants.USER_Fund);
        editor.remove(Constants.CITY);
        editor.remove(Constants.CITY_ID);
        editor.remove(Constants.SEX);
        editor.remove(Constants.ISSign);
        editor.commit();
    }

    public static void clear(String k){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(k);
        editor.commit();
    }

    public static String getString(String k, String defult) {
        return sharedPreferences.getString(k, defult);
    }
    public static String getCurrenttime() {
        return "";
    }
    public static boolean contains(String keyName) {
        return sharedPreferences.contains(keyName);
    }
    /**
     * VIP status is a string flag, "0" when absent, not a boolean.
     */
    public static String  isVip(){
        return sharedPreferences.getString(Constants.ISVIP,"0");
    }
    /**
     * getBoolean throws ClassCastException if the key holds another type, so ISSign and ISUPDATE
     * must be stored through put with a Boolean.
     */
    public static boolean  isSign(){
        return sharedPreferences.getBoolean(Constants.ISSign,false);
    }
    public static boolean  isUpdate(){
        return sharedPreferences.getBoolean(Constants.ISUPDATE,false);
    }

    public static String getAppName(){
        return  sharedPreferences.getString(Constants.APP_NAME,"");
    }
    public static String getblanc() {
        return sharedPreferences.getString(Constants.USER_Blan,"");
    }
    public static String getfund(){
        return sharedPreferences.getString(Constants.USER_Fund,"");
    }
    public static String getLogin(){
        return sharedPreferences.getString(Constants.LOGIN,"");
    }
    public static String getFirstOpen(){
        return sharedPreferences.getString(Constants.FIRST_OPEN,"");
    }
    public static String getUserImage(){
        return sharedPreferences.getString(Constants.HEAD_IMAGE,"");
    }

    /**
     * Returns "" when no user is stored; the invite link built in JavaScriptinterface then carries
     * an empty id.
     */
    public static String getUserId(){
        return sharedPreferences.getString(Constants.USER_ID,"");
    }

    public static String getNickName(){
        return sharedPreferences.getString(Constants.NICK_NAME,"");
    }

    public static String getUserPhone(){
        return sharedPreferences.getString(Constants.USER_PHONE,"");
    }

    public static String getUserPassword(){
        return sharedPreferences.getString(Constants.USER_PASSWORD,"");
    }

    public static String getUserCity(){
        return sharedPreferences.getString(Constants.CITY,"");
    }

    public static String getCityId(){
        return sharedPreferences.getString(Constants.CITY_ID,"");
    }
    public static String getUserSex(){
        return sharedPreferences.getString(Constants.SEX,"");
    }
    public static String getShopList(){
        return sharedPreferences.getString(Constants.SHOP_LIST,"");
    }
}

/*
 * Holds the app's fixed string keys for SharedPreferences and its int codes for page and result
 * signalling. APP_NAME also names the preferences file that MySharedPreferences.init opens. The
 * string keys are used by MySharedPreferences and by Location, which saves the city under CITY.
 */
package com.hx.tubanqinzi.utils;

public class Constants {
    /**
     * 常量
     */
    public static final String APP_NAME = "途伴教育";
    public static final String FIRST_OPEN = "first";
    public static final String  LOGIN = "login";
    public static final String  HEAD_IMAGE = "head_image";
    public static final String  USER_ID = "user_id";
    public static final String  NICK_NAME = "nick_name";
    public static final String  USER_PHONE = "user_phone";
    public static final String  USER_PASSWORD = "user_password";
    public static final String  CITY_ID = "city_id";

    /**
     * shared key
     */
    public static final String USER_Blan = "balance";
    public static final String USER_Fund = "integral";
    public static final String ISVIP = "isvip";
    /**
     * Read with getBoolean, so it must be written as a Boolean.
     */
    public static final String  ISSign = "issign";
    public static final String  ISUPDATE = "isupdate";
    public static final String  DONATETING = "donate";
    //保存商品列表
    public static final String  SHOP_LIST = "shop_list";

    /**
     * common key
     */
    public static final String CITY = "user_city";
    public static final String SEX = "user_sex";
    /**
     * 页面跳转标示
     */
    public static final int TOGROUPDETIALPAGE  = 0;

    public static final int FROMCOMTACT = 100;

    public static final int ADD =0;
    public static final int DELETE =1;

    public static final int INVITEDFAILED = 100;
    public static final int INVITEDSUCCESS = 101;
    public static final int ADDTOGROUP = 0;
    public static final int DISSOLVEDSUCCESS = 1;
    public static final int UPDATESUCCESS = 2;

    public static final int PUBERROR = 199;
    public static final int CLASS = 200;
    public static final int DONATE = 201;
    public static final String  CLASSROOMPUB= "publish_roon";
    public static final String  SHARETEACHER= "shareteacher";
    public static final int FRESHEN = 1001;
    public static final int YANZHENGMA = 1002;
    public static final int ShopSingleDetial = 1000;
}

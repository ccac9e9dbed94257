/*
 * Holds the server addresses that the app joins into request URLs: three host bases ending in '/',
 * followed by paths that are appended to one of them. TeacherGargenDetailsFragment, for example,
 * joins URL with getShareTeacherDetail. Most paths have no leading slash, so a base ending in '/'
 * plus the path gives exactly one separator. Every field is public static and not final, so any
 * code can reassign it at run time, and later concatenations use the new value.
 */
package com.hx.tubanqinzi.http;

/**
 * Values are plain strings, and nothing here encodes them, so a value appended after a key such as
 * ar_id= goes into the URL exactly as given.
 */
public class HttpURL {
    /**
     * 接口主地址
     */
    public static String URL = "https://api.sample-app.example/";


    /**
     * 图片地址
     */
    public static String imgIP = "http://ser.sample-app.example/";


    /**
     * A third base host; like URL and imgIP it ends in '/', so relative paths can be appended to
     * it directly.
     */
    public static String binner = "http://admin.sample-app.example/";

    /**
     * Ends with 'ar_id=', so the article id is appended right after it. For an id of 15 the tail
     * reads html/article-html?ar_id=15, and with a base ending in '/' the result has one slash
     * between the host and html.
     */
    public static String articleIP = "html/article-html?ar_id=";

    /**
     * Follows the same pattern as articleIP, with the key v_id.
     */
    public static String shareIP = "html/talent-html?v_id=";

    /**
     * Ends with a bare '?', so the caller appends the whole query: one or more key=value pairs
     * joined by '&'.
     */
    public static String goodDetailIP = "html/course-deatil?";

    /**
     * Like goodDetailIP, a path ending in '?' that takes a full query string.
     */
    public static String goodshare = "html/course-share?";

    /**
     * Ends with 'd=', so only the value for the key d follows.
     */
    public static String sellerInfo = "html/seller-html?d=";

    /**
     * 登录接口
     */
    public static String login = "api/login-code";

    /**
     * 注册接口
     */
    public static String register = "api/register";

    /**
     * 注册验证码接口
     */
    public static String registerYZM = "api/tel-code";
    /**
     * 忘记密码
     */
    public static String forgetMyPassword = "api/forget-pwd";

    /**
     * 获取个人信息
     */
    public static String getUserInfo = "api/get-user";
    /**
     * 上传头像接口
     */
    public static String upUserHeading = "api/load-header";
    /**
     * 获取我的地址列表
     */
    public static String myAddress = "userapi/datauser-area";
    /**
     * 添加我的地址
     */
    public static String addMyAddress = "userapi/adduser-area";
    /**
     * 删除我的地址
     */
    public static String deleteMyAddress = "userapi/deluser-area";
    /**
     * 修改我的地址
     */
    public static String modifyMyAddress = "userapi/upuser-area";
    /**
     * 课程详情接口
     */
    public static String courseDetails = "courseapi/course-selone";
    /**
     * 试听课程接口
     */
    public static String tryCourse = "courseapi/course-list";
    /**
     * 收藏课程接口
     */
    public static String collectCourse = "collectionapi/collection-add";
    /**
     * 取消收藏课程接口
     */
    public static String uncollectCourse = "collectionapi/collection-del";
    /**
     * 获取我的出行人列表
     */
    public static String getMyTraveller = "travelapi/travel-list";
    /**
     * 添加出行人
     */
    public static String addMyTraveller = "travelapi/travel-add";
    /**
     * 获取指定出行人信息
     */
    public static String getSingleTraveller = "travelapi/travel-one";
    /**
     * 修改出行人
     */
    public static String modifyMyTraveller = "travelapi/travel-up";
    /**
     * 删除出行人
     */
    public static String deleteMyTraveller = "travelapi/travel-del";


    /**
     * 获取彩衣展示列表
     */
    public static String getCaiYiShowList = "showapi/show-list";

    /**
     * 获取彩衣展示详情
     */
    public static String getCaiYiDetails = "showapi/show-one";

    /**
     * 彩衣赞接口
     */
    public static String likeCaiyi = "likeapi/like-add";

    /**
     * 获取主题考察列表
     */
    public static String getThemeList = "themeapi/theme-list";

    /**
     * Relative API path that differs from getThemeList only in its last segment; URL +
     * getselectThemeList gives the base address followed directly by themeapi/select-theme.
     */
    public static String getselectThemeList = "themeapi/select-theme";

    /**
     * 获取主题考察详情
     */
    public static String getThemeDetails = "themeapi/theme-show";
    /**
     * 获取城市列表
     */
    public static String getCities = "area/area-list";
    /**
     * 获取营地列表
     */
    public static String getCampsiteList = "course-campapi/course-camplist";
    /**
     * 获取营地详情
     */
    public static String getCampsiteDetails = "course-campapi/course-campdetails";

    /**
     * 获取店铺列表
     */
    public static String getShopList = "shopapi/shop-list";
    /**
     * 发表评论
     */
    public static String addComment = "commentapi/comment-show";
    /**
     * 获取店铺详情
     */
    public static String getShopDetails = "shopapi/seller-shoplist";

    /**
     * 店铺下单
     */
    public static String commitShopOrder = "orderapi/sorder-create";
    /**
     * 教师分享
     */
    public static String shareTeachers = "teachapi/teach-list";

    /**
     * 教师分享详情
     */
    public static String shareTeacherDetail = "teachapi/teach-teachlist";

    /**
     * 课堂分享
     */
    public static String shareClassRoom = "class/class-list";
    /**
     * 发布课堂分享
     */
    public static String publishShareClassRoom = "class/class-add";
    /**
     * 联合教育基金
     */
    public static String fundList = "fund/fund-list";
    /**
     * 获取文章列表
     */
    public static String articles = "articleapi/article-list";
    /**
     * 获取文章详情
     */
    public static String article_detail = "articleapi/article-detailed";
    /**
     * 意见反馈
     */
    public static String feedback = "api/user-back";
    /**
     * 修改用户信息
     */
    public static String modifyUserData = "api/save-user";


    /**
     * 获取报名数据
     */
    public static String myClassOrder = "userapi/user-order";
    /**
     * 我的彩衣展示
     */
    public static String myCaiyiList = "showapi/my-show";


    /**
     * Path for the index-list endpoint, joined to a base in the same way as the other API paths.
     */
    public static String mainPage = "index/index-list";

    /**
     * Collection list path; it shares the collectionapi prefix with collectCourse and
     * uncollectCourse above.
     */
    public static String myCollection = "collectionapi/my-collection";
    /*支付宝下单*/
    public static String classOrder = "orderapi/order-create";
    /*彩衣展示*/
    public static String talentShare = "showapi/show-load";
    /*教师协会列表接口*/
    public static String teasherGargen = "teachapi/sy-list";
    /*教师协会详情接口*/
    public static String getShareTeacherDetail = "/teachapi/sy-details";
    /*捐赠列表*/
    public static String donationlist = "activityapi/activity-sel";
    /*平台捐赠*/
    public static String donation = "activityapi/activity-user";
    /*捐赠详情*/
    public static String donationdetail = "activityapi/activity-one";
    /*易物列表*/
    public static String deallist = "tradeapi/trade-list";
    /*生成易物信息*/
    public static String mddeal = "tradeapi/trade-user";
    /*公司定位附近的产品*/
    public static String aroundproduct = "shopapi/seller-shopone";
    /*二次支付接口*/
    public static String pay = "orderapi/select-pay";
    /*搜索好友 */
    public static String searchFriends = "ease/seach-friend";
    /*添加好友*/
    public static String addFriends = "ease/insert-friend";
    /*环信朋友圈*/
    public static String circleFriends = "ease/friend-circle";
    /*环信—-删除好友*/
    public static String deleteFriends = "ease/delete-friend";
    /*环信查询好友*/
    public static String querryFriends = "ease/android-user";
    /*邀请好友请求地址*/
    public static String aboutUs = "html/invite-html?s_id=";
    /*我的商家订单*/
    public static String aroundOrder = "userapi/user-sorder";
    /*我的商家订单详情*/
    public static String aroundOrderDetial = "userapi/user-orderdetails";
    /*提交捐赠申请*/
    public static String myDonate = "activityapi/my-activity";
    /*提交易物申请*/
    public static String myDealThing = "tradeapi/my-trade";
    /*支付基金*/
    public static String payJijin = "orderapi/fund-order";
    /*查询我的捐赠和评价*/
    public static String payJijinselect = "orderapi/fund-select";
    /*查询评价*/
    public static String monthStar = "userapi/star-details";
    /*我的课堂分享*/
    public static String myClassRoom = "class/my-class";
    /*课程评价接口*/
    public static String addCourseComment = "commentapi/course-comment";
    /*拉取课程评论接口*/
    public static String querryCourseComment = "courseapi/course-usercomment";
    /*彩衣搜索的地址*/
    public static String getlocation = "area/area-sel";

    /*线下验证接口*/
    public static String validate = "pay/code-no";

    /*取消订单订单*/
    public static String cancleOrder = "orderapi/ali-refund";
    /*删除彩衣数据*/
    public static String deleteMyTalentVideo = "showapi/my-showdel";
    /*匹特币进度条*/

    public static String myintegralDetial = "integral/my-integral";
    /*创建群聊*/

    public static String createGroup = "ease/create-group";
    /*删除群聊*/

    public static String resoveGroup = "ease/del-group";
    /*更新群聊头像*/

    public static String upDateGroupHeading = "ease/save-group";
    /*获取群聊*/

    public static String getGroupDetial = "ease/sel-group";
    /*获取多个群聊*/

    public static String getGroupsDetial = "ease/sel-groups";
    /*验证码窗口*/
    public static String getcode = "activityapi/user-message";
    /*验证码窗口*/
    public static String verificationPhone = "activityapi/user-msgcode";
    /*删除课堂分享的数据*/
    public static String deleteclassroom = "class/del-class";
    /*删除易物数据*/
    public static String deleteywiu = "tradeapi/del-trade";
    /*删除捐赠数据*/
    public static String deleteactivity = "activityapi/del-activity";
    /*签到*/
    public static String signDaily = "integral/sign-in";
    /*公告列表*/
    public static String officNotice = "notice/notice-list";

    /**
     * Unlike aboutUs and the other html entries above, this one has no trailing '?' or key, so
     * appending it to a base gives a complete address with no query.
     */
    public static String niticeWeb = "html/notice-admin";
    /*兑换积分的web*/
    public static String integralWeb = "/html/int-rule";
}

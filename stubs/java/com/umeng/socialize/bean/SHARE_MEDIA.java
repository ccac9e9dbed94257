// Stand-in for the Umeng share SDK's SHARE_MEDIA (written from the app's callers): the platforms the
// app shares to. The enum name is what the app shows.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { QQ, QZONE, WEIXIN, WEIXIN_CIRCLE }

// Stand-in for the Hyphenate chat SDK's error codes (com.hyphenate.EMError). Own numbering: the codes
// are only handed to EMCallBack.onError and HyphenateException; the app only logs them.
package com.hyphenate;

public class EMError {
    public static final int INVALID_PARAM = 2;
    public static final int USER_NOT_LOGIN = 10;
    public static final int USER_NOT_FOUND = 12;
    public static final int USER_AUTHENTICATION_FAILED = 13;
    public static final int CONTACT_ALREADY_EXIST = 20;
    public static final int CONTACT_NO_INVITATION = 21;
    public static final int GROUP_INVALID_ID = 30;
    public static final int GROUP_PERMISSION_DENIED = 31;
    public static final int GROUP_MEMBERS_FULL = 32;
    public static final int GROUP_NOT_JOINED = 33;
}

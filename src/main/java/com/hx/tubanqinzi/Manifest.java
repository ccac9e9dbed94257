/*
 * Holds custom permission name strings as constants: two defined under the app's demo package and
 * one that repeats the standard system-alert-window permission.
 */
package com.hx.tubanqinzi;

public final class Manifest {
  public static final class permission {
    public static final String INCOMING_CALL = "com.yuntongxun.ecdemo.permission.INCOMING_CALL";
    public static final String RECEIVE_MSG = "com.yuntongxun.ecdemo.permission.RECEIVE_MSG";
    public static final String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";
  }
}

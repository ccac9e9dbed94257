/*
 * Splash screen that fades its root view in and then decides where to go on each start. When the
 * first-open flag is not "1", it goes straight to the guide screen. Otherwise a background thread
 * waits two seconds and routes by the saved login flag: "0" goes to login, while "1" or "2" sets
 * the flag to "2", starts the chat-server login and opens the main screen. onStop interrupts the
 * waiting thread, so leaving cancels the jump, and onStart starts a fresh wait on return.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 开启时进入的界面
 */
public class SplashActivity extends BaseActivity {
    private RelativeLayout splash_root;
    private static final String TAG = "SplashActivity";
    /**
     * Wait in milliseconds before routing; it is longer than the 1500 ms fade, so the animation
     * finishes first.
     */
    private static final int sleepTime = 2000;
    private Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splash_root = (RelativeLayout) findViewById(R.id.splash_root);
        //渐显效果，透明度从0.3到1
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        //设置动画持续是时间；
        aa.setDuration(1500);
        //手动调用view的startAnimation生效;
        splash_root.startAnimation(aa);
        // Registered so that ActivityController.finishActivity can close this screen later.
        ActivityController.addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //判断是否是第一次开启应用；
        if (MySharedPreferences.getFirstOpen().equals("1")) {
            (thread = new Thread(new MyRunable())).start();
        } else {
            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
            ActivityController.finishActivity(SplashActivity.this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 离开启动页时不再跳转；回来时onStart重新计时
        if (thread != null) thread.interrupt();
    }

    private class MyRunable implements Runnable {
        @Override
        public void run() {
            try {
                // An interrupt from onStop during this sleep throws InterruptedException, which
                // skips all navigation below.
                Thread.sleep(sleepTime);
                if (MySharedPreferences.getLogin().equals("0")) {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    ActivityController.finishActivity(SplashActivity.this);
                }
                // A login flag other than "0", "1" or "2" starts nothing, and the splash screen
                // stays open.
                if (MySharedPreferences.getLogin().equals("1") || MySharedPreferences.getLogin().equals("2")) {
                    // 改变登录标识
                    MySharedPreferences.put("login", "2");
                    // 调用sdk登录方法登录聊天服务器
                    EMClient.getInstance().login("tuban" + MySharedPreferences.getUserId(), MySharedPreferences.getUserPassword(), new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            Log.e(TAG, "登录成功" );
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.e(TAG, "登录失败" + message);
                        }
                    });
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    ActivityController.finishActivity(SplashActivity.this);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }
}

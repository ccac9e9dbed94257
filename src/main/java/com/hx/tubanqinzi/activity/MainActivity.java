/*
 * Hosts five bottom tabs and swaps their fragments inside one FrameLayout by hiding and showing
 * them, so each tab keeps its state. The fragments list holds them in tab order 0 to 4. Each
 * fragment is added with its index as its fragment tag, which is how initView finds them again
 * when the activity is recreated. currentIndex names the selected tab and mContent the fragment on
 * screen; onClick updates the icons and the index, then switchContent_keep moves from mContent to
 * the new tab. The data string from the starting Intent reaches each fragment as its "data"
 * argument when it is first added.
 */
package com.hx.tubanqinzi.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.fragment.FaBuFragment;
import com.hx.tubanqinzi.fragment.KeChengCenterFragment;
import com.hx.tubanqinzi.fragment.MainPageFragment;
import com.hx.tubanqinzi.fragment.MyFragment;
import com.hx.tubanqinzi.fragment.ParentsFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    private LinearLayout main_qinzi_layout, main_kecheng_layout, main_fabu_layout, main_parent_layout, main_my_layout;
    /**
     * These views and the fragment below are public static, so other classes can reach them; each
     * new MainActivity overwrites them.
     */
    public static ImageView main_qinzi_image, main_kecheng_image, main_fabu_image, main_parent_image, main_my_image;
    private FrameLayout main_bottom_fragmentLayout;
    private MainPageFragment mainPageFragment;
    public static KeChengCenterFragment keChengCenterFragment;
    private FaBuFragment faBuFragment;
    private MyFragment myFragment;
    private ParentsFragment parentsFragment;
    /**
     * Bundle key for the selected tab index read back in initView.
     */
    private static final String STATE_FRAGMENT_SHOW = "current fragment";
    /**
     * Index into fragments of the selected tab, 0 to 4; it starts at the first tab.
     */
    private int currentIndex = 0;
    private List<Fragment> fragments = new ArrayList<>();
    private String data;
    public static MainActivity instance = null;
    /**
     * Shared argument bundle; switchContent_keep reuses this same instance for every fragment it
     * adds.
     */
    private Bundle bundle;
    /**
     * Fragment currently on screen; it must equal fragments.get(currentIndex) after every switch,
     * because it is the one hidden by the next switch.
     */
    public static Fragment mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before initView runs; a later MainActivity replaces it.
        instance = this;
        Intent intent = getIntent();
        // May be null if the Intent has no data extra; the null is then handed on to the fragments
        // as their argument.
        data = intent.getStringExtra("data");
        initView(savedInstanceState);
    }
    //权限问题
    private String[] mPermissionList;

    public void requestPersission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission prompts exist only from Android M onward, so older versions skip
            // the request entirely.
            mPermissionList = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.CALL_PHONE",
                    "android.permission.READ_LOGS", "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.SET_DEBUG_APP", "android.permission.SYSTEM_ALERT_WINDOW", "android.permission.GET_ACCOUNTS",
                    "android.permission.WRITE_APN_SETTINGS", "android.permission.READ_CONTACTS"
            };

            // Request code 123 is the one matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, mPermissionList, 123);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0) {
                    // permissions and grantResults are parallel arrays, so index i pairs each name
                    // with its result.
                    for (int i = 0; i < grantResults.length; i++) {
                        int grantResult = grantResults[i];
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            if (permissions[i].equals("android.permission.ACCESS_FINE_LOCATION")) {
                                // Starts the location client only once fine location is granted;
                                // mainPageFragment is set in both branches of initView.
                                mainPageFragment.mLocClient.start();
                            }

                        } else {
                            String s = permissions[i];
                        }
                    }
                }
                break;
            default:
        }
    }

    private void initView(Bundle savedInstanceState) {
        main_qinzi_layout = (LinearLayout) findViewById(R.id.main_page_qinzi_layout);
        main_qinzi_layout.setOnClickListener(this);
        main_kecheng_layout = (LinearLayout) findViewById(R.id.main_page_kecheng_layout);
        main_kecheng_layout.setOnClickListener(this);
        main_fabu_layout = (LinearLayout) findViewById(R.id.main_page_fabu_layout);
        main_fabu_layout.setOnClickListener(this);
        main_parent_layout = (LinearLayout) findViewById(R.id.main_page_parent_layout);
        main_parent_layout.setOnClickListener(this);
        main_my_layout = (LinearLayout) findViewById(R.id.main_page_my_layout);
        main_my_layout.setOnClickListener(this);
        main_qinzi_image = (ImageView) findViewById(R.id.main_page_qinzi_image);
        main_kecheng_image = (ImageView) findViewById(R.id.main_page_kecheng_image);
        main_fabu_image = (ImageView) findViewById(R.id.main_page_fabu_image);
        main_parent_image = (ImageView) findViewById(R.id.main_page_parent_image);
        main_my_image = (ImageView) findViewById(R.id.main_page_my_image);
        main_qinzi_image.setImageResource(R.mipmap.homepage);
        main_kecheng_image.setImageResource(R.mipmap.curriculumcenter_unselect);
        main_fabu_image.setImageResource(R.mipmap.release_unselect);
        main_parent_image.setImageResource(R.mipmap.circleoffriends_unselect);
        main_my_image.setImageResource(R.mipmap.personal_unselect);
        main_bottom_fragmentLayout = (FrameLayout) findViewById(R.id.main_page_bottom_fragmentLayout);
        main_bottom_fragmentLayout.bringToFront();
        //restore
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // getInt returns 0 when the key is absent, which selects the first tab.
            currentIndex = savedInstanceState.getInt(STATE_FRAGMENT_SHOW);
            // Empties the list so the five looked-up entries land at indices 0 to 4, matching
            // their tags.
            fragments.removeAll(fragments);
            fragments.add(fragmentManager.findFragmentByTag("0"));
            fragments.add(fragmentManager.findFragmentByTag("1"));
            fragments.add(fragmentManager.findFragmentByTag("2"));
            fragments.add(fragmentManager.findFragmentByTag("3"));
            fragments.add(fragmentManager.findFragmentByTag("4"));
            // 未打开过的页面没有保存，重新创建
            Fragment[] fresh = {new MainPageFragment(), new KeChengCenterFragment(), new FaBuFragment(), new ParentsFragment(), new MyFragment()};
            for (int i = 0; i < fresh.length; i++) if (fragments.get(i) == null) fragments.set(i, fresh[i]);
            mainPageFragment = (MainPageFragment) fragments.get(0);
            keChengCenterFragment = (KeChengCenterFragment) fragments.get(1);
            // This bundle starts empty; switchContent_keep puts data into it when a new fragment
            // is first added.
            bundle = new Bundle();
            mContent = fragments.get(currentIndex);
            restoreFragment();
        } else {
            mainPageFragment = new MainPageFragment();
            keChengCenterFragment = new KeChengCenterFragment();
            faBuFragment = new FaBuFragment();
            myFragment = new MyFragment();
            parentsFragment = new ParentsFragment();
            fragments.add(mainPageFragment);
            fragments.add(keChengCenterFragment);
            fragments.add(faBuFragment);
            fragments.add(parentsFragment);
            fragments.add(myFragment);
            //默认初始话第一屏
            mContent = mainPageFragment;
            showFragment();
        }
    }

    //保持原有位置
    private void restoreFragment() {
        FragmentTransaction mBeginTreansaction = getSupportFragmentManager()
                .beginTransaction();
        // Shows the selected fragment and hides every other one that is already added; fresh,
        // unadded fragments are skipped and get added on their first click.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == currentIndex) {
                mBeginTreansaction.show(fragments.get(i));
            } else if (fragments.get(i).isAdded()) {
                mBeginTreansaction.hide(fragments.get(i));
            }
        }
        mBeginTreansaction.commit();
        mContent = fragments.get(currentIndex);
    }

    //显示Fragment
    private void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // On a first start currentIndex is 0 and the main page is not added yet, so it is added
        // with tag "0".
        if (!fragments.get(currentIndex).isAdded()) {
            transaction.add(R.id.main_page_bottom_fragmentLayout,
                    fragments.get(currentIndex), "" + currentIndex);
        } else {
            transaction.hide(mContent).show(fragments.get(currentIndex));
        }
        mContent = fragments.get(currentIndex);
        transaction.commit();
        // commit only schedules the transaction, so these arguments are set before the fragment is
        // attached.
        bundle = new Bundle();
        bundle.putString("data", data);
        mContent.setArguments(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState,
                                    PersistableBundle outPersistentState) {
        // Saves the selected index under the key that initView reads when restoring.
        outState.putInt(STATE_FRAGMENT_SHOW, currentIndex);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * 切换fragment Fragment from Fragment to
     * <p/>
     * 保持Fragment页面，只隐藏和显示 适合大量使用Fragment 不会重新进入生命周期，再次点击该Fragment时，会保留该页面上次操作时的状态
     */
    public void switchContent_keep(Fragment from, Fragment to, int i) {
        // Clicking the tab already shown passes the same fragment twice, which does nothing.
        if (from != to) {
            mContent = to;
            // A fragment gets arguments only before its first add; after that it keeps them and is
            // just shown again.
            if (!to.isAdded()) {
                bundle.putString("data", data);
                to.setArguments(bundle);
                // 先隐藏当前Fragment，再显示下一个Fragment
                getSupportFragmentManager().beginTransaction().hide(from).add(R.id.main_page_bottom_fragmentLayout, to, "" + i).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(from).show(to).commit();
            }
        }
    }

    /**
     * 点击两次返回退出提醒框
     */
    //计时器时间
    private static long exitTime = 0;

    //响应点击按钮返回键，从首页退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; only the first down event of a press, not key repeats, counts
        // toward exiting.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
                exiApp();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    //退出程序
    public void exiApp() {
        //两次退出时间间隔
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            // For example, a press at 10000 ms with exitTime 0 differs by more than 2000, so it
            // shows this hint and stores 10000; a second press at 11500 differs by 1500 and closes
            // every activity. Because exitTime is static, it outlives this instance.
            Toast.makeText(MainActivity.this, "再按一次返回键退出途伴亲子", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            ActivityController.finishAll();
        }
    }

    @Override
    public void onClick(View view) {
        // Each case marks one icon selected and the other four unselected, then sets currentIndex
        // to that tab's position in fragments; an unknown id leaves the index unchanged.
        switch (view.getId()) {
            case R.id.main_page_qinzi_layout:
                main_qinzi_image.setImageResource(R.mipmap.homepage);
                main_kecheng_image.setImageResource(R.mipmap.curriculumcenter_unselect);
                main_fabu_image.setImageResource(R.mipmap.release_unselect);
                main_parent_image.setImageResource(R.mipmap.circleoffriends_unselect);
                main_my_image.setImageResource(R.mipmap.personal_unselect);
                currentIndex = 0;

                break;
            case R.id.main_page_kecheng_layout:
                main_qinzi_image.setImageResource(R.mipmap.homepage_unselect);
                main_kecheng_image.setImageResource(R.mipmap.curriculumcenter);
                main_fabu_image.setImageResource(R.mipmap.release_unselect);
                main_parent_image.setImageResource(R.mipmap.circleoffriends_unselect);
                main_my_image.setImageResource(R.mipmap.personal_unselect);
                currentIndex = 1;
                break;
            case R.id.main_page_fabu_layout:
                main_qinzi_image.setImageResource(R.mipmap.homepage_unselect);
                main_kecheng_image.setImageResource(R.mipmap.curriculumcenter_unselect);
                main_fabu_image.setImageResource(R.mipmap.release);
                main_parent_image.setImageResource(R.mipmap.circleoffriends_unselect);
                main_my_image.setImageResource(R.mipmap.personal_unselect);
                currentIndex = 2;
                break;
            case R.id.main_page_parent_layout:
                main_qinzi_image.setImageResource(R.mipmap.homepage_unselect);
                main_kecheng_image.setImageResource(R.mipmap.curriculumcenter_unselect);
                main_fabu_image.setImageResource(R.mipmap.release_unselect);
                main_parent_image.setImageResource(R.mipmap.circleoffriends);
                main_my_image.setImageResource(R.mipmap.personal_unselect);
                currentIndex = 3;
                break;
            case R.id.main_page_my_layout:
                main_qinzi_image.setImageResource(R.mipmap.homepage_unselect);
                main_kecheng_image.setImageResource(R.mipmap.curriculumcenter_unselect);
                main_fabu_image.setImageResource(R.mipmap.release_unselect);
                main_parent_image.setImageResource(R.mipmap.circleoffriends_unselect);
                main_my_image.setImageResource(R.mipmap.personal);
                currentIndex = 4;
                break;
        }
        // Switches from the fragment on screen to the chosen tab, passing the index as the tag
        // that initView uses when restoring.
        switchContent_keep(mContent, fragments.get(currentIndex), currentIndex);
    }

    @Override
    protected void onDestroy() {
        // Only defers to BaseActivity.
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Like onResume and onDestroy, this only calls the BaseActivity version.
        super.onStop();
    }
}

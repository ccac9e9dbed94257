/*
 * Teacher garden screen that reuses the donate-things layout. It hides that layout's button and
 * sets its own title. It then creates one TeacherGardenFragment per title in the
 * teacher_garden_tabs array, each with a 1-based type, and binds them to a ViewPager whose tabs
 * follow the pager.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.adapter.FragmentViewpagerAdapter;
import com.hx.tubanqinzi.fragment.TeacherGardenFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师园地界面
 */
public class TeacherGargenActivity extends BaseActivity {

    private Button teacher_garden_btn;
    private TabLayout teacher_garden_tabs;
    private TextView title_textview;
    private ViewPager teacher_garden_vp;
    //标题
    private String[] tabs;
    //viewpager页面集合
    private List<Fragment> fragments ;
    //viewpager适配器
    private FragmentViewpagerAdapter fragmentVpAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The donate layout is reused, so the view ids below are that layout's donate_thing ids.
        setContentView(R.layout.activity_donate_thing);
        initView();


    }

    private void initView() {

        teacher_garden_tabs = (TabLayout)findViewById(R.id.donate_thing_tab);
        teacher_garden_vp = (ViewPager) findViewById(R.id.donate_thing_vp);
        title_textview = (TextView) findViewById(R.id.title_textview);
        title_textview.setText(R.string.teacher_garden);
       teacher_garden_btn = (Button) findViewById(R.id.donate_thing_btn);
       // INVISIBLE rather than GONE keeps the button's space, so the header layout does not shift.
       teacher_garden_btn.setVisibility(View.INVISIBLE);
        initTitle();

    }

    private void initTitle() {
        tabs = getResources().getStringArray(R.array.teacher_garden_tabs);
        fragments = new ArrayList<>();
        for (int i = 0; i < tabs.length; i++) {
            TeacherGardenFragment teacherGardenFragment=new TeacherGardenFragment();
            // Types start at 1, so three titles give fragments with types 1, 2 and 3 in tab order.
            teacherGardenFragment.setType(i+1);
            fragments.add(teacherGardenFragment);
        }

       teacher_garden_tabs.setTabMode(TabLayout.MODE_FIXED);
       teacher_garden_tabs.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < tabs.length; i++) {
           teacher_garden_tabs.addTab( teacher_garden_tabs.newTab().setText(tabs[i]));
        }
        // The fragments and titles are passed in the same order, so tab i shows fragment i.
        fragmentVpAdapter = new FragmentViewpagerAdapter(getSupportFragmentManager(), fragments, tabs);
        teacher_garden_vp.setAdapter(fragmentVpAdapter);
       teacher_garden_tabs.setupWithViewPager(teacher_garden_vp);
       teacher_garden_tabs.setTabsFromPagerAdapter(fragmentVpAdapter);
    }

    public void onBack(View view){
        // Closes the screen through ActivityController rather than calling finish directly.
        ActivityController.finishActivity(this);
    }
}

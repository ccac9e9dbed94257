/*
 * Hosts the parent section's three pages in a ViewPager tied to a TabLayout: the EaseUI
 * conversation list, the contacts page and the circle page, in that order. Tab titles come from
 * the parents_tabs string array and go to the pager adapter together with the fragment list. The
 * add button in the header is hidden at first and shown only while the contacts page at position 1
 * is selected; it opens the add-friends screen. Tapping a conversation opens a group or a single
 * chat screen, chosen by the chat type of its last message.
 */
package com.hx.tubanqinzi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.AddNewFrendsActivity;
import com.hx.tubanqinzi.activity.ChatAcivity;
import com.hx.tubanqinzi.activity.GroupChatAcivity;
import com.hx.tubanqinzi.adapter.FragmentViewpagerAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName:ParentsFragment
 * @ParseParam: 家长端frgament
 */
public class ParentsFragment extends Fragment implements View.OnClickListener {
    private TabLayout parent_tab;
    private ViewPager parent_vp;
    private FragmentViewpagerAdapter fragmentVpAdapter;
    private List<Fragment> fragments;
    private String[] tabs;
    private View view;
    private TextView btn_add;
    private ParentsContactsFragment contactsFragment;
    private ParentsCircleFragment1 circleFragment;
    private EaseConversationListFragment conversationListFragment;
    private String TAG = getClass().getSimpleName();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.fragment_parent,container,false);
        initView(view);
        return view;

    }

    private void initView(View view) {
        // Hidden at first because the first page shown is the conversation list; the page listener
        // shows it on the contacts page.
        view.findViewById(R.id.btn_add).setVisibility(View.INVISIBLE);
        parent_tab = (TabLayout) view.findViewById(R.id.parent_tab);
        parent_vp = (ViewPager) view.findViewById(R.id.parent_vp);
        btn_add = (TextView) view.findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
        //预加载多少个viewpager fragment
        parent_vp.setOffscreenPageLimit(3);
        //设置家长端tab
        tabs = getResources().getStringArray(R.array.parents_tabs);

        //初始化fragment
        fragments = new ArrayList<>();
        conversationListFragment = new EaseConversationListFragment();
        conversationListFragment.hideTitleBar();
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                // The screen is chosen by the type name of the conversation's last message:
                // "GroupChat" opens the group screen with chatType 2, "Chat" opens the single chat
                // with chatType 1, and any other type does nothing.
                if (conversation.getLastMessage().getChatType().name().equals("GroupChat")) {
                    Intent intent = new Intent(getActivity(), GroupChatAcivity.class);
                    intent.putExtra("userId", conversation.conversationId());
                    intent.putExtra("chatType", 2);
                    // The group name is looked up from the group manager's local data for this id;
                    // a group not there (not loaded or left) shows its id, as the conversation list does.
                    EMGroup group = EMClient.getInstance().groupManager().getGroup(conversation.conversationId());
                    intent.putExtra("name", group != null ? group.getGroupName() : conversation.conversationId());
                    startActivity(intent);

                } else if (conversation.getLastMessage().getChatType().name().equals("Chat")) {
                    Intent intent = new Intent(getActivity(), ChatAcivity.class);
                    // For a single chat the partner id is taken from the last message's user name.
                    intent.putExtra("userId", conversation.getLastMessage().getUserName());
                    intent.putExtra("chatType", 1);
                    startActivity(intent);

                }
            }
        });

        contactsFragment = new ParentsContactsFragment();
        circleFragment = new ParentsCircleFragment1();

        //给fragment传递参数type
        Bundle bundle = new Bundle();
        // The circle page receives type "0" in its arguments, set before it is added to the pager.
        bundle.putString("type", "0");
        circleFragment.setArguments(bundle);

        // The order of these adds fixes page positions 0 to 2, which the page listener relies on
        // for position 1.
        fragments.add(conversationListFragment);
        fragments.add(contactsFragment);
        fragments.add(circleFragment);
        //设置模式
        parent_tab.setTabMode(TabLayout.MODE_FIXED);
        //为tablayout 填充数据
        for (int i = 0; i < tabs.length; i++) {
            // These tabs are replaced when setupWithViewPager runs, because it rebuilds the tab
            // row from the adapter's page titles.
            parent_tab.addTab(parent_tab.newTab().setText(tabs[i]));
        }
        //设置 viewpage adapter
        fragmentVpAdapter = new FragmentViewpagerAdapter(getActivity().getSupportFragmentManager(), fragments, tabs);
        //为viewpage 绑定adapter
        parent_vp.setAdapter(fragmentVpAdapter);
        //将viewpage与tablayout 绑定
        parent_tab.setupWithViewPager(parent_vp);
        //从PagerAdapter中获取tab的title展示在每个Tab上
        parent_tab.setTabsFromPagerAdapter(fragmentVpAdapter);

        //viewpage 滚动监听
        parent_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //当为第二个fragment（联系人fragment）时显示btn_add
                if (position == 1) {
                    btn_add.setVisibility(View.VISIBLE);
                } else {
                    // Every other page, including a return to the conversation list, hides the
                    // button again.
                    btn_add.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }


        });

    }


    @Override
    public void onClick(View view) {

        //添加新的联系人
        switch (view.getId()) {
            case R.id.btn_add:

                // Opens the add-friends screen without waiting for a result, unlike the contacts
                // page's own add button, which reloads its list on return.
                Intent intent = new Intent(getActivity(), AddNewFrendsActivity.class);
                startActivity(intent);

                break;
            default:
                break;


        }
    }

}

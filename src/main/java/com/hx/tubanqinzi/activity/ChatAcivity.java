/*
 * Hosts an EaseChatFragment for one conversation. The intent's "userId" and "chatType" (1 when
 * absent) become the fragment's arguments, and the layout's own title bar is hidden.
 */
package com.hx.tubanqinzi.activity;

import android.os.Bundle;
import android.view.View;

import com.hx.tubanqinzi.R;
import com.hyphenate.easeui.ui.EaseChatFragment;

public class ChatAcivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatsingle);
        findViewById(R.id.title_bar).setVisibility(View.GONE);
        // The fragment is built on every creation, but only the first creation attaches it.
        EaseChatFragment easeChatFragment = new EaseChatFragment();
        String userId = getIntent().getStringExtra("userId");
        int type = getIntent().getIntExtra("chatType",1);
        Bundle bundle = new Bundle();
        bundle.putString("userId",userId);
        bundle.putInt("chatType",type);
        easeChatFragment.setArguments(bundle);
        // A re-created activity gets its chat fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.layout_chat,easeChatFragment).commit();
        }
    }
}

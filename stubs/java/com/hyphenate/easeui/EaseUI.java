// Stand-in for EaseUI's entry point (com.hyphenate.easeui.EaseUI), the chat UI kit on top of the
// Hyphenate chat SDK: starts the chat client and holds the profile provider the Ease screens ask for
// each user's nickname and avatar.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {

    /** Gives the nickname and avatar shown for a chat username (null when unknown). */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static final EaseUI INSTANCE = new EaseUI();

    private volatile EaseUserProfileProvider userProfileProvider;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        EMClient.getInstance().init(context, options);
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProfileProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }
}

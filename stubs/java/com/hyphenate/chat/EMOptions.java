// Stand-in for the Hyphenate chat SDK's options (com.hyphenate.chat.EMOptions), handed to
// EaseUI.getInstance().init(Context, EMOptions).
package com.hyphenate.chat;

public class EMOptions {
    /**
     * Starts false here, unlike the SDK's EMOptions, where it defaults to true.
     */
    private boolean acceptInvitationAlways = false;

    /** true: a friend invitation is accepted at once when it reaches the logged-in account. */
    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public boolean getAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }
}

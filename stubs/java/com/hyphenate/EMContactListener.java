// Stand-in for the Hyphenate chat SDK's roster listener (com.hyphenate.EMContactListener), set with
// EMClient.getInstance().contactManager().setContactListener(...). Called on a background thread for the
// account logged in in this process; events for an account that is not logged in wait until it logs in.
package com.hyphenate;

public interface EMContactListener {
    void onContactAdded(String username);

    void onContactDeleted(String username);

    void onContactInvited(String username, String reason);

    void onFriendRequestAccepted(String username);

    void onFriendRequestDeclined(String username);
}

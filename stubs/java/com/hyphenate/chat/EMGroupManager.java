// Stand-in for the Hyphenate chat SDK's group manager (com.hyphenate.chat.EMGroupManager), reached through
// EMClient.getInstance().groupManager(); groups live in ChatServer.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

public class EMGroupManager {

    /** Private groups: only the owner invites, or members invite too; public groups: only the owner invites. */
    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    public static class EMGroupOptions {
        /** 0 or less: no limit */
        public int maxUsers = 200;
        public EMGroupStyle style = EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
    }

    private final EMClient client;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** The current user becomes the owner; allMembers join at once. desc and reason are not kept. */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                               EMGroupOptions option) throws HyphenateException {
        EMGroupOptions o = option == null ? new EMGroupOptions() : option;
        return ChatServer.get().createGroup(client.requireUser(), groupName, allMembers, o.maxUsers, o.style);
    }

    public void asyncAddUsersToGroup(String groupId, String[] newmembers, EMCallBack callBack) {
        try {
            ChatServer.get().addToGroup(client.requireUser(), groupId, newmembers);
            client.succeed(callBack);
        } catch (HyphenateException e) {
            client.fail(callBack, e);
        }
    }

    /** Groups the current user is in (as owner or member). */
    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        return ChatServer.get().joinedGroups(client.requireUser());
    }

    /** The group if the current user is in it, else null. */
    public EMGroup getGroup(String groupId) {
        String user = client.getCurrentUser();
        return user == null ? null : ChatServer.get().joinedGroup(user, groupId);
    }

    /** Owner only. */
    public void destroyGroup(String groupId) throws HyphenateException {
        ChatServer.get().destroyGroup(client.requireUser(), groupId);
    }
}

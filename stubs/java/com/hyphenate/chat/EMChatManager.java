// Stand-in for the Hyphenate chat SDK's chat manager (com.hyphenate.chat.EMChatManager), reached through
// EMClient.getInstance().chatManager(): the current user's conversations in ChatServer, and sending.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final EMClient client;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** conversation id -> conversation, the most recent first; empty when nobody is logged in. */
    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> out = new LinkedHashMap<>();
        String user = client.getCurrentUser();
        if (user != null) {
            for (String id : ChatServer.get().conversationIds(user)) {
                out.put(id, new EMConversation(user, id));
            }
        }
        return out;
    }

    /** null when the current user has no conversation with this peer or group */
    public EMConversation getConversation(String id) {
        String user = client.getCurrentUser();
        if (user == null || ChatServer.get().conversationType(user, id) == null) {
            return null;
        }
        return new EMConversation(user, id);
    }

    /** Sends as the current user; afterwards message.status() is SUCCESS, or FAIL when it could not go. */
    public void sendMessage(EMMessage message) {
        try {
            ChatServer.get().send(client.requireUser(), message);
        } catch (HyphenateException e) {
            message.setStatus(EMMessage.Status.FAIL);
        }
    }
}

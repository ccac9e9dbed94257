// Stand-in for the Hyphenate chat SDK's conversation (com.hyphenate.chat.EMConversation): a view of one
// conversation of the logged-in account in ChatServer, read afresh on every call.
package com.hyphenate.chat;

import java.util.List;

public class EMConversation {

    public enum EMConversationType {Chat, GroupChat, ChatRoom}

    private final String owner;
    private final String conversationId;

    EMConversation(String owner, String conversationId) {
        this.owner = owner;
        this.conversationId = conversationId;
    }

    /** The peer's username, or the group id of a group chat. */
    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        EMConversationType type = ChatServer.get().conversationType(owner, conversationId);
        return type == null ? EMConversationType.Chat : type;
    }

    /** Oldest first. */
    public List<EMMessage> getAllMessages() {
        return ChatServer.get().messages(owner, conversationId);
    }

    /** null when the conversation holds no message */
    public EMMessage getLastMessage() {
        List<EMMessage> all = getAllMessages();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }
}

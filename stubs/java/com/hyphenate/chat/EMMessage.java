// Stand-in for the Hyphenate chat SDK's message (com.hyphenate.chat.EMMessage): text messages only.
// Each account keeps its own copy; getUserName() is the conversation the copy belongs to for that
// account: the peer of a one-to-one chat (sender or receiver, whichever is not the holder) or the group
// id of a group chat, which is what ParentsFragment opens the chat with.
package com.hyphenate.chat;

public class EMMessage {

    public enum ChatType {Chat, GroupChat, ChatRoom}

    /**
     * No INPROGRESS, unlike the SDK's EMMessage.Status; a message here goes from CREATE straight
     * to SUCCESS or FAIL.
     */
    public enum Status {CREATE, SUCCESS, FAIL}

    private ChatType chatType = ChatType.Chat;
    private String from;
    private final String to;
    private String userName;
    private final EMTextMessageBody body;
    private long msgTime;
    private Status status = Status.CREATE;

    private EMMessage(String to, EMTextMessageBody body) {
        this.to = to;
        this.userName = to;
        this.body = body;
    }

    /** A text message to a user (or, after setChatType(GroupChat), to a group id), sent with chatManager().sendMessage. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(to, new EMTextMessageBody(content));
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getUserName() {
        return userName;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    void sent(String from, long msgTime) {
        this.from = from;
        this.msgTime = msgTime;
        this.status = Status.SUCCESS;
    }

    EMMessage copyFor(String conversationId) {
        EMMessage m = new EMMessage(to, body);
        m.chatType = chatType;
        m.from = from;
        m.userName = conversationId;
        m.msgTime = msgTime;
        m.status = status;
        return m;
    }
}

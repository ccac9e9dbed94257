// Not an SDK class: the in-process chat service that stands in for the Hyphenate (Easemob) chat server,
// which can't be had. It holds the accounts with their passwords, the rosters, the pending friend
// invitations, the groups (owner and members) and each account's conversations with their messages.
// The backend stand-in registers every app user here as "tuban" + user id with its chat password,
// and hands over its seed's friendships and groups; EMClient and its managers read and change this
// state. reset() clears everything (for tests).
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ChatServer {

    private static final ChatServer INSTANCE = new ChatServer();

    /** A listener event waiting for its account: kind is one of the EVENT_ names. */
    static final String EVENT_INVITED = "invited";
    static final String EVENT_ACCEPTED = "accepted";

    private static class Account {
        String password;
        final LinkedHashSet<String> roster = new LinkedHashSet<>();
        /** inviter -> reason, invitations this account has not answered yet */
        final LinkedHashMap<String, String> invitations = new LinkedHashMap<>();
        /** listener events not yet handed to this account's client: {kind, username, reason} */
        final List<String[]> events = new ArrayList<>();
        /** conversation id (peer or group id) -> conversation */
        final LinkedHashMap<String, Conversation> conversations = new LinkedHashMap<>();
    }

    private static class Conversation {
        EMConversation.EMConversationType type;
        final List<EMMessage> messages = new ArrayList<>();
    }

    private static class Group {
        String id, name, owner;
        int maxUsers;
        EMGroupManager.EMGroupStyle style;
        /** every member, the owner first */
        final LinkedHashSet<String> members = new LinkedHashSet<>();
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final LinkedHashMap<String, Group> groups = new LinkedHashMap<>();
    private long nextGroupId;

    private ChatServer() {
        clear();
    }

    public static ChatServer get() {
        return INSTANCE;
    }

    /** Creates the account, or sets the password of an existing one (its roster and chats stay). */
    public synchronized void register(String username, String password) {
        if (username == null || username.isEmpty()) {
            throw new IllegalArgumentException("empty chat username");
        }
        Account a = accounts.get(username);
        if (a == null) {
            a = new Account();
            accounts.put(username, a);
        }
        a.password = password;
    }

    /** Clears every account, roster, invitation, group and message, and logs the client out. */
    public synchronized void reset() {
        clear();
        EMClient.getInstance().clearSession();
    }

    private void clear() {
        accounts.clear();
        groups.clear();
        nextGroupId = 100001;
    }

    // ---- accounts -------------------------------------------------------------------------------

    synchronized void checkPassword(String username, String password) throws HyphenateException {
        Account a = username == null ? null : accounts.get(username);
        if (a == null) {
            throw new HyphenateException(EMError.USER_NOT_FOUND, "User not found: " + username);
        }
        if (a.password == null ? password != null : !a.password.equals(password)) {
            throw new HyphenateException(EMError.USER_AUTHENTICATION_FAILED, "Wrong password for " + username);
        }
    }

    private Account account(String username) throws HyphenateException {
        Account a = username == null ? null : accounts.get(username);
        if (a == null) {
            throw new HyphenateException(EMError.USER_NOT_FOUND, "User not found: " + username);
        }
        return a;
    }

    /** Takes the listener events waiting for this account (they are handed over once). */
    synchronized List<String[]> takeEvents(String username) {
        Account a = accounts.get(username);
        if (a == null || a.events.isEmpty()) {
            return new ArrayList<>();
        }
        List<String[]> out = new ArrayList<>(a.events);
        a.events.clear();
        return out;
    }

    // ---- rosters and invitations ----------------------------------------------------------------

    synchronized List<String> roster(String username) throws HyphenateException {
        return new ArrayList<>(account(username).roster);
    }

    synchronized void invite(String from, String to, String reason) throws HyphenateException {
        Account inviter = account(from);
        Account invitee = account(to);
        if (from.equals(to)) {
            throw new HyphenateException(EMError.INVALID_PARAM, "Cannot add yourself");
        }
        if (inviter.roster.contains(to)) {
            throw new HyphenateException(EMError.CONTACT_ALREADY_EXIST, to + " is already a contact");
        }
        invitee.invitations.put(from, reason == null ? "" : reason);
        invitee.events.add(new String[]{EVENT_INVITED, from, reason == null ? "" : reason});
    }

    /** username accepts the invitation inviter sent: both rosters then hold each other. */
    synchronized void accept(String username, String inviter) throws HyphenateException {
        Account me = account(username);
        Account other = account(inviter);
        if (me.invitations.remove(inviter) == null) {
            throw new HyphenateException(EMError.CONTACT_NO_INVITATION, "No invitation from " + inviter);
        }
        other.invitations.remove(username);
        me.roster.add(inviter);
        other.roster.add(username);
        other.events.add(new String[]{EVENT_ACCEPTED, username, null});
    }

    /** Makes the two accounts each other's contacts at once (the backend stand-in's seed friends). */
    public synchronized void addContacts(String a, String b) throws HyphenateException {
        account(a).roster.add(b);
        account(b).roster.add(a);
    }

    // ---- groups ---------------------------------------------------------------------------------

    private EMGroup snapshot(Group g) {
        return new EMGroup(g.id, g.name, g.owner, new ArrayList<>(g.members));
    }

    synchronized EMGroup createGroup(String owner, String name, String[] members,
                                     int maxUsers, EMGroupManager.EMGroupStyle style) throws HyphenateException {
        return createGroup(null, owner, name, members, maxUsers, style);
    }

    /** id null: the next free one; the backend stand-in gives its seed groups their own ids. */
    public synchronized EMGroup createGroup(String id, String owner, String name, String[] members,
                                            int maxUsers, EMGroupManager.EMGroupStyle style) throws HyphenateException {
        account(owner);
        if (name == null || name.isEmpty()) {
            throw new HyphenateException(EMError.INVALID_PARAM, "Empty group name");
        }
        Group g = new Group();
        g.members.add(owner);
        if (members != null) {
            for (String m : members) {
                account(m);
                g.members.add(m);
            }
        }
        if (maxUsers > 0 && g.members.size() > maxUsers) {
            throw new HyphenateException(EMError.GROUP_MEMBERS_FULL, "More than " + maxUsers + " members");
        }
        g.id = id != null ? id : String.valueOf(nextGroupId++);
        g.name = name;
        g.owner = owner;
        g.maxUsers = maxUsers;
        g.style = style;
        groups.put(g.id, g);
        return snapshot(g);
    }

    private Group group(String groupId) throws HyphenateException {
        Group g = groupId == null ? null : groups.get(groupId);
        if (g == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "No group " + groupId);
        }
        return g;
    }

    /** Only the owner may invite, except in a group where members may invite too. */
    synchronized void addToGroup(String username, String groupId, String[] newMembers) throws HyphenateException {
        Group g = group(groupId);
        if (!g.members.contains(username)) {
            throw new HyphenateException(EMError.GROUP_NOT_JOINED, username + " is not in group " + groupId);
        }
        if (!username.equals(g.owner) && g.style != EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "Only the owner may add members");
        }
        LinkedHashSet<String> all = new LinkedHashSet<>(g.members);
        if (newMembers != null) {
            for (String m : newMembers) {
                account(m);
                all.add(m);
            }
        }
        if (g.maxUsers > 0 && all.size() > g.maxUsers) {
            throw new HyphenateException(EMError.GROUP_MEMBERS_FULL, "More than " + g.maxUsers + " members");
        }
        g.members.addAll(all);
    }

    synchronized List<EMGroup> joinedGroups(String username) throws HyphenateException {
        account(username);
        List<EMGroup> out = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.members.contains(username)) {
                out.add(snapshot(g));
            }
        }
        return out;
    }

    /** The group if username is in it, else null. */
    synchronized EMGroup joinedGroup(String username, String groupId) {
        Group g = groupId == null ? null : groups.get(groupId);
        return g != null && g.members.contains(username) ? snapshot(g) : null;
    }

    /** Owner only; the group's conversation goes from every member's list. */
    synchronized void destroyGroup(String username, String groupId) throws HyphenateException {
        Group g = group(groupId);
        if (!g.owner.equals(username)) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "Only the owner may dissolve the group");
        }
        groups.remove(groupId);
        for (String m : g.members) {
            Account a = accounts.get(m);
            if (a != null) {
                a.conversations.remove(groupId);
            }
        }
    }

    // ---- conversations and messages --------------------------------------------------------------

    /** Stores the message in the sender's conversation and in the peer's (or every group member's). */
    synchronized void send(String from, EMMessage message) throws HyphenateException {
        Account sender = account(from);
        String to = message.getTo();
        List<String> receivers = new ArrayList<>();
        EMConversation.EMConversationType type;
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            account(to);
            if (to.equals(from)) {
                throw new HyphenateException(EMError.INVALID_PARAM, "Cannot chat with yourself");
            }
            receivers.add(to);
            type = EMConversation.EMConversationType.Chat;
        } else if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            Group g = group(to);
            if (!g.members.contains(from)) {
                throw new HyphenateException(EMError.GROUP_NOT_JOINED, from + " is not in group " + to);
            }
            receivers.addAll(g.members);
            receivers.remove(from);
            type = EMConversation.EMConversationType.GroupChat;
        } else {
            throw new HyphenateException(EMError.INVALID_PARAM, "Chat rooms are not served");
        }
        message.sent(from, System.currentTimeMillis());
        store(sender, to, type, message.copyFor(to));
        for (String r : receivers) {
            String conversationId = type == EMConversation.EMConversationType.Chat ? from : to;
            store(accounts.get(r), conversationId, type, message.copyFor(conversationId));
        }
    }

    private void store(Account a, String conversationId, EMConversation.EMConversationType type, EMMessage m) {
        Conversation c = a.conversations.get(conversationId);
        if (c == null) {
            c = new Conversation();
            c.type = type;
            a.conversations.put(conversationId, c);
        }
        c.messages.add(m);
    }

    /** Conversation ids of the account, the most recent message first. */
    synchronized List<String> conversationIds(String username) {
        Account a = accounts.get(username);
        List<String> ids = new ArrayList<>();
        if (a == null) {
            return ids;
        }
        List<Map.Entry<String, Conversation>> entries = new ArrayList<>(a.conversations.entrySet());
        entries.sort((x, y) -> Long.compare(lastTime(y.getValue()), lastTime(x.getValue())));
        for (Map.Entry<String, Conversation> e : entries) {
            ids.add(e.getKey());
        }
        return ids;
    }

    private static long lastTime(Conversation c) {
        return c.messages.isEmpty() ? 0 : c.messages.get(c.messages.size() - 1).getMsgTime();
    }

    /** null when the account has no such conversation */
    synchronized EMConversation.EMConversationType conversationType(String username, String conversationId) {
        Account a = accounts.get(username);
        Conversation c = a == null ? null : a.conversations.get(conversationId);
        return c == null ? null : c.type;
    }

    synchronized List<EMMessage> messages(String username, String conversationId) {
        Account a = accounts.get(username);
        Conversation c = a == null ? null : a.conversations.get(conversationId);
        return c == null ? new ArrayList<EMMessage>() : new ArrayList<>(c.messages);
    }
}

// Stand-in for the Hyphenate chat SDK's client (com.hyphenate.chat.EMClient): one client per process,
// talking to the in-process ChatServer. Asynchronous calls do their work at once and report to their
// EMCallBack on a background thread (one thread, in call order); listener events go the same way.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final ExecutorService callbacks = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "chat-callbacks");
        t.setDaemon(true);
        return t;
    });
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMChatManager chatManager = new EMChatManager(this);
    private volatile String currentUser;
    private volatile EMOptions options = new EMOptions();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.options = options == null ? new EMOptions() : options;
    }

    /** Checks the password; on success this account becomes the current user (replacing any other). */
    public void login(String username, String password, final EMCallBack callBack) {
        try {
            ChatServer.get().checkPassword(username, password);
            currentUser = username;
            succeed(callBack);
            deliverEvents();
        } catch (HyphenateException e) {
            fail(callBack, e);
        }
    }

    /**
     * unbindToken is ignored here; the Hyphenate SDK uses it to unbind the device from push
     * notifications.
     */
    public void logout(boolean unbindToken, EMCallBack callBack) {
        currentUser = null;
        succeed(callBack);
    }

    /** null when nobody is logged in */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    void clearSession() {
        currentUser = null;
    }

    String requireUser() throws HyphenateException {
        String user = currentUser;
        if (user == null) {
            throw new HyphenateException(com.hyphenate.EMError.USER_NOT_LOGIN, "Not logged in");
        }
        return user;
    }

    void succeed(final EMCallBack callBack) {
        if (callBack != null) {
            callbacks.execute(callBack::onSuccess);
        }
    }

    void fail(final EMCallBack callBack, final HyphenateException e) {
        if (callBack != null) {
            callbacks.execute(() -> callBack.onError(e.getErrorCode(), e.getMessage()));
        }
    }

    /** Hands the events waiting for the current user to the contact listener, if one is set. */
    void deliverEvents() {
        callbacks.execute(() -> {
            String user = currentUser;
            EMContactListener listener = contactManager.listener();
            if (user == null || listener == null) {
                return;
            }
            List<String[]> events = ChatServer.get().takeEvents(user);
            for (String[] e : events) {
                if (ChatServer.EVENT_INVITED.equals(e[0])) {
                    if (options.getAcceptInvitationAlways()) {
                        try {
                            ChatServer.get().accept(user, e[1]);
                            listener.onContactAdded(e[1]);
                        } catch (HyphenateException ignored) {
                            // the invitation was already answered
                        }
                    } else {
                        listener.onContactInvited(e[1], e[2]);
                    }
                } else if (ChatServer.EVENT_ACCEPTED.equals(e[0])) {
                    listener.onFriendRequestAccepted(e[1]);
                }
            }
        });
    }
}

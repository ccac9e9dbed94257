// Stand-in for the Hyphenate chat SDK's roster manager (com.hyphenate.chat.EMContactManager), reached
// through EMClient.getInstance().contactManager(); rosters and invitations live in ChatServer.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

public class EMContactManager {
    private final EMClient client;
    private volatile EMContactListener listener;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    /** Sends a friend invitation; the invited account's listener hears it when that account is logged in. */
    public void aysncAddContact(String username, String reason, EMCallBack callBack) {
        try {
            ChatServer.get().invite(client.requireUser(), username, reason);
            client.succeed(callBack);
            client.deliverEvents();
        } catch (HyphenateException e) {
            client.fail(callBack, e);
        }
    }

    /** Accepts username's invitation to the current user: both rosters then hold each other. */
    public void asyncAcceptInvitation(String username, EMCallBack callBack) {
        try {
            ChatServer.get().accept(client.requireUser(), username);
            client.succeed(callBack);
            client.deliverEvents();
        } catch (HyphenateException e) {
            client.fail(callBack, e);
        }
    }

    /** The current user's roster. */
    public List<String> getAllContactsFromServer() throws HyphenateException {
        return ChatServer.get().roster(client.requireUser());
    }

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
        client.deliverEvents();
    }

    EMContactListener listener() {
        return listener;
    }
}

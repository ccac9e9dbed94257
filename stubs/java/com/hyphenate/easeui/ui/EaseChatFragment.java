// Stand-in for EaseUI's chat screen (com.hyphenate.easeui.ui.EaseChatFragment): shows the logged-in
// account's conversation given by the arguments "userId" (peer username or group id) and "chatType"
// (1 one-to-one, 2 group), one row per message, with a text box and a send button that sends the typed
// text as the current user. Views are built in code.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds its views once in onCreateView. Each refresh then replaces the whole message list with
 * the conversation's current messages, so there is no paging or per-message update. A row is
 * aligned to the end only when its sender equals the current user; rows with a null sender sit at
 * the start.
 */
public class EaseChatFragment extends Fragment {

    protected String toChatUsername;
    protected int chatType = 1;
    protected TextView titleBar;
    protected ListView listView;
    protected EditText inputText;
    protected Button sendButton;
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            toChatUsername = args.getString("userId");
            chatType = args.getInt("chatType", 1);
        }
        Context context = inflater.getContext();
        int pad = EaseRows.dp(context, 10);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        titleBar = EaseRows.text(context, 18);
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setPadding(pad, pad, pad, pad);
        titleBar.setText(title());
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputBar.setPadding(pad, pad, pad, pad);
        inputText = new EditText(context);
        inputBar.addView(inputText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(inputText.getText().toString());
            }
        });
        inputBar.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private String title() {
        if (chatType == 2) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            return group != null ? group.getGroupName() : toChatUsername;
        }
        return EaseRows.nameOf(toChatUsername, null);
    }

    /** Sends the text to the peer (or the group); empty text is not sent. */
    protected void sendTextMessage(String content) {
        if (content == null || content.trim().isEmpty() || toChatUsername == null) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // This stub checks the status immediately after sendMessage and shows a toast on FAIL. In
        // the Hyphenate SDK, sendMessage returns before sending finishes, and the result arrives
        // later through the message's status callback.
        if (message.status() == EMMessage.Status.FAIL) {
            Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
            return;
        }
        inputText.setText("");
        refresh();
    }

    /** Reads the conversation's messages again (on the main thread). */
    public void refresh() {
        EaseRows.onMain(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    return;
                }
                messages.clear();
                EMConversation conversation = toChatUsername == null ? null
                        : EMClient.getInstance().chatManager().getConversation(toChatUsername);
                if (conversation != null) {
                    messages.addAll(conversation.getAllMessages());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = EaseRows.twoLines(context, 8, 12, 16);
            }
            EMMessage message = getItem(position);
            boolean mine = message.getFrom() != null && message.getFrom().equals(EMClient.getInstance().getCurrentUser());
            row.setGravity(mine ? Gravity.END : Gravity.START);
            ((TextView) row.getChildAt(0)).setText(EaseRows.nameOf(message.getFrom(), null));
            ((TextView) row.getChildAt(1)).setText(message.getBody().getMessage());
            return row;
        }
    }
}

// Stand-in for EaseUI's conversation list screen (com.hyphenate.easeui.ui.EaseConversationListFragment):
// a title bar over the logged-in account's conversations, most recent first, each row with the peer's
// nickname (or the group's name) and the last message's text; a row click goes to the listener. The
// list is read again on every resume. Views are built in code.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Each refresh takes every conversation from the chat manager and redraws the list. A row click
 * passes the conversation at the same position in conversationList to the listener.
 */
public class EaseConversationListFragment extends Fragment {

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    protected final List<EMConversation> conversationList = new ArrayList<>();
    protected TextView titleBar;
    protected ListView listView;
    private boolean titleBarHidden;
    private EaseConversationListItemClickListener listItemClickListener;
    private ConversationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = EaseRows.text(context, 18);
        titleBar.setText("会话");
        titleBar.setGravity(Gravity.CENTER);
        int pad = EaseRows.dp(context, 12);
        titleBar.setPadding(pad, pad, pad, pad);
        titleBar.setVisibility(titleBarHidden ? View.GONE : View.VISIBLE);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listItemClickListener != null) {
                    listItemClickListener.onListItemClicked(conversationList.get(position));
                }
            }
        });
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** May be called before the view exists. */
    public void hideTitleBar() {
        titleBarHidden = true;
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        listItemClickListener = listener;
    }

    /** Reads the conversations again (on the main thread). */
    public void refresh() {
        EaseRows.onMain(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    return;
                }
                conversationList.clear();
                // No sorting or filtering happens here: rows keep the order of the map's values,
                // and conversations without messages are listed too. EaseUI's own list drops empty
                // conversations and sorts the rest by last message time.
                conversationList.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversationList.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversationList.get(position);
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
                row = EaseRows.twoLines(context, 10, 16, 13);
            }
            EMConversation conversation = getItem(position);
            String id = conversation.conversationId();
            String name;
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(id);
                name = group != null ? group.getGroupName() : id;
            } else {
                name = EaseRows.nameOf(id, null);
            }
            EMMessage last = conversation.getLastMessage();
            ((TextView) row.getChildAt(0)).setText(name);
            ((TextView) row.getChildAt(1)).setText(last == null ? "" : last.getBody().getMessage());
            return row;
        }
    }
}

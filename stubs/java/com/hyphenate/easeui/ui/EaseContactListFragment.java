// Stand-in for EaseUI's contact list screen (com.hyphenate.easeui.ui.EaseContactListFragment): lists the
// contacts map it is given, each row with the avatar and nickname the profile provider gives, and
// reports a click with the row's EaseUser. Views are built in code.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows come only from the map passed to setContactsMap, copied and sorted each time getContactList
 * runs. A click is reported through contactList by position, so the list must match what the
 * adapter last showed.
 */
public class EaseContactListFragment extends Fragment {

    public interface EaseContactListItemClickListener {
        void onListItemClicked(EaseUser user);
    }

    /** The rows shown, by username. */
    protected List<EaseUser> contactList = new ArrayList<>();
    protected ListView listView;
    private volatile Map<String, EaseUser> contactsMap;
    private EaseContactListItemClickListener listItemClickListener;
    private ContactAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        getContactList();
        setUpView();
        return listView;
    }

    /** Binds the list to its rows and the click listener. */
    protected void setUpView() {
        adapter = new ContactAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listItemClickListener != null) {
                    listItemClickListener.onListItemClicked(contactList.get(position));
                }
            }
        });
    }

    /** Fills contactList from the contacts map, ordered by username. */
    protected void getContactList() {
        List<EaseUser> users = new ArrayList<>();
        Map<String, EaseUser> map = contactsMap;
        if (map != null) {
            users.addAll(new HashMap<>(map).values());
        }
        // The stub sorts by plain username string order only, whereas EaseUI's own contact list
        // orders contacts by their initial letter.
        Collections.sort(users, (a, b) -> String.valueOf(a.getUsername()).compareTo(String.valueOf(b.getUsername())));
        contactList.clear();
        contactList.addAll(users);
    }

    /** May be called from any thread; the shown list follows on the main thread. */
    public void setContactsMap(Map<String, EaseUser> contactsMap) {
        this.contactsMap = contactsMap;
        refresh();
    }

    public void setContactListItemClickListener(EaseContactListItemClickListener listener) {
        listItemClickListener = listener;
    }

    /** Reloads the rows from the contacts map (on the main thread). */
    public void refresh() {
        EaseRows.onMain(new Runnable() {
            @Override
            public void run() {
                if (listView == null || adapter == null) {
                    return;
                }
                getContactList();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private class ContactAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return contactList.size();
        }

        @Override
        public EaseUser getItem(int position) {
            return contactList.get(position);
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
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                int pad = EaseRows.dp(context, 10);
                row.setPadding(pad, pad, pad, pad);
                ImageView avatar = new ImageView(context);
                avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int size = EaseRows.dp(context, 40);
                row.addView(avatar, new LinearLayout.LayoutParams(size, size));
                TextView name = EaseRows.text(context, 16);
                name.setPadding(pad, 0, 0, 0);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            EaseUser user = getItem(position);
            EaseUser shown = EaseRows.profile(user.getUsername(), user);
            ((TextView) row.getChildAt(1)).setText(EaseRows.nameOf(user.getUsername(), user));
            String avatar = shown.getAvatar() != null ? shown.getAvatar() : user.getAvatar();
            EaseRows.avatar((ImageView) row.getChildAt(0), avatar);
            return row;
        }
    }
}

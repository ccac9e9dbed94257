/*
 * Shows contacts with an avatar and nickname. Tapping a row opens ChatAcivity for that contact.
 * The tap starts the chat directly from onBindViewHolder, passing the contact's username as
 * "userId" and a chatType of 1. setList replaces the backing list without notifying, and
 * setOnItemclickListener only stores a callback.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.ChatAcivity;
import com.hx.tubanqinzi.entity.db.bean.Contact;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.List;

/**
 * 联系人列表,点击进入单聊
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {
    private List<Contact> contacts;
    private OnItemClickListener listener;
    private Context context;

    /**
     * This context is used to inflate rows, to load avatars with Glide and to start the chat
     * activity.
     */
    public ContactAdapter(Context applicationContext, List<Contact> contacts) {
        this.context = applicationContext;
        this.contacts = contacts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = null;
        ViewHolder viewHolder;
        if (contactView == null){
            contactView = View.inflate(context, R.layout.contactlist, null);
            viewHolder = new ViewHolder(contactView);
            contactView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) contactView.getTag();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Contact contact = contacts.get(position);
        // The avatar path is appended to HttpURL.URL.
        Glide.with(context).load(HttpURL.URL + contact.getUsericon()).into(holder.usericon_contact);
        holder.username_contact.setText(contact.getNickname());
        // A new click listener is set on every bind. It captures the contact at this position, so
        // a recycled row opens the right chat.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatAcivity.class);
                // The chat is keyed by the contact's username, not the nickname shown in the row.
                intent.putExtra("userId",contact.getUsername());
                intent.putExtra("chatType",1);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the current contacts list.
        return contacts.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView usericon_contact;
        private TextView username_contact;

        public ViewHolder(View itemView) {
            super(itemView);
            usericon_contact = (ImageView) itemView.findViewById(R.id.usericon_contact);
            username_contact = (TextView) itemView.findViewById(R.id.username_contact);
        }
    }

    /**
     * Only the reference changes and no notify method is called here, so the RecyclerView shows
     * the new list only after a separate notify call.
     */
    public void setList(List<Contact> contacts) {
        this.contacts = contacts;
    }

    /**
     * 回调接口
     */
    public interface OnItemClickListener{
        /**
         * Reports a clicked position and its view.
         */
        void click(int position, View view);
    }

    /**
     * Stores the callback in listener. The row tap handler in onBindViewHolder does not read it.
     */
    public void setOnItemclickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}

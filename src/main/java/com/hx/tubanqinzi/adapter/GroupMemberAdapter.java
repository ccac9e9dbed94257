/*
 * Shows the contacts picked for a group as avatar images, one ImageView created in code per
 * contact. The list reference is held rather than copied, so setList must be called to display a
 * new selection.
 */
package com.hx.tubanqinzi.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.activity.AddFriendToGroupActivity;
import com.hx.tubanqinzi.entity.db.bean.Contact;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.List;

/**
 * 通讯录中选中好友添加到群中的集合
 *
 */
public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.ViewHoler> {


    private AddFriendToGroupActivity contaxt;
    private List<Contact> add;

    /**
     * @param addFriendToGroupActivity
     * @param addContacts              选中的集合
     */
    public GroupMemberAdapter(AddFriendToGroupActivity addFriendToGroupActivity, List<Contact> addContacts) {

        this.contaxt = addFriendToGroupActivity;
        this.add = addContacts;

    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {

        ImageView imageView = new ImageView(contaxt);


        return new ViewHoler(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHoler holder, int position) {

        ImageView image = (ImageView) holder.itemView;
        // The avatar address is HttpURL.URL followed by the contact's usericon path.
        Contact contact = add.get(position);
        Glide.with(contaxt)
                .load(HttpURL.URL + contact.getUsericon())
                .into(image);
    }


    @Override
    public int getItemCount() {


        return add.size();
    }

    /**
     * 刷新数据
     *
     * @param addContacts
     */
    public void setList(List<Contact> addContacts) {
        // Replaces the list reference and redraws all cells.
        this.add = addContacts;
        notifyDataSetChanged();
    }

    class ViewHoler extends RecyclerView.ViewHolder {

        public ViewHoler(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Shows contacts in a RecyclerView for adding friends to a group, each row with a nickname, an
 * icon and a checkbox. The tick state lives in a sparse boolean array keyed by adapter position,
 * so it survives row recycling. Every change of a tick is recorded there and then passed to an
 * optional listener set through onSetBoxCheck.
 */
package com.hx.tubanqinzi.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.AddFriendToGroupActivity;
import com.hx.tubanqinzi.entity.db.bean.Contact;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.List;

public class FrendsMemberAdapter extends RecyclerView.Adapter<FrendsMemberAdapter.ViewHoler>{
    private List<Contact> contactss;
    private AddFriendToGroupActivity contaxt;
    /**
     * Tick state per position; a position never ticked reads as false. The keys are positions, not
     * contacts, so a changed list keeps its ticks at the same positions.
     */
    private SparseBooleanArray checked = new SparseBooleanArray();

    public FrendsMemberAdapter(AddFriendToGroupActivity addFriendToGroupActivity, List<Contact> contacts) {
        this.contaxt=addFriendToGroupActivity;
        this.contactss=contacts;
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHoler viewHoler;
        View view=null;
        if(view==null){
            // Inflates a new row each time the RecyclerView asks for one; recycling is left to the
            // RecyclerView itself.
            view=View.inflate(contaxt, R.layout.item_parent_group,null);
            viewHoler=new ViewHoler(view);
            view.setTag(viewHoler);
        }else {
            viewHoler= (ViewHoler) view.getTag();
        }
        return viewHoler;
    }

    @Override
    public void onBindViewHolder(ViewHoler holder,final  int position) {

        // The icon path is appended to the server base URL before loading.
        Contact contact = contactss.get(position);
        holder.name.setText(contact.getNickname());
            Glide.with(contaxt).load(HttpURL.URL+contact.getUsericon()).into(holder.icon);
        // Replacing the listener on bind keeps the reported position current. The old listener is
        // taken off before the tick is set from this position's state, so a recycled row shows
        // its own contact's tick and setting it reports nothing.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(checked.get(position));
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The new state is stored first, so a later rebind of this position shows the same
                // tick.
                checked.put(position, isChecked);
                if (l != null) {
                    l.onBox(isChecked,position);
                }
            }
        });
    }

    /**
     * Sets the single receiver of tick changes; a later call replaces it, and null stops the
     * reports.
     */
    public void onSetBoxCheck(boxCheck l) {
        this.l = l;
    }

    private boxCheck l;

    /**
     * Receives the new tick state and the position of the contact that changed.
     */
    public interface boxCheck{
        public void onBox(boolean isChecked,int position);
    }

    @Override
    public int getItemCount() {
        // One row per contact in the list given to the constructor.
        return contactss.size();
    }

    /**
     * Looks up the checkbox, name and icon once per created row.
     */
    class ViewHoler extends RecyclerView.ViewHolder{
        private final CheckBox checkbox;
        private final TextView name;
        private final ImageView icon;

        public ViewHoler(View itemView) {
            super(itemView);
                name=itemView.findViewById(R.id.name);
                icon=itemView.findViewById(R.id.icon);
                checkbox=itemView.findViewById(R.id.checkbox);
        }
    }
}

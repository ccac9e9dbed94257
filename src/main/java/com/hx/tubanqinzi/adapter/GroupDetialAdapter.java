/*
 * Shows a group's members as square avatars followed by one extra add cell, and opens the screen
 * for adding members when that cell is tapped. The cell size comes from the display width read
 * once in the constructor. The add cell sits at the index equal to the member count, which is why
 * the item count is one more than the list size.
 */
package com.hx.tubanqinzi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.AddFriendToGroupActivity;
import com.hx.tubanqinzi.entity.GroupMember;
import com.hx.tubanqinzi.http.HttpURL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建群员工adapter
 *
 */
public class GroupDetialAdapter extends RecyclerView.Adapter<GroupDetialAdapter.ViewHolder> {

    private final String id;
    private List<GroupMember> imglist;

    private Activity context;
    private final int width;
    private String TAG = this.getClass().getSimpleName();

    /**
     * 从外面传递像集合
     *
     * @param infoPublishActivity
     * @param imgList
     */
    public GroupDetialAdapter(Activity infoPublishActivity, ArrayList<GroupMember> imgList, String id) {
        this.context = infoPublishActivity;
        this.imglist = imgList;
        width = infoPublishActivity.getWindowManager().getDefaultDisplay().getWidth();
        this.id = id;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell is a bare ImageView; its size and margins are set at bind time through layout
        // params.
        ImageView im = new ImageView(context);

        return new ViewHolder(im);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Each cell is a fifth of the display width: with a 1080 px display, w is 216 and the left
        // margin w/4 is 54.
        final int w = width / 5;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w);

        if (imglist.size() > 0 && position < imglist.size()) {
            Glide.with(context)
                    .load(HttpURL.URL + imglist.get(position).getHeadimg())
                    .into((ImageView) holder.itemView);
            ((ImageView) holder.itemView).setScaleType(ImageView.ScaleType.CENTER_CROP);
            lp.setMargins((int) (w * 1.0F / 4), 10, 10, 10);
            // Positions 0, 3, 6 and so on also get a right margin of w/4 instead of 10.
            if (position % 3 == 0) {
                lp.setMargins((int) (w * 1.0F / 4), 10, (int) (w * 1.0F / 4), 10);
            } else {
                lp.setMargins((int) (w * 1.0F / 4), 10, 10, 10);
            }
        }

        // With an empty member list, only this add cell is shown, at position 0.
        if (position == imglist.size()) {
            ((ImageView) holder.itemView).setImageResource(R.drawable.add);
            lp.setMargins((int) (w * 1.0F / 4), 10, 10, 10);
        }
        holder.itemView.setLayoutParams(lp);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //传递参数，进行添加员工
                if (position == imglist.size()) {
                    // The member list goes along as a Serializable extra with the group id, and
                    // the result comes back to the activity under request code 0.
                    Intent intent = new Intent(context, AddFriendToGroupActivity.class);
                    intent.putExtra("image", (Serializable) imglist);
                    intent.putExtra("id", id);
                    context.startActivityForResult(intent, 0);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return imglist.size() + 1;
    }

    /**
     * 刷新集合
     *
     * @param groupMembers
     */
    public void setList(ArrayList<GroupMember> groupMembers) {
        // Keeps the given list itself rather than a copy and redraws every cell, including the add
        // cell.
        this.imglist = groupMembers;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

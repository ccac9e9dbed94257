/*
 * Binds a list of CommentsBean to comment rows in a RecyclerView. Each row shows the username, the
 * add time, the content, and an avatar loaded from HttpURL.URL plus the head image path. setList
 * swaps the backing list and calls notifyDataSetChanged so all rows rebind.
 */
package com.hx.tubanqinzi.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.CommentsBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.List;

/**
 * 类说明:评论适配器
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentsViewHolder> {
    private FragmentActivity context;
    private List<CommentsBean> list;

    public CommentsAdapter(FragmentActivity activity, List<CommentsBean> list) {
        this.context = activity;
        this.list = list;
    }

    @Override
    public CommentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = null;
        CommentsViewHolder commentsViewHolder;
        if (convertView == null){
            convertView = View.inflate(context, R.layout.comment, null);
            commentsViewHolder = new CommentsViewHolder(convertView);
            convertView.setTag(commentsViewHolder);
        }else {
            commentsViewHolder = (CommentsViewHolder) convertView.getTag();
        }
        return commentsViewHolder;
    }

    @Override
    public void onBindViewHolder(CommentsViewHolder holder, int position) {
        // Reads straight from the shared list, so any change to it must be followed by a notify
        // call before the next bind.
        CommentsBean commentsBean = list.get(position);
        holder.comment_name.setText(commentsBean.getUsername());
        holder.comment_time.setText(commentsBean.getComment_add_time());
        holder.comment_content.setText(commentsBean.getUser_content());
        // Avatars use the HttpURL.URL base, not imgIP, and no placeholder is set.
        Glide.with(context).load(HttpURL.URL + commentsBean.getHeadimg()).into(holder.commont_head);
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list, so an empty list shows nothing.
        return list.size();
    }

    /**
     * Holds the avatar and the three text views of one comment row.
     */
    class CommentsViewHolder extends RecyclerView.ViewHolder {
        private ImageView commont_head;
        private TextView comment_content;
        private TextView comment_name;
        private TextView comment_time;


        public CommentsViewHolder(View itemView) {
            super(itemView);
            commont_head = (ImageView) itemView.findViewById(R.id.commont_head);
            comment_content = (TextView) itemView.findViewById(R.id.comment_content);
            comment_name = (TextView) itemView.findViewById(R.id.comment_name);
            comment_time = (TextView) itemView.findViewById(R.id.comment_time);
        }
    }

    public void setList(List<CommentsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}

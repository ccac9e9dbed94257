/*
 * Lists official notices in a RecyclerView, showing each notice's title and text. Tapping one
 * opens WebAcitvity with the notice id and isrules set to false. The context is typed as
 * PushFromOfficialActicity, so that activity is the one that must host the list.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.PushFromOfficialActicity;
import com.hx.tubanqinzi.activity.WebAcitvity;
import com.hx.tubanqinzi.entity.Notice;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
    private PushFromOfficialActicity context;
    private List<Notice> noticesList;

    public NoticeAdapter(PushFromOfficialActicity context, List<Notice> noticesList) {
        this.context = context;
        this.noticesList = noticesList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = null;
        ViewHolder viewHolder = null;
        // Every call inflates a fresh notice_offical row. RecyclerView itself recycles the holders
        // this method returns.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.notice_offical, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Notice notice = noticesList.get(position);
        holder.notice_title.setText(notice.getNotice_title());
        holder.notice_content.setText(notice.getNotice_text());
        // The listener is set on every bind, so a recycled holder opens the notice it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebAcitvity.class);
                intent.putExtra("id", notice.getNotice_id());
                intent.putExtra("isrules",false);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so a null list passed to the constructor or to
        // setList throws here.
        return noticesList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView notice_title;
        private TextView notice_content;

        public ViewHolder(View convertView) {
            super(convertView);
            notice_title = (TextView) convertView.findViewById(R.id.notice_title);
            notice_content = (TextView) convertView.findViewById(R.id.notice_content);
        }
    }

    /**
     * Replaces the notices and asks the RecyclerView to rebind all rows.
     */
    public void setList(List<Notice> noticesList) {
        this.noticesList = noticesList;
        notifyDataSetChanged();
    }
}

/*
 * Shows donation records in a ListView. Each row gets the record's time, content, area and phone,
 * plus its first image when one exists. A long press on a row is forwarded with its position to a
 * listener registered through setOnLongClickListener. setList replaces the records and redraws.
 */
package com.hx.tubanqinzi.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.MyJuanzengBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.List;

public class MyJuanzengAdapter extends BaseAdapter {
    private FragmentActivity fragmentActivity;
    private List<MyJuanzengBean> myJuanzengBeen;
    /**
     * Single optional long-press callback. It stays null until set, and while it is null long
     * presses do nothing here.
     */
    private MyJuanzengAdapter.OnLongClickListener l;

    public MyJuanzengAdapter(FragmentActivity fragmentActivity, List<MyJuanzengBean> myJuanzengBeen) {

        this.fragmentActivity = fragmentActivity;
        this.myJuanzengBeen = myJuanzengBeen;
    }

    @Override
    public int getCount() {
        return myJuanzengBeen.size();
    }

    @Override
    public MyJuanzengBean getItem(int position) {
        return myJuanzengBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Same recycling pattern as a plain ListView adapter: a row is inflated only when none is
        // offered, and its holder is kept in the tag.
        if (view == null) {
            view = View.inflate(fragmentActivity, R.layout.item_my_donate, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MyJuanzengBean myJuanzengBean = myJuanzengBeen.get(i);
        viewHolder.my_donate_time.setText(myJuanzengBean.getAu_add_time());
        viewHolder.my_donate_name.setText(myJuanzengBean.getAu_content());
        viewHolder.my_donate_area.setText(myJuanzengBean.getAu_area());
        viewHolder.my_donate_tel.setText(myJuanzengBean.getAu_tel());
        // Only the first image is used. Records with a null or empty image list skip the load
        // entirely.
        if (myJuanzengBean.getImg() != null && !myJuanzengBean.getImg().isEmpty()) {
            // Image paths are appended to HttpURL.URL, unlike the order adapters, which prefix
            // HttpURL.imgIP.
            Glide.with(fragmentActivity).load(HttpURL.URL + myJuanzengBean.getImg().get(0)).error(R.mipmap.image).into(viewHolder.my_donate_icon);
        }
        // The listener is rebuilt on each bind so that it captures the current position i.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (l != null) {
                    l.click(i, v);
                }
                // Returning false leaves the long press unconsumed, so the view's own long-click
                // handling can still run afterwards.
                return false;
            }
        });
        return view;
    }

    public void setOnLongClickListener(MyJuanzengAdapter.OnLongClickListener l) {
        this.l = l;
    }

    /**
     * Callback that receives the row position and the pressed view.
     */
    public interface OnLongClickListener {
        public void click(int position, View v);
    }

    class ViewHolder {
        private TextView my_donate_time;
        private TextView my_donate_name;
        private TextView my_donate_tel;
        private ImageView my_donate_icon;
        private TextView my_donate_area;


        public ViewHolder(View convertView) {

            my_donate_name = (TextView) convertView.findViewById(R.id.my_donate_name);
            my_donate_time = (TextView) convertView.findViewById(R.id.my_donate_time);
            my_donate_icon = (ImageView) convertView.findViewById(R.id.my_donate_icon);
            my_donate_area = (TextView) convertView.findViewById(R.id.my_donate_area);
            my_donate_tel = convertView.findViewById(R.id.my_donate_tel);

        }
    }

    public void setList(List<MyJuanzengBean> myJuanzengBeen) {
        this.myJuanzengBeen = myJuanzengBeen;
        notifyDataSetChanged();
    }
}

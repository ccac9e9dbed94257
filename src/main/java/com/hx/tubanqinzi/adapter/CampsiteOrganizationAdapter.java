/*
 * Lists ClassBean items in one shared row layout, and the constructor's type decides which fields
 * fill which text views. Types 0 and 4 prefix the image path with HttpURL.binner, types 1 to 3
 * with HttpURL.imgIP, and each failed load shows gray. Each row first clears Glide on its image
 * view and then binds only the fields for the current type. For a type outside 0 to 4, nothing is
 * bound after the clear. setList swaps in a new list and invalidates the view.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.ClassBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.ArrayList;
import java.util.List;

/**
 * 露营地点,校舍信息,儿童乐园列表
 */
public class CampsiteOrganizationAdapter extends BaseAdapter {
    private static final String TAG = "CampsiteOrganizationAdapter";
    private Context context;
    private List<ClassBean> list;
    /**
     * Picks the field mapping in getView. It is fixed for the adapter's life, so every row uses
     * the same branch.
     */
    private int type;

    public CampsiteOrganizationAdapter(Context context, List<ClassBean> list, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ClassBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_campsite_organization, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Clearing cancels any pending load into this recycled image view and empties it. Without
        // this, a row with no image could show, or later receive, the previous row's picture.
        Glide.clear(viewHolder.item_campsite_organization_image);
        //露营地点
        if (type == 0 ){
            // Both a null image and the literal text "null" skip loading, so the row stays without
            // an image in that case.
            if (getItem(position).getImage() != null && !getItem(position).getImage().equals("null")){
                // For campsites, a failed load shows R.color.gray instead of an image.
                Glide.with(context).load(HttpURL.binner + getItem(position).getImage()).error(R.color.gray).into(viewHolder.item_campsite_organization_image);
            }
            viewHolder.item_campsite_organization_info.setText(getItem(position).getMessage());
            viewHolder.item_campsite_organization_name.setText(getItem(position).getName());
            // Shows a time range, for example a start of "9:00" and an end of "17:00" give
            // "9:00-17:00". Java string concatenation turns a null end into the text "null".
            viewHolder.item_campsite_organization_time.setText(getItem(position).getTime() + "-" + getItem(position).getEndTime());
        }
        //校舍信息
        else if (type == 1){
            // School entries use the imgIP base and show the address, with a "地址:" prefix, in the
            // time view.
            if (getItem(position).getImage() != null && !getItem(position).getImage().equals("null"))
                Glide.with(context).load(HttpURL.imgIP + getItem(position).getImage()).error(R.color.gray).into(viewHolder.item_campsite_organization_image);
            viewHolder.item_campsite_organization_info.setText(getItem(position).getMessage());
            viewHolder.item_campsite_organization_name.setText(getItem(position).getName());
            viewHolder.item_campsite_organization_time.setText("地址:" + getItem(position).getAddress());
        }
        //乐园列表
        else if (type == 2){
            // Park entries are bound exactly like school entries.
            if (getItem(position).getImage() != null && !getItem(position).getImage().equals("null"))
                Glide.with(context).load(HttpURL.imgIP + getItem(position).getImage()).error(R.color.gray).into(viewHolder.item_campsite_organization_image);
            viewHolder.item_campsite_organization_info.setText(getItem(position).getMessage());
            viewHolder.item_campsite_organization_name.setText(getItem(position).getName());
            viewHolder.item_campsite_organization_time.setText("地址:" + getItem(position).getAddress());
        }
        //校园活动列表
        else if (type == 3){
            // Campus activities never set the info view, so it keeps whatever text the layout
            // inflates with.
            if (getItem(position).getImage() != null && !getItem(position).getImage().equals("null"))
                Glide.with(context).load(HttpURL.imgIP + getItem(position).getImage()).error(R.color.gray).into(viewHolder.item_campsite_organization_image);
            viewHolder.item_campsite_organization_name.setText(getItem(position).getName());
            viewHolder.item_campsite_organization_time.setText(getItem(position).getTime());
        }else if (type == 4){
            if (getItem(position).getImage() != null && !getItem(position).getImage().equals("null"))
                Glide.with(context).load(HttpURL.binner + getItem(position).getImage()).error(R.color.gray).into(viewHolder.item_campsite_organization_image);
            viewHolder.item_campsite_organization_name.setText(getItem(position).getName());
            // For type 4 the message goes into the time view, and the info view is left unset.
            viewHolder.item_campsite_organization_time.setText(getItem(position).getMessage());
        }
        return convertView;
    }

    /**
     * Replaces the list reference and calls notifyDataSetInvalidated rather than
     * notifyDataSetChanged.
     */
    public void setList(ArrayList<ClassBean> videolist) {
        this.list = videolist;
        notifyDataSetInvalidated();
    }

    /**
     * Caches the row's four views. It is stored as the row's tag so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        private ImageView item_campsite_organization_image;
        private TextView item_campsite_organization_name;
        private TextView item_campsite_organization_info;
        private TextView item_campsite_organization_time;


        public ViewHolder(View view) {
            item_campsite_organization_image = (ImageView) view.findViewById(R.id.item_campsite_organization_image);
            item_campsite_organization_name = (TextView) view.findViewById(R.id.item_campsite_organization_name);
            item_campsite_organization_info = (TextView) view.findViewById(R.id.item_campsite_organization_info);
            item_campsite_organization_time = (TextView) view.findViewById(R.id.item_campsite_organization_time);
        }
    }
}

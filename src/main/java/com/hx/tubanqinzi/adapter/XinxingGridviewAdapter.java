/*
 * Supplies ClassBean items to a grid, one cell per item from item_tjkc_gridview, each showing an
 * image and a name. getView reuses cells through the ViewHolder kept in the view tag, and setList
 * swaps the backing list before asking the grid to redraw.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.text.TextUtils;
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

/**
 * 类名: XinxingGridviewAdapter
 */
public class XinxingGridviewAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<ClassBean> list;
    private String TAG = XinxingGridviewAdapter.class.getSimpleName();


    public XinxingGridviewAdapter(Context context, ArrayList<ClassBean> list) {
        this.context = context;
        this.list = list;
    }
    /**
     * The reference is replaced before notifying, so the new list is in place even if the
     * notification fails; an IndexOutOfBoundsException thrown by notifyDataSetChanged is caught
     * and dropped without logging.
     */
    public void setList(ArrayList<ClassBean> list){
        this.list=list;
        try{
            notifyDataSetChanged();
        }catch (IndexOutOfBoundsException e){

        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tjkc_gridview, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An empty or missing image path shows the placeholder.
        Glide.with(context).load(TextUtils.isEmpty(getItem(position).getImage())?R.mipmap.picture:HttpURL.imgIP + getItem(position).getImage()).into(viewHolder.main_tjkc_image);
        viewHolder.main_tjkc_name.setText(getItem(position).getName());
        return convertView;
    }
    /**
     * A static holder that caches the image and name views, found once for each inflated cell.
     */
    static class ViewHolder {
        private ImageView main_tjkc_image;
        private TextView main_tjkc_name;
        public ViewHolder(View convertView) {
            main_tjkc_image = (ImageView) convertView.findViewById(R.id.main_tjkc_image);
            main_tjkc_name = (TextView) convertView.findViewById(R.id.main_tjkc_name);
        }
    }
}

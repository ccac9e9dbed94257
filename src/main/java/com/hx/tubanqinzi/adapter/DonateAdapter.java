/*
 * Shows donation activities in a list, recycling row views through the usual convertView and
 * holder pattern. Each row shows a banner image stretched to the screen width at a two-to-three
 * height ratio, the activity name, a two-line description and the participant count. Banner paths
 * are appended to a separate image base URL rather than the general server URL. setList replaces
 * the data and redraws.
 */
package com.hx.tubanqinzi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.DonateBean;
import com.hx.tubanqinzi.http.HttpURL;

import java.util.List;

public class DonateAdapter extends BaseAdapter{
    private List<DonateBean.DataBean> list;
    private Context context;

    public DonateAdapter(Context context, List<DonateBean.DataBean> list) {

        this.list = list;
        this.context=context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DonateBean.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder holder;
        // A null convertView means a new row; otherwise the holder saved in its tag is reused and
        // only the data is rebound.
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_juanzeng,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        // Every field below is set on each bind, so a recycled row shows nothing left over from
        // its previous position.
        DonateBean.DataBean dataBean = list.get(position);

        // The image view's context must be an Activity for this cast to succeed; the screen width
        // is read on each bind.
        int width = ((Activity) holder.item_juanzeng_image.getContext()).getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = holder.item_juanzeng_image.getLayoutParams();
        layoutParams.width=width;
        // The height is two thirds of the width, e.g. a 1080-pixel-wide screen gives a
        // 720-pixel-high banner.
        layoutParams.height= (int) (width*0.6666667f);



        Glide.with(context).load(HttpURL.binner+dataBean.getActivity_img()).into(holder.item_juanzeng_image);
        holder.item_juanzeng_name.setText(dataBean.getActivity_name());
        // The description always occupies exactly two lines, whatever its length, so rows keep an
        // even height.
        holder.item_juanzeng_info.setLines(2);
        holder.item_juanzeng_info.setText(dataBean.getActivity_desc());
        holder.item_juanzeng_time.setText("参与人:"+dataBean.getTakecount());
        holder.item_juanzeng_cent.setText(dataBean.getActivity_desc());
        return convertView;
    }

    /**
     * Replaces the list reference and redraws every visible row.
     */
    public void setList(List<DonateBean.DataBean> datalist) {
        this.list=datalist;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views so binding skips repeated lookups.
     */
    class ViewHolder{
        private ImageView item_juanzeng_image;
        private TextView item_juanzeng_name;
        private TextView item_juanzeng_info;
        private TextView item_juanzeng_time;
        private TextView item_juanzeng_cent;

        public ViewHolder(View view) {
            item_juanzeng_image = (ImageView) view.findViewById(R.id.item_juanzeng_image);
            item_juanzeng_name = (TextView) view.findViewById(R.id.item_juanzeng_name);
            item_juanzeng_info = (TextView) view.findViewById(R.id.item_juanzeng_info);
            item_juanzeng_time = (TextView) view.findViewById(R.id.item_juanzeng_time);
            item_juanzeng_cent=view.findViewById(R.id.item_juanzeng_cent);
        }
    }
}

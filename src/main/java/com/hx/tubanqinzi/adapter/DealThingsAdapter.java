/*
 * Binds a list of trade-entry beans to list rows, showing the add time, the text, the red price,
 * each entry's own head image and a strip of square thumbnails. As in the sibling adapter, row
 * views are cached per position in a map rather than recycled from the view the list passes in. A
 * tap on a row or its image strip starts a details activity with the bean as the "room" extra; no
 * position is passed and no result is requested. setList swaps the data and redraws.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.ShareClassroomDetailsActivity2;
import com.hx.tubanqinzi.entity.DealThingsBean;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.view.RoundImageView;

import java.util.HashMap;
import java.util.List;

public class DealThingsAdapter extends BaseAdapter {
    private String TAG=getClass().getSimpleName();
    private Context context;
    /**
     * Position-to-view cache; entries are added and never removed, so each position inflates once
     * and keeps its view even after setList.
     */
    HashMap<Integer,View> lmap=new HashMap<>();
    private int width;
    private List<DealThingsBean.DataBean> data;

    /**
     * The width, in pixels, is divided by three to size each thumbnail.
     */
    public DealThingsAdapter(Context activity, List<DealThingsBean.DataBean> data,int width) {
        this.data=data;
        this.context=activity;
        this.width=width;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DealThingsBean.DataBean getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view1;
        DealThingsViewHoler holer;
        // The recycled view argument goes unused; the cache alone decides whether to inflate.
        if(lmap.get(i)==null){
            LayoutInflater systemService = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view1 = systemService.inflate(R.layout.item_shareclassroom_shareroom, viewGroup, false);
             holer=new DealThingsViewHoler(view1);
            view1.setTag(holer);
            lmap.put(i,view1);
        }else {
            view1=lmap.get(i);
            holer= (DealThingsViewHoler) view1.getTag();
        }
        // Final so both click listeners can capture the bean bound at this position.
        final DealThingsBean.DataBean dataBean = data.get(i);
        List<DealThingsBean.DataBean.TImgBean> img = dataBean.getT_img();
        holer.share_classroom_shareclass_date.setText(dataBean.getT_add_time());
        holer.share_classroom_shareclass_des.setText(dataBean.getT_text());
        holer.share_classroom_shareclass_uname.setText("价格:"+dataBean.getT_price());
        holer.share_classroom_shareclass_uname.setTextColor(Color.RED);

        // Unlike the sibling adapter, the avatar comes from each entry's own head image path,
        // appended to the server base URL.
        Glide.with(context).load(HttpURL.URL+dataBean.getHeadimg()).into(holer.share_classroom_shareclass_user);
       // The thumbnails are rebuilt from scratch; a null image list leaves none.
       holer.share_classroom_shareclass_imgcontent.removeAllViews();
       if(img!=null){
           for (int j = 0; j < img.size(); j++) {
               ImageView iv=new ImageView(context);
               // A width of 900 gives 300-pixel square thumbnails, plus 20 pixels of right margin
               // and 15 above and below.
               int iwidth=width/3;
               LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(iwidth,iwidth);
               layoutParams.setMargins(0,15,20,15);
               iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
               iv.setLayoutParams(layoutParams);
               // A thumbnail that fails to load falls back to the same drawable used by the
               // sibling adapter.
               Glide.with(context).load(HttpURL.URL+img.get(j).getT_img()).error(R.mipmap.huiyuanka).into(iv);
               holer.share_classroom_shareclass_imgcontent.addView(iv);
           }
        holer.share_classroom_shareclass_imgcontent.setClickable(false);
       }

        // The strip and the whole row open the same screen, so a tap landing on the images behaves
        // the same as one elsewhere in the row.
        holer.share_classroom_shareclass_imgcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ShareClassroomDetailsActivity2.class);
                intent.putExtra("room",dataBean);
                context.startActivity(intent);
            }
        });

        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ShareClassroomDetailsActivity2.class);
                intent.putExtra("room",dataBean);
                context.startActivity(intent);
            }
        });

        return view1;
    }

    class DealThingsViewHoler{
        private LinearLayout share_classroom_shareclass_imgcontent;
        private TextView share_classroom_shareclass_des;
        private TextView share_classroom_shareclass_uname;
        private TextView share_classroom_shareclass_date;
        private RoundImageView share_classroom_shareclass_user;

        /**
         * Looks up the row's child views once, when the row is first inflated for its position.
         */
        public DealThingsViewHoler(View view) {
            share_classroom_shareclass_imgcontent = (LinearLayout) view.findViewById(R.id.share_classroom_shareclass_imgcontent);
            share_classroom_shareclass_imgcontent.requestDisallowInterceptTouchEvent(true);
            share_classroom_shareclass_des = ((TextView) view.findViewById(R.id.share_classroom_shareclass_des));
            share_classroom_shareclass_uname = ((TextView) view.findViewById(R.id.share_classroom_shareclass_uname));
            share_classroom_shareclass_date = ((TextView) view.findViewById(R.id.share_classroom_shareclass_date));
            share_classroom_shareclass_user = ((RoundImageView) view.findViewById(R.id.share_classroom_shareclass_user));
        }
    }

    /**
     * Swaps in the new list and redraws; the cached row views are rebound with the new beans by
     * position.
     */
    public void setList(List<DealThingsBean.DataBean> datas) {
        this.data=datas;
        notifyDataSetChanged();
    }
}

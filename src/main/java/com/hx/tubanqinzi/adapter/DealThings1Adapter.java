/*
 * Binds a list of trade-entry beans to list rows, each showing the add time, the text, the price
 * in red, the stored user's avatar and a strip of image thumbnails. Rows are built once per
 * position and kept in a position-keyed map, so the recycled view that the list passes in is never
 * used. Tapping a row or its image strip starts a details activity for a result with request code
 * 100, passing the bean and its position. A long press goes to an optional listener set through
 * setOnLongClickListener. setList swaps the backing list and redraws.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.ShareClassroomDetailsActivity3;
import com.hx.tubanqinzi.entity.DealThingsBean1;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.utils.MySharedPreferences;
import com.hx.tubanqinzi.view.RoundImageView;

import java.util.HashMap;
import java.util.List;

public class DealThings1Adapter extends BaseAdapter {

    /**
     * Maps each position to the row view first built for it; entries are only ever added, so a
     * position keeps that view for the adapter's lifetime, even across setList, and only its data
     * is rebound.
     */
    private HashMap<Integer,View> lmap=new HashMap<>();
    /**
     * Held as a FragmentActivity rather than a plain Context because the row taps call
     * startActivityForResult on it, so the result comes back to this activity.
     */
    private FragmentActivity context;
    /**
     * Width in pixels that thumbnails are sized from; each thumbnail is a square one third of it.
     */
    private int width;
    private List<DealThingsBean1.DataBeanX.DataBean> list;

    public DealThings1Adapter(FragmentActivity activity, List<DealThingsBean1.DataBeanX.DataBean> datass,int width) {
        this.context=activity;
        this.list=datass;
        this.width=width;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DealThingsBean1.DataBeanX.DataBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View view1;
        DealThingsViewHoler holer;
        // The incoming view argument is ignored; the cache decides whether to inflate, so every
        // position inflates once and later calls reuse the holder stored in the view's tag.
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
        // Final so the click listeners below can capture this position's bean.
        final DealThingsBean1.DataBeanX.DataBean dataBean = list.get(i);
        List<DealThingsBean1.DataBeanX.DataBean.ImgBean> img = dataBean.getImg();

        holer.share_classroom_shareclass_date.setText(dataBean.getT_add_time());

        holer.share_classroom_shareclass_des.setText(dataBean.getT_text());

        holer.share_classroom_shareclass_uname.setText("价格:"+dataBean.getT_price());
        holer.share_classroom_shareclass_uname.setTextColor(Color.RED);

        // The entries are the user's own, so the avatar is the user's head image.
        Glide.with(context).load(HttpURL.URL+MySharedPreferences.getUserImage()).into(holer.share_classroom_shareclass_user);

        // The old thumbnails are cleared first, so repeated binds do not stack duplicates and an
        // entry without an image list shows none.
        holer.share_classroom_shareclass_imgcontent.removeAllViews();
        if(img!=null){
            for (int j = 0; j < img.size(); j++) {
                ImageView iv=new ImageView(context);
                // Integer division gives a square side, e.g. a width of 1000 gives 333 pixels;
                // with margins of 15 above and below and 20 on the right, each thumbnail takes 353
                // pixels of row width.
                int iwidth=width/3;
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(iwidth,iwidth);
                layoutParams.setMargins(0,15,20,15);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setLayoutParams(layoutParams);
                // Any thumbnail that fails to load shows the fallback drawable instead of staying
                // blank.
                Glide.with(context).load(HttpURL.URL+img.get(j).getT_img()).error(R.mipmap.huiyuanka).into(iv);
                holer.share_classroom_shareclass_imgcontent.addView(iv);
            }
            holer.share_classroom_shareclass_imgcontent.setClickable(false);
        }
        // The listener is replaced on every bind, so it always reports the position of the current
        // bind.
        view1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The listener field is read at press time, so a listener registered after the
                // rows were bound still receives presses.
                if(l!=null){
                    l.longClick(i,view);
                }
                // A long press handled by the listener is consumed, so the release does not also
                // click.
                return l!=null;
            }
        });

        holer.share_classroom_shareclass_imgcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ShareClassroomDetailsActivity3.class);
                // The bean can only go in as an extra because it is Serializable or Parcelable;
                // the position lets the result handler for request code 100 find the row.
                intent.putExtra("room",dataBean);
                intent.putExtra("position",i);
                context.startActivityForResult(intent,100);
            }
        });

        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, ShareClassroomDetailsActivity3.class);
                intent.putExtra("room",dataBean);
                intent.putExtra("position",i);
                context.startActivityForResult(intent,100);
            }
        });

        return view1;
    }

    /**
     * Stores the single long-press receiver; a later call replaces it, and passing null makes long
     * presses unconsumed.
     */
    public void setOnLongClickListener(LongClickListener l){
        this.l=l;
    }
    private LongClickListener l;

    /**
     * Receives the pressed row's position and the pressed view.
     */
    public interface LongClickListener{
        public void longClick(int i,View view);
    }


    /**
     * Replaces the data and asks the list to rebind; cached row views are kept and reused by
     * position.
     */
    public void setList(List<DealThingsBean1.DataBeanX.DataBean> datas) {
        this.list=datas;
        notifyDataSetChanged();
    }


    /**
     * Caches the row's child views so rebinding avoids repeated findViewById lookups.
     */
    public class DealThingsViewHoler{
        private LinearLayout share_classroom_shareclass_imgcontent;
        private TextView share_classroom_shareclass_des;
        private TextView share_classroom_shareclass_uname;
        private TextView share_classroom_shareclass_date;
        private RoundImageView share_classroom_shareclass_user;

        public DealThingsViewHoler(View view) {
            share_classroom_shareclass_imgcontent = (LinearLayout) view.findViewById(R.id.share_classroom_shareclass_imgcontent);
            share_classroom_shareclass_des = ((TextView) view.findViewById(R.id.share_classroom_shareclass_des));
            share_classroom_shareclass_uname = ((TextView) view.findViewById(R.id.share_classroom_shareclass_uname));
            share_classroom_shareclass_date = ((TextView) view.findViewById(R.id.share_classroom_shareclass_date));
            share_classroom_shareclass_user = ((RoundImageView) view.findViewById(R.id.share_classroom_shareclass_user));
        }
    }
}

/*
 * Backs a ListView of shared classroom posts from ShareClassRoomBean data. Each row shows the
 * author's avatar and name, the post text, the date and a horizontal strip of square thumbnails
 * rebuilt on every bind. Tapping the row or its thumbnail strip opens
 * ShareClassroomDetailsActivity with the post, its position and whether type is 1. A long press is
 * forwarded to the listener set through setOnLongClickListener. The width passed to the
 * constructor sizes the thumbnails, and the two setList overloads either replace the list or
 * remove one post from it.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.ShareClassroomDetailsActivity;
import com.hx.tubanqinzi.entity.ShareClassRoomBean;
import com.hx.tubanqinzi.http.HttpURL;
import com.hx.tubanqinzi.view.RoundImageView;

import java.util.List;

public class ShareClassRoomTeacherAdapter extends BaseAdapter {
    private Context context;
    private List<ShareClassRoomBean.DataBeanX.DataBean> list;

    /**
     * Width in pixels supplied by the caller; thumbnail sizes are fractions of it.
     */
    private int widths;
    /**
     * Only compared with 1, which sets the isMyClassroom extra to true.
     */
    private int type;//1 我的分享
    /**
     * Optional long-press callback; null until set, and checked before each use.
     */
    private LongClickListener l;

    public ShareClassRoomTeacherAdapter(Context context,
                                        List<ShareClassRoomBean.DataBeanX.DataBean> teacherData, int width, int type) {
        this.widths = width;
        this.context = context;
        this.list = teacherData;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ShareClassRoomBean.DataBeanX.DataBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ShareClassRoomTeacherViewHoler holer;
        if (view == null) {
            // Inflated against the list with attachToRoot false, so the root's layout attributes
            // are kept while the ListView still adds the row itself.
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(
                            R.layout.item_shareclassroom_shareroom, viewGroup,
                            false);
            holer = new ShareClassRoomTeacherViewHoler(view);
            view.setTag(holer);
        } else {
            holer = (ShareClassRoomTeacherViewHoler) view.getTag();
        }
        final ShareClassRoomBean.DataBeanX.DataBean dataBean = list.get(i);

        // A recycled row still holds the previous post's thumbnails, so they are removed before
        // new ones are added; without this the strip would grow each time the row is reused.
        holer.share_classroom_shareclass_imgcontent.removeAllViews();
        holer.share_classroom_shareclass_des.setText(dataBean.getClass_content());
        holer.share_classroom_shareclass_date.setText(dataBean.getClass_add_time());

        // Avatar and thumbnail paths are relative and prefixed with HttpURL.URL; a gray color
        // replaces an avatar that fails to load.
        Glide.with(context).load(HttpURL.URL + dataBean.getHeadimg()).error(R.color.gray).into(holer.share_classroom_shareclass_user);

        holer.share_classroom_shareclass_uname.setText(dataBean.getUsername());


        List<ShareClassRoomBean.DataBeanX.DataBean.ImgBean> imgList = dataBean.getImg();
        // A null image list leaves the strip empty, and in that case no click listener is set on
        // the strip during this bind.
        if (imgList != null) {
            for (int i1 = 0; i1 < imgList.size(); i1++) {
                ImageView imageView = new ImageView(context);
                // The widths / 3 given here is overwritten on the next two lines: each thumbnail
                // becomes a square of widths * 2 / 7, so widths 1050 gives 300 by 300 pixels.
                LinearLayout.LayoutParams Iparams = new LinearLayout.LayoutParams(
                        widths / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
                Iparams.width = widths * 2 / 7;
                Iparams.height = Iparams.width;
                // Margins are raw pixels: none on the left and 10 on the right, top and bottom.
                Iparams.setMargins(0, 10, 10, 10);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(Iparams);
                Glide.with(context).load(HttpURL.URL + imgList.get(i1).getClass_img()).error(R.mipmap.huiyuanka).into(imageView);
                holer.share_classroom_shareclass_imgcontent.addView(imageView);

            }

            holer.share_classroom_shareclass_imgcontent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ShareClassroomDetailsActivity.class);
                    // The bean itself travels in the Intent, which is only accepted by putExtra if
                    // its class is Serializable or Parcelable.
                    intent.putExtra("room", dataBean);
                    intent.putExtra("position", i);
                    intent.putExtra("isMyClassroom", type == 1);
                    context.startActivity(intent);
                }
            });
        }

        holer.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (l != null) {//如果设置了监听器
                    l.longClick(i, view);
                }
                // Returning false leaves the long press unconsumed, so lifting the finger can
                // still fire the click listener below and open the details as well.
                return false;
            }
        });

        holer.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShareClassroomDetailsActivity.class);
                intent.putExtra("room", dataBean);
                intent.putExtra("isMyClassroom", type == 1);
                intent.putExtra("position", i);
                context.startActivity(intent);
            }
        });


        return view;
    }

    //定义长按接口
    public interface LongClickListener {
        void longClick(int position, View view);
    }

    /**
     * Registers the long-press callback; rows already bound pick it up too, since their listeners
     * read this field at press time.
     */
    public void setOnLongClickListener(LongClickListener l) {
        this.l = l;
    }


    /**
     * Replaces the list reference and redraws every row.
     */
    public void setList(List<ShareClassRoomBean.DataBeanX.DataBean> teachers) {
        this.list = teachers;
        notifyDataSetChanged();
    }

    /**
     * Removes the given post, matched by equals, from the list the adapter already holds, then
     * redraws.
     */
    public void setList(List<ShareClassRoomBean.DataBeanX.DataBean> teachers, ShareClassRoomBean.DataBeanX.DataBean teacher) {
        list.remove(teacher);
        notifyDataSetChanged();
    }

    /**
     * Caches the row view and its five children; the row view itself receives the click and
     * long-click listeners.
     */
    class ShareClassRoomTeacherViewHoler {
        private View view;
        private LinearLayout share_classroom_shareclass_imgcontent;
        private TextView share_classroom_shareclass_des;
        private TextView share_classroom_shareclass_uname;
        private RoundImageView share_classroom_shareclass_user;
        private TextView share_classroom_shareclass_date;

        public ShareClassRoomTeacherViewHoler(View view) {
            this.view = view;
            share_classroom_shareclass_imgcontent = (LinearLayout) view
                    .findViewById(R.id.share_classroom_shareclass_imgcontent);
            // Asks the strip's ancestors not to intercept its touch events.
            share_classroom_shareclass_imgcontent.requestDisallowInterceptTouchEvent(true);
            share_classroom_shareclass_des = (TextView) view
                    .findViewById(R.id.share_classroom_shareclass_des);
            share_classroom_shareclass_uname = (TextView) view
                    .findViewById(R.id.share_classroom_shareclass_uname);
            share_classroom_shareclass_date = (TextView) view
                    .findViewById(R.id.share_classroom_shareclass_date);
            share_classroom_shareclass_user = (RoundImageView) view
                    .findViewById(R.id.share_classroom_shareclass_user);


        }
    }

}

/*
 * Lists education fund cards in a list with recycled row views, each row showing the card name,
 * its original price and its current price. A buy image on each row opens the card detail screen
 * with the card bean as the "card" extra. The constructor takes the fund activity but keeps it
 * only as a Context for inflating and starting activities.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.CardDetialActivity;
import com.hx.tubanqinzi.activity.EducationFundActivity;
import com.hx.tubanqinzi.entity.CardsBean;

import java.util.List;

public class EducationFundAdapter extends BaseAdapter {
    private static final String TAG = "EducationFundAdapter";
    private List<CardsBean> list;
    private Context context;

    public EducationFundAdapter(EducationFundActivity context, List<CardsBean> list) {
        this.list=list;
        this.context=context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CardsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView triggers inflation and a new holder; otherwise the holder stored in
        // the tag is reused.
        ViewHolder viewHolder;
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_education_fund_card,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
       // Final so the buy listener captures the card for this position.
       final CardsBean cardsBean = list.get(position);
        viewHolder.item_juanzeng_name.setText(cardsBean.getFund_name());
        // The price is followed by the currency sign, e.g. a price of 100 shows as "原价:100￥"; the
        // current price below uses the same format.
        viewHolder.item_price.setText("原价:"+cardsBean.getFund_user_get_price()+"￥");
        viewHolder.item_vip_price.setText("现价:"+cardsBean.getFund_price()+"￥");

        // The listener is replaced on every bind, so a recycled row opens the card it currently
        // shows, not one from an earlier position.
        viewHolder.education_fund_qianggou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, CardDetialActivity.class);
                // Passing the bean as an extra requires it to be Serializable or Parcelable.
                intent.putExtra("card",cardsBean);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's name, price labels and buy image.
     */
    class ViewHolder{
        private TextView item_juanzeng_name;
        private TextView item_vip_price;
        private TextView item_price;
        private ImageView education_fund_qianggou;

        public ViewHolder(View view) {
            item_juanzeng_name=view.findViewById(R.id.item_juanzeng_name);
            item_vip_price=view.findViewById(R.id.item_vip_price);
            item_price=view.findViewById(R.id.item_price);
            education_fund_qianggou=view.findViewById(R.id.education_fund_qianggou);
        }
    }
}

/*
 * Renders a list of Integral records in a ListView, binding each record's log text, formatted
 * creation time and signed amount into a recycled row held by a ViewHolder. setList swaps the
 * backing list and redraws.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.entity.Integral;
import com.hx.tubanqinzi.utils.CommonUtils;

import java.util.List;

/**
 * 积分明细：说明、时间、积分变化（减少的显示为绿色，增加的为红色）
 */
public class MyJifenAdapter extends BaseAdapter {
    private Context context;
    private List<Integral> list;

    public MyJifenAdapter(Context context, List<Integral> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference rather than merging into it, then notifyDataSetChanged makes the
     * ListView call getCount and getView again against the new list.
     */
    public void setList(List<Integral> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Integral getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the three findViewById lookups happen only for a fresh row; recycled rows
        // reuse the ViewHolder kept in the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_jifen, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Integral integral = getItem(position);
        holder.item_jifen_log.setText(integral.getIntegral_log());
        holder.item_jifen_time.setText(CommonUtils.formatTime(integral.getIntegral_create_time()));
        // A null amount becomes an empty string so startsWith cannot fail. The color depends only
        // on a leading minus, so "-20" is green while "20" or an empty amount is red. The color is
        // set on every bind because a recycled row would otherwise keep the previous row's color.
        String num = integral.getIntegral_num() == null ? "" : integral.getIntegral_num();
        holder.item_jifen_num.setText(num);
        holder.item_jifen_num.setTextColor(num.startsWith("-") ? Color.parseColor("#43A047") : Color.parseColor("#E53935"));
        return convertView;
    }

    class ViewHolder {
        private TextView item_jifen_log;
        private TextView item_jifen_time;
        private TextView item_jifen_num;

        public ViewHolder(View view) {
            item_jifen_log = (TextView) view.findViewById(R.id.item_jifen_log);
            item_jifen_time = (TextView) view.findViewById(R.id.item_jifen_time);
            item_jifen_num = (TextView) view.findViewById(R.id.item_jifen_num);
        }
    }
}

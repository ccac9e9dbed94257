/*
 * Builds the rows of an address list from AddressBean entries: name with a salutation chosen from
 * area_sex, phone, the chosen area joined to the filled-in detail, a label word and a default
 * marker. When the adapter's Context is MyReceiveAddressActivity, each row also shows edit and
 * delete controls that call back into that activity with the row position. Under any other Context
 * that area is hidden. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.hx.tubanqinzi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.tubanqinzi.R;
import com.hx.tubanqinzi.activity.MyReceiveAddressActivity;
import com.hx.tubanqinzi.entity.AddressBean;

import java.util.List;

/**
 * 收货地址列表：姓名、电话、地址、标签、默认标记。
 * 在 MyReceiveAddressActivity 中显示“编辑”“删除”，点击后回调该页面；
 * 其他页面（选择地址的 AddAddreessActivity）只用整行点击，不显示这两个按钮。
 */
public class MyReceiveAddressAdapter extends BaseAdapter {
    private Context context;
    private List<AddressBean> list;

    public MyReceiveAddressAdapter(Context context, List<AddressBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AddressBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_receive_address, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressBean bean = getItem(position);
        // 性别 "0" 为女，其他为男
        holder.item_address_name.setText(bean.getContacts_name() + ("0".equals(bean.getArea_sex()) ? " 女士" : " 先生"));
        holder.item_address_phone.setText(bean.getArea_tel());
        // Each null address part becomes an empty string, so a null area_choice with area_fill
        // "Room 3" shows just "Room 3" rather than "nullRoom 3".
        holder.item_address_address.setText((bean.getArea_choice() == null ? "" : bean.getArea_choice())
                + (bean.getArea_fill() == null ? "" : bean.getArea_fill()));
        // 标签 1家 2公司 3学校，其他不显示
        String label = labelText(bean.getArea_label());
        holder.item_address_label.setText(label);
        // An unknown or null label code gives "", and GONE removes the label view from layout so
        // it leaves no gap.
        holder.item_address_label.setVisibility(label.equals("") ? View.GONE : View.VISIBLE);
        // "1" 为默认地址
        holder.item_address_default.setVisibility("1".equals(bean.getIs_default()) ? View.VISIBLE : View.GONE);

        // Any Context that is not itself a MyReceiveAddressActivity, including a wrapper around
        // one, fails this check and hides the edit and delete area.
        if (context instanceof MyReceiveAddressActivity) {
            final MyReceiveAddressActivity activity = (MyReceiveAddressActivity) context;
            holder.item_address_operate.setVisibility(View.VISIBLE);
            // Both listeners are set again on every bind, so a recycled row always reports its
            // current position rather than the one it was created for.
            holder.item_address_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.editAddress(position);
                }
            });
            holder.item_address_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.deleteAddress(position);
                }
            });
        } else {
            holder.item_address_operate.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Maps the label code by exact string match; null, "0", "4" or " 1" all fall through to the
     * empty string, which getView treats as no label.
     */
    private static String labelText(String label) {
        if ("1".equals(label)) {
            return "家";
        } else if ("2".equals(label)) {
            return "公司";
        } else if ("3".equals(label)) {
            return "学校";
        }
        return "";
    }

    /**
     * Caches the row's child views once per inflated row; item_address_operate is held as a plain
     * View because only its visibility is changed.
     */
    class ViewHolder {
        private TextView item_address_name;
        private TextView item_address_phone;
        private TextView item_address_label;
        private TextView item_address_default;
        private TextView item_address_address;
        private View item_address_operate;
        private TextView item_address_edit;
        private TextView item_address_delete;

        public ViewHolder(View view) {
            item_address_name = (TextView) view.findViewById(R.id.item_address_name);
            item_address_phone = (TextView) view.findViewById(R.id.item_address_phone);
            item_address_label = (TextView) view.findViewById(R.id.item_address_label);
            item_address_default = (TextView) view.findViewById(R.id.item_address_default);
            item_address_address = (TextView) view.findViewById(R.id.item_address_address);
            item_address_operate = view.findViewById(R.id.item_address_operate);
            item_address_edit = (TextView) view.findViewById(R.id.item_address_edit);
            item_address_delete = (TextView) view.findViewById(R.id.item_address_delete);
        }
    }
}

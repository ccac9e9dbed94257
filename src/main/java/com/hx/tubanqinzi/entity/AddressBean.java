/*
 * Carries one address as plain string fields and can travel between screens as either a
 * Serializable or a Parcelable. The Parcel constructor rebuilds an object by reading eleven
 * strings in the order writeToParcel writes them. CREATOR exposes that constructor to the Android
 * framework, which calls it when an address is read back from an Intent or Bundle. Getters and
 * setters do no checking, and codes such as area_sex, area_label and is_default are kept exactly
 * as given.
 */
package com.hx.tubanqinzi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 地址实体类
 */

public class AddressBean implements Serializable, Parcelable {
    private String area_id;//    主键id ,地址id
    private String user_id;//       用户id
    private String contacts_name;// 联系人姓名
    private String area_sex;//      联系人性别
    private String area_tel;//     联系人电话
    private String area_choice;// 用户选择地区
    private String area_fill;//    用户填写的详细地址
    private String area_lal;//    经纬度
    private String area_add_time;// 地址生成时间
    private String area_label;//    地址标签  1家 2公司 3学校
    private String is_default;//    是否为默认地址 1默认

    public AddressBean() {
    }

    /**
     * Argument order matches the Parcel read order, so the Parcel constructor can pass its reads
     * straight through. Because every value is a String, reordering either side compiles and
     * quietly swaps fields.
     */
    public AddressBean(String area_id, String user_id, String contacts_name, String area_sex, String area_tel, String area_choice, String area_fill, String area_lal, String area_add_time, String area_label, String is_default) {
        this.area_id = area_id;
        this.user_id = user_id;
        this.contacts_name = contacts_name;
        this.area_sex = area_sex;
        this.area_tel = area_tel;
        this.area_choice = area_choice;
        this.area_fill = area_fill;
        this.area_lal = area_lal;
        this.area_add_time = area_add_time;
        this.area_label = area_label;
        this.is_default = is_default;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getContacts_name() {
        return contacts_name;
    }

    public void setContacts_name(String contacts_name) {
        this.contacts_name = contacts_name;
    }

    public String getArea_sex() {
        return area_sex;
    }

    public void setArea_sex(String area_sex) {
        this.area_sex = area_sex;
    }

    public String getArea_tel() {
        return area_tel;
    }

    public void setArea_tel(String area_tel) {
        this.area_tel = area_tel;
    }

    public String getArea_choice() {
        return area_choice;
    }

    public void setArea_choice(String area_choice) {
        this.area_choice = area_choice;
    }

    public String getArea_fill() {
        return area_fill;
    }

    public void setArea_fill(String area_fill) {
        this.area_fill = area_fill;
    }

    public String getArea_lal() {
        return area_lal;
    }

    public void setArea_lal(String area_lal) {
        this.area_lal = area_lal;
    }

    public String getArea_add_time() {
        return area_add_time;
    }

    public void setArea_add_time(String area_add_time) {
        this.area_add_time = area_add_time;
    }

    public String getArea_label() {
        return area_label;
    }

    public void setArea_label(String area_label) {
        this.area_label = area_label;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    /**
     * Java evaluates the eleven arguments left to right, so the first readString fills area_id and
     * the last fills is_default, matching writeToParcel.
     */
    protected AddressBean(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 按字段顺序写入，与 AddressBean(Parcel) 的读取顺序一致
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding or moving a field means changing this list, the Parcel constructor and the
        // eleven-argument constructor together; any mismatch shifts every later value into the
        // wrong field.
        dest.writeString(area_id);
        dest.writeString(user_id);
        dest.writeString(contacts_name);
        dest.writeString(area_sex);
        dest.writeString(area_tel);
        dest.writeString(area_choice);
        dest.writeString(area_fill);
        dest.writeString(area_lal);
        dest.writeString(area_add_time);
        dest.writeString(area_label);
        dest.writeString(is_default);
    }

    /**
     * Parcelable requires this field: the framework calls createFromParcel to rebuild an
     * AddressBean and newArray to make typed arrays of them.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}

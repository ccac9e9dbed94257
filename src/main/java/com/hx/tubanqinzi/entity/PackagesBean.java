/*
 * Describes one class option of a course: its id, parent course id, name, description, normal and
 * member prices, seat count and status, all as strings. Instances travel between screens through
 * Android's Parcel. writeToParcel writes the eight fields in a fixed order, and the Parcel
 * constructor reads them back in that same order through CREATOR. Adding a field therefore means
 * adding it at the same position in both, or every later field will be read into the wrong slot.
 */
package com.hx.tubanqinzi.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程班次实体类
 * Parcelable, because it travels in an Intent to the order and result screens.
 */
public class PackagesBean implements Parcelable {

    private String package_id;// 班次id
    private String course_camp_id;// 课程id
    private String package_name;// 班次名称
    private String package_desc;// 班次描述
    /**
     * Both prices are Strings, so any arithmetic or comparison needs an explicit parse, and a
     * non-numeric value would throw there, not here.
     */
    private String package_price;// 原价
    private String package_vip_price;// 会员价
    /**
     * package_num and status can be set and survive parcelling, but they have no getters and are
     * only visible through toString.
     */
    private String package_num;// 名额
    private String status;// 状态

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getCourse_camp_id() {
        return course_camp_id;
    }

    public void setCourse_camp_id(String course_camp_id) {
        this.course_camp_id = course_camp_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPackage_desc() {
        return package_desc;
    }

    public void setPackage_desc(String package_desc) {
        this.package_desc = package_desc;
    }

    public String getPackage_price() {
        return package_price;
    }

    public void setPackage_price(String package_price) {
        this.package_price = package_price;
    }

    public String getPackage_vip_price() {
        return package_vip_price;
    }

    public void setPackage_vip_price(String package_vip_price) {
        this.package_vip_price = package_vip_price;
    }

    public void setPackage_num(String package_num) {
        this.package_num = package_num;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The no-argument constructor serves setter-based building; the Parcel constructor below
     * serves unparcelling only.
     */
    public PackagesBean() {
    }

    /**
     * Reads must follow writeToParcel's exact order. For example, if package_price and
     * package_vip_price were swapped here, a class option written with price 100 and member price
     * 80 would come back with those values reversed.
     */
    protected PackagesBean(Parcel in) {
        package_id = in.readString();
        course_camp_id = in.readString();
        package_name = in.readString();
        package_desc = in.readString();
        package_price = in.readString();
        package_vip_price = in.readString();
        package_num = in.readString();
        status = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors, only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString returns it as null, so unset fields
        // survive the round trip unchanged.
        dest.writeString(package_id);
        dest.writeString(course_camp_id);
        dest.writeString(package_name);
        dest.writeString(package_desc);
        dest.writeString(package_price);
        dest.writeString(package_vip_price);
        dest.writeString(package_num);
        dest.writeString(status);
    }

    /**
     * Android finds this static field named CREATOR by reflection when it unparcels the object;
     * renaming it or making it non-static would break reading PackagesBean from an Intent.
     */
    public static final Creator<PackagesBean> CREATOR = new Creator<PackagesBean>() {
        @Override
        public PackagesBean createFromParcel(Parcel in) {
            return new PackagesBean(in);
        }

        @Override
        public PackagesBean[] newArray(int size) {
            // Returns an array of nulls of the requested size; Android fills it when unparcelling
            // arrays of this type.
            return new PackagesBean[size];
        }
    };

    @Override
    public String toString() {
        // Prints all eight fields in parcel order for logging, with null fields printed as the
        // text null.
        return "PackagesBean{" +
                "package_id='" + package_id + '\'' +
                ", course_camp_id='" + course_camp_id + '\'' +
                ", package_name='" + package_name + '\'' +
                ", package_desc='" + package_desc + '\'' +
                ", package_price='" + package_price + '\'' +
                ", package_vip_price='" + package_vip_price + '\'' +
                ", package_num='" + package_num + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}

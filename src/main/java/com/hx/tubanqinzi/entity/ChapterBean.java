/*
 * Carries one chapter record as nine string fields and implements Android's Parcelable so it can
 * be flattened into a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The two lists must
 * stay in step, because Parcel strings carry no names and any mismatch silently shifts values into
 * the wrong fields.
 */
package com.hx.tubanqinzi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChapterBean implements Parcelable {

    private String chapter_id;
    private String seller_id;
    private String chapter_name;
    private String chapter_vedio;
    private String chapter_img;
    private String chapter_add_time;
    private String is_do;
    private String sy_id;
    private String status;

    /**
     * Reads each field with readString in exactly the order writeToParcel wrote it, so a new field
     * must be added at the same position in both methods.
     */
    protected ChapterBean(Parcel in) {
        chapter_id = in.readString();
        seller_id = in.readString();
        chapter_name = in.readString();
        chapter_vedio = in.readString();
        chapter_img = in.readString();
        chapter_add_time = in.readString();
        is_do = in.readString();
        sy_id = in.readString();
        status = in.readString();
    }

    /**
     * The framework finds this field by the name CREATOR to rebuild instances, so it must keep
     * that name and stay public static.
     */
    public static final Creator<ChapterBean> CREATOR = new Creator<ChapterBean>() {
        @Override
        public ChapterBean createFromParcel(Parcel in) {
            return new ChapterBean(in);
        }

        @Override
        public ChapterBean[] newArray(int size) {
            return new ChapterBean[size];
        }
    };

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getChapter_vedio() {
        return chapter_vedio;
    }

    public void setChapter_vedio(String chapter_vedio) {
        this.chapter_vedio = chapter_vedio;
    }

    public String getChapter_img() {
        return chapter_img;
    }

    public void setChapter_img(String chapter_img) {
        this.chapter_img = chapter_img;
    }

    public String getChapter_add_time() {
        return chapter_add_time;
    }

    public void setChapter_add_time(String chapter_add_time) {
        this.chapter_add_time = chapter_add_time;
    }

    public String getIs_do() {
        return is_do;
    }

    public void setIs_do(String is_do) {
        this.is_do = is_do;
    }

    public String getSy_id() {
        return sy_id;
    }

    public void setSy_id(String sy_id) {
        this.sy_id = sy_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(chapter_id);
        parcel.writeString(seller_id);
        parcel.writeString(chapter_name);
        parcel.writeString(chapter_vedio);
        parcel.writeString(chapter_img);
        parcel.writeString(chapter_add_time);
        parcel.writeString(is_do);
        parcel.writeString(sy_id);
        parcel.writeString(status);
    }

    /**
     * Builds an empty instance to be filled through setters; every field starts as null.
     */
    public ChapterBean(){

    }
}

/*
 * Donation activity detail with admin, name, id, description, image, content and count strings,
 * filled through setters. Only admin, name, description and content have getters, so those are the
 * only values readable from an instance.
 */
package com.hx.tubanqinzi.entity;

/**
 * 捐赠活动详情实体类
 */
public class DonationBean {

    private String admin;
    private String activity_name;
    private String activity_id;
    /**
     * Description and content are separate fields, so setting one leaves the other null.
     */
    private String activity_desc;
    private String activity_img;
    private String activity_content;
    private String takecount;

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    /**
     * activity_id, activity_img and takecount can be set but have no getters in this class.
     */
    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_desc() {
        return activity_desc;
    }

    public void setActivity_desc(String activity_desc) {
        this.activity_desc = activity_desc;
    }

    public void setActivity_img(String activity_img) {
        this.activity_img = activity_img;
    }

    public String getActivity_content() {
        return activity_content;
    }

    public void setActivity_content(String activity_content) {
        this.activity_content = activity_content;
    }

    public void setTakecount(String takecount) {
        this.takecount = takecount;
    }
}

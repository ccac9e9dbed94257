/*
 * Mutable record of one donation the user made: record and activity ids, user id, content, time,
 * area, phone, status and a list of image paths. Activity id, user id and status have setters
 * only, so they cannot be read back here.
 */
package com.hx.tubanqinzi.entity;

import java.util.List;

/**
 * 我的捐赠实体类
 */
public class MyJuanzengBean {

    private String au_id;// 捐赠记录id
    private String activity_id;// 活动id
    private String user_id;// 用户id
    private String au_content;// 捐赠内容
    private String au_add_time;// 捐赠时间
    /**
     * Area and phone are free text; nothing here checks their format or whether they are empty.
     */
    private String au_area;// 地址
    private String au_tel;// 联系电话
    private String status;// 状态
    /**
     * img holds paths as plain strings, unlike the wrapper objects used by the trade and classroom
     * lists.
     */
    private List<String> img;// 图片路径

    public String getAu_id() {
        return au_id;
    }

    public void setAu_id(String au_id) {
        this.au_id = au_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAu_content() {
        return au_content;
    }

    public void setAu_content(String au_content) {
        this.au_content = au_content;
    }

    public String getAu_add_time() {
        return au_add_time;
    }

    public void setAu_add_time(String au_add_time) {
        this.au_add_time = au_add_time;
    }

    public String getAu_area() {
        return au_area;
    }

    public void setAu_area(String au_area) {
        this.au_area = au_area;
    }

    public String getAu_tel() {
        return au_tel;
    }

    public void setAu_tel(String au_tel) {
        this.au_tel = au_tel;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the same list object that was set, so a caller that modifies it changes this record
     * too; it is null until setImg runs.
     */
    public List<String> getImg() {
        return img;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes the caller makes
     * show through getImg.
     */
    public void setImg(List<String> img) {
        this.img = img;
    }
}

/*
 * A plain holder for one shown entry: its tag, ids, image path, video width and height, like count
 * and head image, all kept as Strings. Unlike AroundOrderBean it is not Serializable, so it cannot
 * go into an Intent as a Serializable extra.
 */
package com.hx.tubanqinzi.entity;

/**
 * 类名: CaiYiBean
 */
public class CaiYiBean {
    private String lab;// 标签
    private String show_id;//        至秀id
    private String user_id;//     用户唯一
    private String show_img;//    图片路径
    /**
     * Width and height are Strings, so any aspect-ratio math must parse them first: "640" and
     * "360" give 640 / 360 ≈ 1.78.
     */
    private String show_vedio_w;
    private String show_vedio_h;
    /**
     * The like count is also text, so changing it locally means parsing it, adding one and writing
     * the text back.
     */
    private String show_zan;//         点赞数
    private String headimg;

    public String getLab() {
        return lab;
    }

    public void setLab(String lab) {
        this.lab = lab;
    }

    public String getShow_id() {
        return show_id;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getShow_img() {
        return show_img;
    }

    public void setShow_img(String show_img) {
        this.show_img = show_img;
    }

    public String getShow_vedio_w() {
        return show_vedio_w;
    }

    public void setShow_vedio_w(String show_vedio_w) {
        this.show_vedio_w = show_vedio_w;
    }

    public String getShow_vedio_h() {
        return show_vedio_h;
    }

    public void setShow_vedio_h(String show_vedio_h) {
        this.show_vedio_h = show_vedio_h;
    }

    public String getShow_zan() {
        return show_zan;
    }

    public void setShow_zan(String show_zan) {
        this.show_zan = show_zan;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}

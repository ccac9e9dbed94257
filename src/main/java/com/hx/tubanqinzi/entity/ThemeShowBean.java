/*
 * Holds one show entry as twelve String fields covering its content, an image, a video with its
 * width and height, a time, a label, the user and theme ids, a zan count and a status. The
 * accessors store and return fields unchanged, and toString prints every field for logging.
 */
package com.hx.tubanqinzi.entity;

public class ThemeShowBean {

    private String show_id;
    private String show_content;
    private String show_img;
    private String show_vedio;
    /**
     * Width and height are Strings, so an aspect ratio needs parsing first: "1280" and "720" give
     * about 1.78 only after conversion, and a null value makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String show_vedio_w;
    private String show_vedio_h;
    private String show_time;
    private String show_label;
    private String user_id;
    private String theme_id;
    /**
     * The zan count is text as well; incrementing it means parsing, adding one, and storing the
     * result back as a String.
     */
    private String show_zan;
    private String status;

    public String getShow_id() {
        return show_id;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }

    public String getShow_content() {
        return show_content;
    }

    public void setShow_content(String show_content) {
        this.show_content = show_content;
    }

    public String getShow_img() {
        return show_img;
    }

    public void setShow_img(String show_img) {
        this.show_img = show_img;
    }

    public String getShow_vedio() {
        return show_vedio;
    }

    public void setShow_vedio(String show_vedio) {
        this.show_vedio = show_vedio;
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

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getShow_label() {
        return show_label;
    }

    public void setShow_label(String show_label) {
        this.show_label = show_label;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
    }

    public String getShow_zan() {
        return show_zan;
    }

    public void setShow_zan(String show_zan) {
        this.show_zan = show_zan;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Prints all twelve fields, each wrapped in single quotes. A null field shows as 'null', which
     * looks the same as a field holding the literal text null.
     */
    @Override
    public String toString() {
        return "ThemeShowBean{" +
                "show_id='" + show_id + '\'' +
                ", show_content='" + show_content + '\'' +
                ", show_img='" + show_img + '\'' +
                ", show_vedio='" + show_vedio + '\'' +
                ", show_vedio_w='" + show_vedio_w + '\'' +
                ", show_vedio_h='" + show_vedio_h + '\'' +
                ", show_time='" + show_time + '\'' +
                ", show_label='" + show_label + '\'' +
                ", user_id='" + user_id + '\'' +
                ", theme_id='" + theme_id + '\'' +
                ", show_zan='" + show_zan + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}

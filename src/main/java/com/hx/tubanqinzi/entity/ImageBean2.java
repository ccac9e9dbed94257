/*
 * Has the same four-field shape as ImageBean, but the image, height and width fields carry
 * different names, so the getters of one class cannot stand in for the other's.
 */
package com.hx.tubanqinzi.entity;

public class ImageBean2 {
    private String au_img;

    public String getAu_img() {
        return au_img;
    }

    public void setAu_img(String au_img) {
        this.au_img = au_img;
    }

    public String getF_type() {
        return f_type;
    }

    public void setF_type(String f_type) {
        this.f_type = f_type;
    }

    public String getT_h() {
        return t_h;
    }

    public void setT_h(String t_h) {
        this.t_h = t_h;
    }

    public String getT_w() {
        return t_w;
    }

    public void setT_w(String t_w) {
        this.t_w = t_w;
    }

    private String f_type;
    private String t_h;
    private String t_w;
}

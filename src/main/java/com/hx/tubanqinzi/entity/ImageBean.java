/*
 * Stores an image value with a type and height and width strings; the accessors only read and
 * write the fields. The dimensions stay strings, so callers must parse them before any sizing and
 * handle null.
 */
package com.hx.tubanqinzi.entity;

public class ImageBean {
    private String c_img;

    public String getC_img() {
        return c_img;
    }

    public void setC_img(String c_img) {
        this.c_img = c_img;
    }

    public String getF_type() {
        return f_type;
    }

    public void setF_type(String f_type) {
        this.f_type = f_type;
    }

    public String getC_h() {
        return c_h;
    }

    public void setC_h(String c_h) {
        this.c_h = c_h;
    }

    public String getC_w() {
        return c_w;
    }

    public void setC_w(String c_w) {
        this.c_w = c_w;
    }

    private String f_type;
    private String c_h;
    private String c_w;
}

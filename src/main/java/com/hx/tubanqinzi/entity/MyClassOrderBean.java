/*
 * Holds one order record with its identifiers, status, regular and vip totals, package pricing,
 * buyer contact fields, and course and seller details. It has a getter and setter for each field
 * and no logic. It implements Serializable, so the whole order can be written out through Java
 * serialization, and every field is a String, which serializes as it is.
 */
package com.hx.tubanqinzi.entity;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM derives one from the class structure, so adding,
 * removing or retyping a member changes it and older serialized copies then fail to read back with
 * InvalidClassException.
 */
public class MyClassOrderBean implements Serializable {

    /**
     * order_id, order_number and order_code are three separate identifier strings, and none is
     * derived from another here.
     */
    private String order_id;
    private String order_status;
    private String order_number;
    private String order_travel_time;
    /**
     * The vip and regular totals are separate strings; nothing here chooses between them or checks
     * that either parses as a number.
     */
    private String order_vip_sum_price;
    private String order_sum_price;
    private String order_complete_time;
    private String seller_id;
    private String cover_img;
    private String order_code;
    private String course_name;
    private String package_price;
    private String package_vip_price;
    private String package_name;
    private String order_paynum;
    /**
     * Contact fields are stored exactly as given, with no format check on the name or telephone.
     */
    private String order_username;
    private String order_userdesc;
    /**
     * The integral amount is a string like the rest, so a caller computing a remainder, for
     * example total "100" minus integral "20" giving 80, must parse both values first.
     */
    private String order_use_integral;
    private String order_usertel;
    /**
     * Flag values are strings, so tests must use equals on the exact value, not ==.
     */
    private String is_comment;
    /**
     * Links the order to a course by id only.
     */
    private String course_camp_id;
    private String seller_name;

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getSeller_logo() {
        return seller_logo;
    }

    public void setSeller_logo(String seller_logo) {
        this.seller_logo = seller_logo;
    }

    /**
     * Declared apart from the other fields but serialized and accessed in the same way.
     */
    private String seller_logo;

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getCourse_camp_id() {
        return course_camp_id;
    }

    public void setCourse_camp_id(String course_camp_id) {
        this.course_camp_id = course_camp_id;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getOrder_travel_time() {
        return order_travel_time;
    }

    public void setOrder_travel_time(String order_travel_time) {
        this.order_travel_time = order_travel_time;
    }

    public String getOrder_vip_sum_price() {
        return order_vip_sum_price;
    }

    public void setOrder_vip_sum_price(String order_vip_sum_price) {
        this.order_vip_sum_price = order_vip_sum_price;
    }

    public String getOrder_sum_price() {
        return order_sum_price;
    }

    public void setOrder_sum_price(String order_sum_price) {
        this.order_sum_price = order_sum_price;
    }

    public Object getOrder_complete_time() {
        return order_complete_time;
    }

    public void setOrder_complete_time(String order_complete_time) {
        this.order_complete_time = order_complete_time;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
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

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getOrder_paynum() {
        return order_paynum;
    }

    public void setOrder_paynum(String order_paynum) {
        this.order_paynum = order_paynum;
    }

    public String getOrder_username() {
        return order_username;
    }

    public void setOrder_username(String order_username) {
        this.order_username = order_username;
    }

    public String getOrder_userdesc() {
        return order_userdesc;
    }

    public void setOrder_userdesc(String order_userdesc) {
        this.order_userdesc = order_userdesc;
    }

    public String getOrder_use_integral() {
        return order_use_integral;
    }

    public void setOrder_use_integral(String order_use_integral) {
        this.order_use_integral = order_use_integral;
    }

    public String getOrder_usertel() {
        return order_usertel;
    }

    public void setOrder_usertel(String order_usertel) {
        this.order_usertel = order_usertel;
    }
}

/*
 * Carries one seller's shop listing as twelve String fields: seller id, name and logo, an area
 * address, a distance to the user, and shop message values such as start price, distribution price
 * and distance, a coordinate, and opening and rest hours. Each getter returns its field and each
 * setter replaces it, with no parsing or validation, so numeric and coordinate values enter and
 * leave as text. The class is unrelated to the nested
 * ShappingMallDetailBean.DataBean.CateBean.ShopBean despite the shared simple name.
 */
package com.hx.tubanqinzi.entity;

import java.io.Serializable;

/**
 * Every field is a String, so default Java serialization handles the whole object with no custom
 * code.
 */
public class ShopBean implements Serializable {

    /**
     * The distance is text; sorting shops by it as Strings would put "12" before "3", so parse it
     * before comparing.
     */
    private String shop_user_distance;
    private String seller_area_address;
    private String seller_id;
    private String seller_name;
    private String seller_logo;
    private String shopmsg_id;
    /**
     * Start price and distribution price are both Strings; adding them to a total needs parsing
     * first, because "5" + "3" concatenates to "53".
     */
    private String shopmsg_start_price;
    private String shopmsg_distribution_price;
    /**
     * The coordinate is held as one String, and this class does not split it into separate values.
     */
    private String shopmsg_coordinate;
    private String shopmsg_distribution_distance;
    private String shopmsg_hours;
    private String shopmsg_rest_hours;

    public String getShop_user_distance() {
        return shop_user_distance;
    }

    public void setShop_user_distance(String shop_user_distance) {
        this.shop_user_distance = shop_user_distance;
    }

    public String getSeller_area_address() {
        return seller_area_address;
    }

    public void setSeller_area_address(String seller_area_address) {
        this.seller_area_address = seller_area_address;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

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

    public String getShopmsg_id() {
        return shopmsg_id;
    }

    public void setShopmsg_id(String shopmsg_id) {
        this.shopmsg_id = shopmsg_id;
    }

    public String getShopmsg_start_price() {
        return shopmsg_start_price;
    }

    public void setShopmsg_start_price(String shopmsg_start_price) {
        this.shopmsg_start_price = shopmsg_start_price;
    }

    public String getShopmsg_distribution_price() {
        return shopmsg_distribution_price;
    }

    public void setShopmsg_distribution_price(String shopmsg_distribution_price) {
        this.shopmsg_distribution_price = shopmsg_distribution_price;
    }

    public String getShopmsg_coordinate() {
        return shopmsg_coordinate;
    }

    public void setShopmsg_coordinate(String shopmsg_coordinate) {
        this.shopmsg_coordinate = shopmsg_coordinate;
    }

    public String getShopmsg_distribution_distance() {
        return shopmsg_distribution_distance;
    }

    public void setShopmsg_distribution_distance(String shopmsg_distribution_distance) {
        this.shopmsg_distribution_distance = shopmsg_distribution_distance;
    }

    public String getShopmsg_hours() {
        return shopmsg_hours;
    }

    public void setShopmsg_hours(String shopmsg_hours) {
        this.shopmsg_hours = shopmsg_hours;
    }

    public String getShopmsg_rest_hours() {
        return shopmsg_rest_hours;
    }

    public void setShopmsg_rest_hours(String shopmsg_rest_hours) {
        this.shopmsg_rest_hours = shopmsg_rest_hours;
    }
}

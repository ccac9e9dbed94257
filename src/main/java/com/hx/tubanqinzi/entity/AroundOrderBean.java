/*
 * Holds one product line of an order: its ids, name, sales and stock text, two prices, cover image
 * and a chosen quantity. It is Serializable, and every field is a String, double or int, so
 * instances can travel whole in an Intent or Bundle. ShoppingOrderAdapter multiplies shop_price by
 * count to show each line's total.
 */
package com.hx.tubanqinzi.entity;

import java.io.Serializable;

/**
 * 附近订单的bean
 */

public class AroundOrderBean implements Serializable {
    private String shop_id;//商品下单页的购物车id
    private String shop_usercate;//     分类id
    private String shop_name;//     商品名称
    private String shop_sales;//      销量
    private String shop_number;// 库存商品量
    /**
     * Kept as a double while the VIP price is a String, so only the regular price can go straight
     * into the BigDecimal line total without parsing.
     */
    private double shop_price;//    普通商品价格
    private String shop_vip_price;//    vip商品价格
    private String cover_img;//   商品图片
    /**
     * Stays 0 until setCount is called, and a count of 0 makes the line total 0.
     */
    private int count;//    定义许愿商品的数量

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_usercate() {
        return shop_usercate;
    }

    public void setShop_usercate(String shop_usercate) {
        this.shop_usercate = shop_usercate;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_sales() {
        return shop_sales;
    }

    public void setShop_sales(String shop_sales) {
        this.shop_sales = shop_sales;
    }

    public String getShop_number() {
        return shop_number;
    }

    public void setShop_number(String shop_number) {
        this.shop_number = shop_number;
    }

    public double getShop_price() {
        return shop_price;
    }

    public void setShop_price(double shop_price) {
        this.shop_price = shop_price;
    }

    public String getShop_vip_price() {
        return shop_vip_price;
    }

    public void setShop_vip_price(String shop_vip_price) {
        this.shop_vip_price = shop_vip_price;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }
}

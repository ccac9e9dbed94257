/*
 * Describes one order together with its seller and the items it contains. The outer fields hold
 * the order totals, pay price, distribution and integral use as strings, and pay_shopmsg lists one
 * PayShopmsgBean per item. Each item repeats the order's sorder_id, which ties it back to its
 * parent. Nothing here adds up the items or compares them with sorder_sum_price; the class only
 * stores what it is given.
 */
package com.hx.tubanqinzi.entity;

import java.util.List;

public class OrderInfoBean {

    /**
     * The same id appears in each PayShopmsgBean's sorder_id, so items can be matched to this
     * order by it.
     */
    private String sorder_id;

    public String getSorder_id() {
        return sorder_id;
    }

    public void setSorder_id(String sorder_id) {
        this.sorder_id = sorder_id;
    }

    private String seller_id;
    private String sorder_number;
    private String sorder_add_time;
    /**
     * The sum, vip sum and pay price are three separate strings, and this class does not derive
     * the pay price from the other two.
     */
    private String sorder_sum_price;
    private String sorder_vip_sum_price;
    private String sorder_pay_price;
    private String sorder_distribution;
    private String sorder_use_integral;
    private String seller_name;
    private String seller_logo;
    /**
     * Null until setPay_shopmsg is called; the getter returns the stored list itself, so a
     * caller's edits change this order's contents.
     */
    private List<PayShopmsgBean> pay_shopmsg;

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getSorder_number() {
        return sorder_number;
    }

    public void setSorder_number(String sorder_number) {
        this.sorder_number = sorder_number;
    }

    public String getSorder_add_time() {
        return sorder_add_time;
    }

    public void setSorder_add_time(String sorder_add_time) {
        this.sorder_add_time = sorder_add_time;
    }

    public String getSorder_sum_price() {
        return sorder_sum_price;
    }

    public void setSorder_sum_price(String sorder_sum_price) {
        this.sorder_sum_price = sorder_sum_price;
    }

    public String getSorder_vip_sum_price() {
        return sorder_vip_sum_price;
    }

    public void setSorder_vip_sum_price(String sorder_vip_sum_price) {
        this.sorder_vip_sum_price = sorder_vip_sum_price;
    }

    public String getSorder_pay_price() {
        return sorder_pay_price;
    }

    public void setSorder_pay_price(String sorder_pay_price) {
        this.sorder_pay_price = sorder_pay_price;
    }

    public String getSorder_distribution() {
        return sorder_distribution;
    }

    public void setSorder_distribution(String sorder_distribution) {
        this.sorder_distribution = sorder_distribution;
    }

    public String getSorder_use_integral() {
        return sorder_use_integral;
    }

    public void setSorder_use_integral(String sorder_use_integral) {
        this.sorder_use_integral = sorder_use_integral;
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

    public List<PayShopmsgBean> getPay_shopmsg() {
        return pay_shopmsg;
    }

    public void setPay_shopmsg(List<PayShopmsgBean> pay_shopmsg) {
        this.pay_shopmsg = pay_shopmsg;
    }

    /**
     * Static nested, so an item can be created without an OrderInfoBean; each instance holds one
     * line of the order.
     */
    public static class PayShopmsgBean {

        private String sorder_id;
        private String shop_id;
        /**
         * Quantity, price and vip price are strings, so a line total such as shop_num "2" times
         * shop_price "15.50", giving 31.00, needs both parsed into numbers first.
         */
        private String shop_num;
        private String cover_img;
        private String shop_name;
        private String shop_price;
        private String shop_vip_price;

        @Override
        public String toString() {
            return "PayShopmsgBean{" +
                    "sorder_id='" + sorder_id + '\'' +
                    ", shop_id='" + shop_id + '\'' +
                    ", shop_num='" + shop_num + '\'' +
                    ", cover_img='" + cover_img + '\'' +
                    ", shop_name='" + shop_name + '\'' +
                    ", shop_price='" + shop_price + '\'' +
                    ", shop_vip_price='" + shop_vip_price + '\'' +
                    '}';
        }

        public String getSorder_id() {
            return sorder_id;
        }

        public void setSorder_id(String sorder_id) {
            this.sorder_id = sorder_id;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getShop_num() {
            return shop_num;
        }

        public void setShop_num(String shop_num) {
            this.shop_num = shop_num;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getShop_price() {
            return shop_price;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public String getShop_vip_price() {
            return shop_vip_price;
        }

        public void setShop_vip_price(String shop_vip_price) {
            this.shop_vip_price = shop_vip_price;
        }
    }
}

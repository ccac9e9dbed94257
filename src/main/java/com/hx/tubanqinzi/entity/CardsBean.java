/*
 * Holds one card record as plain string fields plus a nested course summary, with a getter and
 * setter for each field and no logic of its own. Both the outer class and CourseMsgBean implement
 * Serializable, so a CardsBean can be written whole through Java serialization. The nested type
 * must stay serializable, because writing a card whose course_msg held a non-serializable value
 * would throw NotSerializableException.
 */
package com.hx.tubanqinzi.entity;

import java.io.Serializable;

public class CardsBean implements Serializable {

    /**
     * Prices, counts and times are all kept as Strings, so callers parse them themselves and must
     * expect null for any value never set.
     */
    private String fund_id;
    private String fund_user_get_price;
    private String fund_price;
    private String fund_name;
    private String fund_add_time;
    private String fund_num;
    private String fund_user_get_cid;
    private String fund_desc;
    private String status;

    public CourseMsgBean getCourse_msg() {
        return course_msg;
    }

    public void setCourse_msg(CourseMsgBean course_msg) {
        this.course_msg = course_msg;
    }

    /**
     * Null until setCourse_msg is called; the getter returns this same instance rather than a
     * copy, so changes made through it show up in this card.
     */
    private CourseMsgBean course_msg;

    public String getFund_id() {
        return fund_id;
    }

    public void setFund_id(String fund_id) {
        this.fund_id = fund_id;
    }

    public String getFund_user_get_price() {
        return fund_user_get_price;
    }

    public void setFund_user_get_price(String fund_user_get_price) {
        this.fund_user_get_price = fund_user_get_price;
    }

    public String getFund_price() {
        return fund_price;
    }

    public void setFund_price(String fund_price) {
        this.fund_price = fund_price;
    }

    public String getFund_name() {
        return fund_name;
    }

    public void setFund_name(String fund_name) {
        this.fund_name = fund_name;
    }

    public String getFund_add_time() {
        return fund_add_time;
    }

    public void setFund_add_time(String fund_add_time) {
        this.fund_add_time = fund_add_time;
    }

    public String getFund_num() {
        return fund_num;
    }

    public void setFund_num(String fund_num) {
        this.fund_num = fund_num;
    }

    public String getFund_user_get_cid() {
        return fund_user_get_cid;
    }

    public void setFund_user_get_cid(String fund_user_get_cid) {
        this.fund_user_get_cid = fund_user_get_cid;
    }

    public String getFund_desc() {
        return fund_desc;
    }

    public void setFund_desc(String fund_desc) {
        this.fund_desc = fund_desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Static nested, so it holds no reference to an enclosing CardsBean and can be created and
     * serialized on its own.
     */
    public static class CourseMsgBean implements Serializable {

        private String course_camp_id;
        private String course_name;
        private String cover_img;

        public String getCourse_camp_id() {
            return course_camp_id;
        }

        public void setCourse_camp_id(String course_camp_id) {
            this.course_camp_id = course_camp_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }
    }
}

/*
 * The outer class has no fields and only groups DataBean. DataBean is a mutable donation activity
 * with id, name, description, image and participant count, all stored as strings.
 */
package com.hx.tubanqinzi.entity;

import java.io.Serializable;

/**
 * 捐赠活动列表；列表按键值手动解析，只用到 DataBean
 */
public class DonateBean {

    /**
     * Serializable, because an activity travels in an Intent to the detail screen.
     */
    public static class DataBean implements Serializable {

        /**
         * All five fields are Strings, so an activity can be serialized into an Intent with no
         * extra code.
         */
        private String activity_id;
        private String activity_name;
        private String activity_desc;
        private String activity_img;
        /**
         * takecount is kept as text; anywhere it is used as a number, Integer.parseInt would throw
         * NumberFormatException on non-numeric or null input.
         */
        private String takecount;

        /**
         * Every field has both a getter and a setter, so manual key-by-key filling can set any
         * value and read it back.
         */
        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        public String getActivity_desc() {
            return activity_desc;
        }

        public void setActivity_desc(String activity_desc) {
            this.activity_desc = activity_desc;
        }

        public String getActivity_img() {
            return activity_img;
        }

        public void setActivity_img(String activity_img) {
            this.activity_img = activity_img;
        }

        public String getTakecount() {
            return takecount;
        }

        public void setTakecount(String takecount) {
            this.takecount = takecount;
        }
    }
}

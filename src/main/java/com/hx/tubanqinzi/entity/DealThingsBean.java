/*
 * Maps the public trade list response: a code plus a top-level array of posts. Each post has text,
 * price, area, phone, add time, author name and avatar, and a list of image wrappers.
 */
package com.hx.tubanqinzi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 易物列表 (tradeapi/trade-list)；data 直接是数组，图片在 t_img 下
 */
public class DealThingsBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, because a post travels in an Intent to the detail screen.
     */
    public static class DataBean implements Serializable {

        /**
         * Price, phone and time are all Strings, so formatting or numeric checks are up to the
         * reader.
         */
        private String t_text;
        private String t_price;
        private String t_area;
        private String t_tel;
        private String t_add_time;
        private String username;
        private String headimg;
        /**
         * Each image is wrapped in a TImgBean whose only field is also named t_img, so the outer
         * list and the inner path share one key name.
         */
        private List<TImgBean> t_img;

        public String getT_text() {
            return t_text;
        }

        public String getT_price() {
            return t_price;
        }

        public String getT_area() {
            return t_area;
        }

        public String getT_tel() {
            return t_tel;
        }

        public String getT_add_time() {
            return t_add_time;
        }

        public String getUsername() {
            return username;
        }

        public String getHeadimg() {
            return headimg;
        }

        public List<TImgBean> getT_img() {
            return t_img;
        }

        /**
         * This must be Serializable too, because it rides inside the post's image list; a
         * non-serializable element would make Java serialization of the whole post throw
         * NotSerializableException.
         */
        public static class TImgBean implements Serializable {

            private String t_img;

            public String getT_img() {
                return t_img;
            }
        }
    }
}

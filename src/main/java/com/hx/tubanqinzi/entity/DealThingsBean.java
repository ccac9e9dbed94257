package com.hx.tubanqinzi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 易物列表 (tradeapi/trade-list)；data 直接是数组，图片在 t_img 下
 */
public class DealThingsBean {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable, because a post travels in an Intent to the detail screen.
     */
    public static class DataBean implements Serializable {

        private String t_id;
        private String user_id;
        private String t_text;
        private String t_price;
        private String t_area;
        private String t_tel;
        private String t_add_time;
        private String username;
        private String headimg;
        private List<TImgBean> t_img;

        public String getT_id() {
            return t_id;
        }

        public void setT_id(String t_id) {
            this.t_id = t_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getT_text() {
            return t_text;
        }

        public void setT_text(String t_text) {
            this.t_text = t_text;
        }

        public String getT_price() {
            return t_price;
        }

        public void setT_price(String t_price) {
            this.t_price = t_price;
        }

        public String getT_area() {
            return t_area;
        }

        public void setT_area(String t_area) {
            this.t_area = t_area;
        }

        public String getT_tel() {
            return t_tel;
        }

        public void setT_tel(String t_tel) {
            this.t_tel = t_tel;
        }

        public String getT_add_time() {
            return t_add_time;
        }

        public void setT_add_time(String t_add_time) {
            this.t_add_time = t_add_time;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public List<TImgBean> getT_img() {
            return t_img;
        }

        public void setT_img(List<TImgBean> t_img) {
            this.t_img = t_img;
        }

        public static class TImgBean implements Serializable {

            private String t_img;

            public String getT_img() {
                return t_img;
            }

            public void setT_img(String t_img) {
                this.t_img = t_img;
            }
        }
    }
}

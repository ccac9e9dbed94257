package com.hx.tubanqinzi.entity;

import java.util.List;

/**
 * 周边商品详情 (shopapi/seller-shopone)
 */
public class ShoppingSingleBean {

    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String shop_name;
        private String shop_price;
        private String shop_vip_price;
        private String shop_vedio;
        private String shop_desc;
        private String cover_img;
        private List<ParamsBean> params;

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

        public String getShop_vedio() {
            return shop_vedio;
        }

        public void setShop_vedio(String shop_vedio) {
            this.shop_vedio = shop_vedio;
        }

        public String getShop_desc() {
            return shop_desc;
        }

        public void setShop_desc(String shop_desc) {
            this.shop_desc = shop_desc;
        }

        public String getCover_img() {
            return cover_img;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        public List<ParamsBean> getParams() {
            return params;
        }

        public void setParams(List<ParamsBean> params) {
            this.params = params;
        }

        public static class ParamsBean {

            private String shop_param_name;
            private String shop_param;

            public String getShop_param_name() {
                return shop_param_name;
            }

            public void setShop_param_name(String shop_param_name) {
                this.shop_param_name = shop_param_name;
            }

            public String getShop_param() {
                return shop_param;
            }

            public void setShop_param(String shop_param) {
                this.shop_param = shop_param;
            }
        }
    }
}

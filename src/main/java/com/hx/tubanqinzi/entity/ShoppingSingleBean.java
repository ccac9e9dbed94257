/*
 * Maps one nearby-shop product detail: a code plus a single data object, not an array. It holds
 * name, normal and member prices, video path, description, cover image and a list of named
 * parameters.
 */
package com.hx.tubanqinzi.entity;

import java.util.List;

/**
 * 周边商品详情 (shopapi/seller-shopone)
 */
public class ShoppingSingleBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String shop_name;
        /**
         * Prices are Strings, so they can be shown as text directly; any arithmetic needs a parse
         * first.
         */
        private String shop_price;
        private String shop_vip_price;
        /**
         * The key is spelled shop_vedio, so the field name must stay that way for the value to be
         * matched from the response.
         */
        private String shop_vedio;
        private String shop_desc;
        private String cover_img;
        /**
         * params is an ordered list of name/value pairs, for example a name such as size with its
         * value; it is null when the response has none.
         */
        private List<ParamsBean> params;

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getShop_vip_price() {
            return shop_vip_price;
        }

        public String getShop_vedio() {
            return shop_vedio;
        }

        public String getShop_desc() {
            return shop_desc;
        }

        public String getCover_img() {
            return cover_img;
        }

        public List<ParamsBean> getParams() {
            return params;
        }

        public static class ParamsBean {

            private String shop_param_name;
            private String shop_param;

            public String getShop_param_name() {
                return shop_param_name;
            }

            public String getShop_param() {
                return shop_param;
            }
        }
    }
}

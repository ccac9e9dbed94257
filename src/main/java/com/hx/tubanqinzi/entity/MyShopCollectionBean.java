/*
 * Maps the seller-collection response: a code plus a data object that holds PageCount and a data
 * array of sellers, each with id, logo, name and description.
 */
package com.hx.tubanqinzi.entity;

import java.util.List;

/**
 * 商家收藏列表 (collectionapi/my-collection, c_type 1)
 */
public class MyShopCollectionBean {

    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        /**
         * PageCount is a primitive int, so it reads 0 when never filled, which is the same value
         * an empty first page would report.
         */
        private int PageCount;
        private List<DataBean> data;

        public int getPageCount() {
            return PageCount;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * These fields have no setters, so only reflection or deserialization fills them; each
         * getter returns null until then.
         */
        public static class DataBean {

            private String seller_id;
            private String seller_logo;
            private String seller_name;
            private String seller_desc;

            public String getSeller_id() {
                return seller_id;
            }

            public String getSeller_logo() {
                return seller_logo;
            }

            public String getSeller_name() {
                return seller_name;
            }

            public String getSeller_desc() {
                return seller_desc;
            }
        }
    }
}

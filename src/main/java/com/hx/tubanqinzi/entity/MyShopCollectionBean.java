package com.hx.tubanqinzi.entity;

import java.util.List;

/**
 * 商家收藏列表 (collectionapi/my-collection, c_type 1)
 */
public class MyShopCollectionBean {

    private int code;
    private String message;
    private DataBeanX data;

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

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        private int PageCount;
        private List<DataBean> data;

        public int getPageCount() {
            return PageCount;
        }

        public void setPageCount(int PageCount) {
            this.PageCount = PageCount;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String seller_id;
            private String seller_logo;
            private String seller_name;
            private String seller_desc;

            public String getSeller_id() {
                return seller_id;
            }

            public void setSeller_id(String seller_id) {
                this.seller_id = seller_id;
            }

            public String getSeller_logo() {
                return seller_logo;
            }

            public void setSeller_logo(String seller_logo) {
                this.seller_logo = seller_logo;
            }

            public String getSeller_name() {
                return seller_name;
            }

            public void setSeller_name(String seller_name) {
                this.seller_name = seller_name;
            }

            public String getSeller_desc() {
                return seller_desc;
            }

            public void setSeller_desc(String seller_desc) {
                this.seller_desc = seller_desc;
            }
        }
    }
}

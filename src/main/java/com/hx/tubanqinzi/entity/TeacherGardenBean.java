/*
 * Models a paged list response: an int code, a message and a DataBeanX payload holding an int
 * PageCount, a list of DataBean records and an imgdata list of unspecified element type. Each
 * DataBean record holds ten String fields, including ids, a title, an image, an add time, a
 * description, a status and a view count, with no conversion to numbers or dates. None of these
 * classes implements Serializable, unlike ShappingMallDetailBean, so they cannot go through Java
 * serialization as they stand.
 */
package com.hx.tubanqinzi.entity;

import java.util.List;

public class TeacherGardenBean {

    private int code;
    private String message;
    /**
     * The payload type is DataBeanX, and its record type is the inner DataBean, so the two nested
     * names refer to different levels of the response.
     */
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

        /**
         * Nothing here ties PageCount to the size of data; the field keeps whatever value was last
         * set, and it is 0 if none was.
         */
        private int PageCount;
        private List<DataBean> data;
        /**
         * The wildcard lets setImgdata accept a list of any element type, but elements from
         * getImgdata can only be read as Object and must be cast by the caller.
         */
        private List<?> imgdata;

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

        public List<?> getImgdata() {
            return imgdata;
        }

        public void setImgdata(List<?> imgdata) {
            this.imgdata = imgdata;
        }

        /**
         * Nested inside DataBeanX, so it is a different class from ShappingMallDetailBean.DataBean
         * even though the simple name is the same.
         */
        public static class DataBean {

            private String sy_id;
            private String seller_type_cate;
            private String seller_id;
            private String sy_title;
            private String sy_img;
            private String sy_add_time;
            private String is_do;
            private String sy_desc;
            private String status;
            /**
             * The view count is a String, so raising it needs Integer.parseInt first: "41" becomes
             * 42 only after conversion, and a null or empty value makes parseInt throw
             * NumberFormatException.
             */
            private String sy_viewnum;

            public String getSy_id() {
                return sy_id;
            }

            public void setSy_id(String sy_id) {
                this.sy_id = sy_id;
            }

            public String getSeller_type_cate() {
                return seller_type_cate;
            }

            public void setSeller_type_cate(String seller_type_cate) {
                this.seller_type_cate = seller_type_cate;
            }

            public String getSeller_id() {
                return seller_id;
            }

            public void setSeller_id(String seller_id) {
                this.seller_id = seller_id;
            }

            public String getSy_title() {
                return sy_title;
            }

            public void setSy_title(String sy_title) {
                this.sy_title = sy_title;
            }

            public String getSy_img() {
                return sy_img;
            }

            public void setSy_img(String sy_img) {
                this.sy_img = sy_img;
            }

            public String getSy_add_time() {
                return sy_add_time;
            }

            public void setSy_add_time(String sy_add_time) {
                this.sy_add_time = sy_add_time;
            }

            public String getIs_do() {
                return is_do;
            }

            public void setIs_do(String is_do) {
                this.is_do = is_do;
            }

            public String getSy_desc() {
                return sy_desc;
            }

            public void setSy_desc(String sy_desc) {
                this.sy_desc = sy_desc;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getSy_viewnum() {
                return sy_viewnum;
            }

            public void setSy_viewnum(String sy_viewnum) {
                this.sy_viewnum = sy_viewnum;
            }
        }
    }
}

/*
 * Maps the current user's own trade posts: a code plus a data object whose data array holds posts
 * with id, text, price, area, add time and images. Unlike DealThingsBean, its posts carry t_id but
 * no phone or author fields, and the image list key is img while each image object still uses
 * t_img.
 */
package com.hx.tubanqinzi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的易物列表 (tradeapi/my-trade)；图片在 img 下
 */
public class DealThingsBean1 {

    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Serializable, because a post travels in an Intent to the detail screen.
         */
        public static class DataBean implements Serializable {

            /**
             * t_id appears only in this list, not in DealThingsBean's posts, so it is the field to
             * use when addressing one of the user's own posts.
             */
            private String t_id;
            private String t_text;
            private String t_price;
            private String t_area;
            private String t_add_time;
            private List<ImgBean> img;

            public String getT_id() {
                return t_id;
            }

            public String getT_text() {
                return t_text;
            }

            public String getT_price() {
                return t_price;
            }

            public String getT_area() {
                return t_area;
            }

            public String getT_add_time() {
                return t_add_time;
            }

            public List<ImgBean> getImg() {
                return img;
            }

            /**
             * Serializable for the same reason as its enclosing post: it travels inside the img
             * list when the post is written into an Intent.
             */
            public static class ImgBean implements Serializable {

                private String t_img;

                public String getT_img() {
                    return t_img;
                }
            }
        }
    }
}

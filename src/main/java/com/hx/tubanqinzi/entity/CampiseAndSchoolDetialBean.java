/*
 * Models a detail response: a numeric code, a message and one DataBean that holds the collection
 * state plus four lists of seller info, seller videos, courses and seller images. Each nested
 * static class is a plain getter-and-setter holder. Nothing here checks values or fills defaults,
 * so every String and list stays null until it is set. The sample values in the comments give the
 * same seller_id in the seller, video and image entries, which is how those entries tie to one
 * seller.
 */
package com.hx.tubanqinzi.entity;

import java.util.List;

/**
 * 类名: CampiseAndSchoolDetialBean
 */
public class CampiseAndSchoolDetialBean {

    /**
     * code : 200
     * message : 成功
     */

    private int code;
    /**
     * Text that goes with code, as in the sample where 200 comes with "成功"; it is kept apart from
     * code so callers can test the number and show the text.
     */
    private String message;
    /**
     * Null until set; all detail content is reached through it, so a response without data leaves
     * getData returning null.
     */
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
        /**
         * collection_exist : 1
         * collection_count : 1
         */

        private int collection_exist;
        /**
         * Held as a String while collection_exist is an int, so showing the count needs no
         * conversion, but raising it means parsing first: "1" becomes 1, and after one more
         * collection it is written back as "2".
         */
        private String collection_count;
        /**
         * Seller profile entries; the list may be null rather than empty, so check it before
         * reading index 0.
         */
        private List<SellerDataBean> seller_data;
        /**
         * Video entries for the seller, each with its own id, owner id, file path, sort text and
         * status text.
         */
        private List<SellerVedioBean> seller_vedio;
        /**
         * Course entries shown with this detail, each with a name, camp id, short sketch, cover
         * path and address.
         */
        private List<CourseDataBean> course_data;
        /**
         * Image entries for the seller, shaped like the video entries: an id, owner id, path, sort
         * text and status text.
         */
        private List<SellerImgBean> seller_img;

        public int getCollection_exist() {
            return collection_exist;
        }

        public void setCollection_exist(int collection_exist) {
            this.collection_exist = collection_exist;
        }

        public String getCollection_count() {
            return collection_count;
        }

        public void setCollection_count(String collection_count) {
            this.collection_count = collection_count;
        }

        public List<SellerDataBean> getSeller_data() {
            return seller_data;
        }

        public void setSeller_data(List<SellerDataBean> seller_data) {
            this.seller_data = seller_data;
        }

        public List<SellerVedioBean> getSeller_vedio() {
            return seller_vedio;
        }

        public void setSeller_vedio(List<SellerVedioBean> seller_vedio) {
            this.seller_vedio = seller_vedio;
        }

        public List<CourseDataBean> getCourse_data() {
            return course_data;
        }

        public void setCourse_data(List<CourseDataBean> course_data) {
            this.course_data = course_data;
        }

        public List<SellerImgBean> getSeller_img() {
            return seller_img;
        }

        public void setSeller_img(List<SellerImgBean> seller_img) {
            this.seller_img = seller_img;
        }

        /**
         * One seller's profile, all Strings. The logo is a relative path like the sample, and the
         * adapters in this code prepend HttpURL.imgIP to such paths before loading them.
         */
        public static class SellerDataBean {
            /**
             * seller_id : 19
             * seller_logo : uploads/20180529/a35a16d5d3617889c08befb7ca507509.jpg
             */

            private String seller_id;
            private String seller_area_address;
            private String seller_tel;
            private String seller_name;
            private String seller_logo;
            private String seller_desc;

            public String getSeller_name() {
                return seller_name;
            }

            public void setSeller_name(String seller_name) {
                this.seller_name = seller_name;
            }

            public String getSeller_logo() {
                return seller_logo;
            }

            public void setSeller_logo(String seller_logo) {
                this.seller_logo = seller_logo;
            }

            public String getSeller_desc() {
                return seller_desc;
            }

            public void setSeller_desc(String seller_desc) {
                this.seller_desc = seller_desc;
            }

            public String getSeller_area_address() {
                return seller_area_address;
            }

            public void setSeller_area_address(String seller_area_address) {
                this.seller_area_address = seller_area_address;
            }

            public String getSeller_tel() {
                return seller_tel;
            }

            public void setSeller_tel(String seller_tel) {
                this.seller_tel = seller_tel;
            }

            public String getSeller_id() {
                return seller_id;
            }

            public void setSeller_id(String seller_id) {
                this.seller_id = seller_id;
            }
        }

        /**
         * One video of a seller; seller_vedio holds a relative file path in the same form as the
         * image paths.
         */
        public static class SellerVedioBean {
            /**
             * seller_vedio_id : 23
             * seller_id : 19
             * seller_vedio : uploads/20180529/7d498b8e7e985a5a737c80c16eb7c7ca.mp4
             * seller_vedio_sort : 1
             * status : 1
             */

            private String seller_vedio_id;
            private String seller_id;
            private String seller_vedio;
            /**
             * The sort value is text, so ordering by it directly is lexical, and "10" comes before
             * "2"; parse to int to get the order 1, 2, 10.
             */
            private String seller_vedio_sort;
            /**
             * The status is text, such as the sample "1", so compare it as a String and not as a
             * number.
             */
            private String status;

            public String getSeller_vedio_id() {
                return seller_vedio_id;
            }

            public void setSeller_vedio_id(String seller_vedio_id) {
                this.seller_vedio_id = seller_vedio_id;
            }

            public String getSeller_vedio() {
                return seller_vedio;
            }

            public void setSeller_vedio(String seller_vedio) {
                this.seller_vedio = seller_vedio;
            }

            public String getSeller_vedio_sort() {
                return seller_vedio_sort;
            }

            public void setSeller_vedio_sort(String seller_vedio_sort) {
                this.seller_vedio_sort = seller_vedio_sort;
            }

            public String getSeller_id() {
                return seller_id;
            }

            public void setSeller_id(String seller_id) {
                this.seller_id = seller_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }

        /**
         * One course entry: its camp id, name, short sketch, cover image path and address.
         */
        public static class CourseDataBean {
            /**
             * course_camp_id : 23
             * cover_img : upload/20180223/5a90e4d55d822.jpg
             */

            private String course_name;
            private String course_camp_id;
            private String course_sketch;
            private String cover_img;
            private String course_address;

            public String getCourse_name() {
                return course_name;
            }

            public void setCourse_name(String course_name) {
                this.course_name = course_name;
            }

            public String getCourse_camp_id() {
                return course_camp_id;
            }

            public void setCourse_camp_id(String course_camp_id) {
                this.course_camp_id = course_camp_id;
            }

            public String getCourse_sketch() {
                return course_sketch;
            }

            public void setCourse_sketch(String course_sketch) {
                this.course_sketch = course_sketch;
            }

            public String getCover_img() {
                return cover_img;
            }

            public void setCover_img(String cover_img) {
                this.cover_img = cover_img;
            }

            public String getCourse_address() {
                return course_address;
            }

            public void setCourse_address(String course_address) {
                this.course_address = course_address;
            }
        }

        /**
         * One image of a seller, laid out like SellerVedioBean with its own id, path and sort
         * field.
         */
        public static class SellerImgBean {
            /**
             * seller_img_id : 31
             * seller_id : 19
             * seller_img : uploads/20180529/11952238fcdf50f56dcf6f8780a35c89.jpg
             * seller_img_sort : 1
             * status : 1
             */

            private String seller_img_id;
            private String seller_id;
            private String seller_img;
            /**
             * Follows the same rule as the video sort value: parse it before ordering, or "10"
             * comes before "2".
             */
            private String seller_img_sort;
            private String status;

            public String getSeller_img_id() {
                return seller_img_id;
            }

            public void setSeller_img_id(String seller_img_id) {
                this.seller_img_id = seller_img_id;
            }

            public String getSeller_img_sort() {
                return seller_img_sort;
            }

            public void setSeller_img_sort(String seller_img_sort) {
                this.seller_img_sort = seller_img_sort;
            }

            public String getSeller_img() {
                return seller_img;
            }

            public void setSeller_img(String seller_img) {
                this.seller_img = seller_img;
            }

            public String getSeller_id() {
                return seller_id;
            }

            public void setSeller_id(String seller_id) {
                this.seller_id = seller_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}

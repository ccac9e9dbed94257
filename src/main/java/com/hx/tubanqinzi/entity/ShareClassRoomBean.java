package com.hx.tubanqinzi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课堂分享列表 (class/class-list, class/my-class)
 */
public class ShareClassRoomBean {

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

        /**
         * Serializable, because a post travels in an Intent to the detail screen.
         */
        public static class DataBean implements Serializable {

            private String class_id;
            private String user_id;
            private String class_content;
            private String class_add_time;
            private String username;
            private String headimg;
            private List<ImgBean> img;

            public String getClass_id() {
                return class_id;
            }

            public void setClass_id(String class_id) {
                this.class_id = class_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getClass_content() {
                return class_content;
            }

            public void setClass_content(String class_content) {
                this.class_content = class_content;
            }

            public String getClass_add_time() {
                return class_add_time;
            }

            public void setClass_add_time(String class_add_time) {
                this.class_add_time = class_add_time;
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

            public List<ImgBean> getImg() {
                return img;
            }

            public void setImg(List<ImgBean> img) {
                this.img = img;
            }

            public static class ImgBean implements Serializable {

                private String class_img;

                public String getClass_img() {
                    return class_img;
                }

                public void setClass_img(String class_img) {
                    this.class_img = class_img;
                }
            }
        }
    }
}

/*
 * Maps the classroom-sharing list response: a code plus a data object whose data array holds posts
 * with id, text, add time, author name and avatar, and images wrapped in ImgBean objects under
 * class_img. One shape covers both the public list and the user's own posts.
 */
package com.hx.tubanqinzi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课堂分享列表 (class/class-list, class/my-class)
 */
public class ShareClassRoomBean {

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
             * class_id is the value that the delete event carries as its message when the "my
             * classroom" list removes a post.
             */
            private String class_id;
            private String class_content;
            private String class_add_time;
            private String username;
            private String headimg;
            /**
             * A post with no images may give a null or empty list, so callers must check before
             * indexing it.
             */
            private List<ImgBean> img;

            public String getClass_id() {
                return class_id;
            }

            public String getClass_content() {
                return class_content;
            }

            public String getClass_add_time() {
                return class_add_time;
            }

            public String getUsername() {
                return username;
            }

            public String getHeadimg() {
                return headimg;
            }

            public List<ImgBean> getImg() {
                return img;
            }

            /**
             * This must be Serializable, because the enclosing post's image list goes into the
             * Intent with it.
             */
            public static class ImgBean implements Serializable {

                private String class_img;

                public String getClass_img() {
                    return class_img;
                }
            }
        }
    }
}

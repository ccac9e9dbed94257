package com.hx.tubanqinzi.entity;

import java.util.List;

/**
 * 课程收藏列表 (collectionapi/my-collection, c_type 2)
 */
public class CollectionBean {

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

            private String course_camp_id;
            private String cover_img;
            private String course_name;
            private String course_sketch;

            public String getCourse_camp_id() {
                return course_camp_id;
            }

            public void setCourse_camp_id(String course_camp_id) {
                this.course_camp_id = course_camp_id;
            }

            public String getCover_img() {
                return cover_img;
            }

            public void setCover_img(String cover_img) {
                this.cover_img = cover_img;
            }

            public String getCourse_name() {
                return course_name;
            }

            public void setCourse_name(String course_name) {
                this.course_name = course_name;
            }

            public String getCourse_sketch() {
                return course_sketch;
            }

            public void setCourse_sketch(String course_sketch) {
                this.course_sketch = course_sketch;
            }
        }
    }
}

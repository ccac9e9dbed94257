/*
 * Maps the course-collection response, where the list sits two levels down. The top level holds a
 * code and a data object, and inside that object a data array holds courses, each with id, cover
 * image, name and sketch.
 */
package com.hx.tubanqinzi.entity;

import java.util.List;

/**
 * 课程收藏列表 (collectionapi/my-collection, c_type 2)
 */
public class CollectionBean {

    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * Both levels use the key name data, so getData().getData() reaches the list; either step
     * returns null if the response lacked it.
     */
    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String course_camp_id;
            private String cover_img;
            private String course_name;
            private String course_sketch;

            public String getCourse_camp_id() {
                return course_camp_id;
            }

            public String getCover_img() {
                return cover_img;
            }

            public String getCourse_name() {
                return course_name;
            }

            public String getCourse_sketch() {
                return course_sketch;
            }
        }
    }
}

/*
 * Groups a user summary, a friendship flag, two count strings and a list of show items into one
 * object, with UserBean and ShowBean nested as static classes. The outer accessors hand back and
 * accept references directly. A list passed to setShow is therefore shared with the caller, and
 * later changes to it are visible here.
 */
package com.hx.tubanqinzi.entity;

import java.util.List;

public class MonthStarBean {

    private String is_friend;
    private UserBean user;
    /**
     * Both counts are strings, so a value such as "3" must be parsed before it is compared with
     * another count; compared as text, "10" sorts before "3".
     */
    private String showcount;
    private String PageCount;
    /**
     * Null until setShow is called, so iterate only after a null check.
     */
    private List<ShowBean> show;

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getShowcount() {
        return showcount;
    }

    public void setShowcount(String showcount) {
        this.showcount = showcount;
    }

    public String getPageCount() {
        return PageCount;
    }

    public void setPageCount(String PageCount) {
        this.PageCount = PageCount;
    }

    public List<ShowBean> getShow() {
        return show;
    }

    public void setShow(List<ShowBean> show) {
        this.show = show;
    }

    /**
     * Static nested, so instances need no outer MonthStarBean and can be built on their own.
     */
    public static class UserBean {

        private String user_id;
        private String username;
        private String headimg;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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
    }

    /**
     * Each item holds an id, an image string and width and height strings; the dimensions are
     * neither parsed nor checked here.
     */
    public static class ShowBean {

        private String show_id;
        private String show_img;
        private String show_vedio_w;
        private String show_vedio_h;

        public String getShow_id() {
            return show_id;
        }

        public void setShow_id(String show_id) {
            this.show_id = show_id;
        }

        public String getShow_img() {
            return show_img;
        }

        public void setShow_img(String show_img) {
            this.show_img = show_img;
        }

        public String getShow_vedio_w() {
            return show_vedio_w;
        }

        public void setShow_vedio_w(String show_vedio_w) {
            this.show_vedio_w = show_vedio_w;
        }

        public String getShow_vedio_h() {
            return show_vedio_h;
        }

        public void setShow_vedio_h(String show_vedio_h) {
            this.show_vedio_h = show_vedio_h;
        }
    }
}

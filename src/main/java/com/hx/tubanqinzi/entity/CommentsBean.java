/*
 * Holds one course comment as plain strings: ids linking it to a course, seller, order, user and
 * parent comment, plus text, time, reply flag, status and the commenter's name and avatar.
 * Instances are built field by field through setters. Only content, add time, username and head
 * image can be read back.
 */
package com.hx.tubanqinzi.entity;

/**
 * 课程评论实体类
 */
public class CommentsBean {

    /**
     * Every id, flag and time is a String, so no numeric parsing or validation happens here;
     * values keep whatever form the caller passes in, including null.
     */
    private String comment_cid;
    private String course_id;
    private String seller_id;
    private String order_id;
    private String user_id;
    private String user_content;
    private String comment_add_time;
    /**
     * parent_id and is_reply are stored but have no getters, so they cannot be read back through
     * this class.
     */
    private String parent_id;
    private String is_reply;
    private String status;
    private String username;
    private String headimg;

    public void setComment_cid(String comment_cid) {
        this.comment_cid = comment_cid;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_content() {
        return user_content;
    }

    public void setUser_content(String user_content) {
        this.user_content = user_content;
    }

    public String getComment_add_time() {
        return comment_add_time;
    }

    public void setComment_add_time(String comment_add_time) {
        this.comment_add_time = comment_add_time;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the avatar path exactly as it was set; a null stays null, so display code must
     * handle a missing avatar.
     */
    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}

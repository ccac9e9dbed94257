/*
 * Mutable official notice record with id, author, add time, status, title and text strings.
 * Author, time and status have setters only, so reading code can get just the id, title and text.
 */
package com.hx.tubanqinzi.entity;

/**
 * 官方通知实体类
 */
public class Notice {

    private String notice_id;
    private String create_by;
    private String notice_add_time;
    private String status;
    private String notice_title;
    /**
     * notice_text is stored exactly as set; nothing here trims or strips markup before it is
     * shown.
     */
    private String notice_text;

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public void setNotice_add_time(String notice_add_time) {
        this.notice_add_time = notice_add_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public void setNotice_title(String notice_title) {
        this.notice_title = notice_title;
    }

    public String getNotice_text() {
        return notice_text;
    }

    public void setNotice_text(String notice_text) {
        this.notice_text = notice_text;
    }
}

/*
 * Mutable group record holding a group's avatar path, number and name as strings.
 */
package com.hx.tubanqinzi.entity;

/**
 * 群组实体类
 */
public class Group {

    private String group_head;// 群头像
    /**
     * group_id is a String, so compare group numbers with equals, not ==.
     */
    private String group_id;// 群号
    private String group_name;// 群名称

    public String getGroup_head() {
        return group_head;
    }

    public void setGroup_head(String group_head) {
        this.group_head = group_head;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }
}

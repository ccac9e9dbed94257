package com.hx.tubanqinzi.entity;

import java.io.Serializable;

/**
 * 群成员实体类
 * Serializable, because the member list travels in an Intent.
 */
public class GroupMember implements Serializable {

    /**
     * user_id is text; compare it with equals. Both fields stay null until set.
     */
    private String user_id;// 用户id
    private String headimg;// 头像

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}

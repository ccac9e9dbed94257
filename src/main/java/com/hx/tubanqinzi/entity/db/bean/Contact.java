package com.hx.tubanqinzi.entity.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地缓存的聊天联系人（好友和待处理的好友请求）
 */
@Entity
public class Contact {

    /**
     * id is a boxed Long so it can be null before the first insert; SQLite then assigns the next
     * row id, and ContactDao writes it back into this field.
     */
    @Id(autoincrement = true)
    private Long id;
    private String username;// 服务器的 user_id（聊天账号去掉 "tuban" 前缀）
    private String nickname;// 昵称
    private String usericon;// 头像路径
    /**
     * isfriend is compared as text, so "1" and "0" must be written exactly as strings; any other
     * value matches neither state.
     */
    private String isfriend;// "1" 好友 "0" 待处理的好友请求

    /**
     * The no-argument constructor lets code build a Contact and fill it through setters before
     * inserting.
     */
    public Contact() {
    }

    /**
     * ContactDao.readEntity calls this constructor with the columns in table order: id, username,
     * nickname, usericon, isfriend.
     */
    public Contact(Long id, String username, String nickname, String usericon, String isfriend) {
        this.id = id;
        this.username = username;
        this.nickname = nickname;
        this.usericon = usericon;
        this.isfriend = isfriend;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUsericon() {
        return usericon;
    }

    public void setUsericon(String usericon) {
        this.usericon = usericon;
    }

    public String getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(String isfriend) {
        this.isfriend = isfriend;
    }
}

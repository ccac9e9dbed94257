/*
 * Shared card record for several list screens. It holds id, name, image, text, start and end time,
 * region, address and coordinates as plain mutable strings, and the caller fills them through
 * setters.
 */
package com.hx.tubanqinzi.entity;

import java.io.Serializable;

/**
 * 通用卡片实体类：课程、营地、机构、文章、评论等列表共用
 * Serializable, because it travels in an Intent (the official theme pick).
 */
public class ClassBean implements Serializable {

    /**
     * Every field is a String, and String is Serializable, so a whole card can go into an Intent
     * extra with no custom serialization code.
     */
    private String id;// 主键id
    private String name;// 名称
    private String image;// 图片路径
    private String message;// 简介/内容
    private String time;// 时间（营地为开始时间）
    private String endTime;// 结束时间
    private String city;// 所在地区
    private String address;// 详细地址
    /**
     * Longitude comes first inside this single string. CoordinateBean keeps lat and lng in
     * separate fields instead, so a card's coordinate must be split on the comma before it can
     * fill one.
     */
    private String coordinate;// 坐标 "经度,纬度"

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * endTime has a getter but no setter here, so it reads null unless something fills it
     * reflectively.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }
}

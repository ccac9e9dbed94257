package com.hx.tubanqinzi.entity;

import java.io.Serializable;

/**
 * 地图标注实体类
 * Serializable, because it is put in the marker's extra info and in the Intent that opens the map.
 */
public class CoordinateBean implements Serializable {

    /**
     * Latitude and longitude are separate strings here, unlike ClassBean.coordinate. Callers must
     * parse them to numbers before placing a marker, so a null or non-numeric value fails there,
     * not in this class.
     */
    private String lat;// 纬度
    private String lng;// 经度
    private String id;// 商家id
    private String name;// 商家名称
    private String image;// 商家logo
    private String address;// 商家地址

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

/*
 * Stores one traveller record as seven String fields: its own id, the owning user_id, sex, name,
 * an id number, a telephone number and a status. Each field is set and read through plain
 * accessors with no validation.
 */
package com.hx.tubanqinzi.entity;

public class TravellerBean {

    private String travel_id;
    private String user_id;
    private String travel_sex;
    private String travel_name;
    /**
     * The id number and the telephone are Strings, which keeps leading zeros and any non-digit
     * characters exactly as they were set; numeric types would drop leading zeros.
     */
    private String travel_idnum;
    private String travel_tel;
    private String status;

    public String getTravel_id() {
        return travel_id;
    }

    public void setTravel_id(String travel_id) {
        this.travel_id = travel_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTravel_sex() {
        return travel_sex;
    }

    public void setTravel_sex(String travel_sex) {
        this.travel_sex = travel_sex;
    }

    public String getTravel_name() {
        return travel_name;
    }

    public void setTravel_name(String travel_name) {
        this.travel_name = travel_name;
    }

    public String getTravel_idnum() {
        return travel_idnum;
    }

    public void setTravel_idnum(String travel_idnum) {
        this.travel_idnum = travel_idnum;
    }

    public String getTravel_tel() {
        return travel_tel;
    }

    public void setTravel_tel(String travel_tel) {
        this.travel_tel = travel_tel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

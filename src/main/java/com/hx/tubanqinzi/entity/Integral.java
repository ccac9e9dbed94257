/*
 * Holds one record with an id, log text, creation time, number, type, owning user id and status,
 * all as strings, through plain getters and setters with no validation.
 */
package com.hx.tubanqinzi.entity;

public class Integral {

    private String integral_id;
    private String integral_log;
    private String integral_create_time;
    /**
     * The number is a String, so any arithmetic needs parsing first, and a null or non-numeric
     * value fails there; for example, Integer.parseInt(null) throws NumberFormatException.
     */
    private String integral_num;
    private String integral_type;
    /**
     * Refers to the user only by id; no user object is held here.
     */
    private String user_id;
    private String status;

    public String getIntegral_id() {
        return integral_id;
    }

    public void setIntegral_id(String integral_id) {
        this.integral_id = integral_id;
    }

    public String getIntegral_log() {
        return integral_log;
    }

    public void setIntegral_log(String integral_log) {
        this.integral_log = integral_log;
    }

    public String getIntegral_create_time() {
        return integral_create_time;
    }

    public void setIntegral_create_time(String integral_create_time) {
        this.integral_create_time = integral_create_time;
    }

    public String getIntegral_num() {
        return integral_num;
    }

    public void setIntegral_num(String integral_num) {
        this.integral_num = integral_num;
    }

    public String getIntegral_type() {
        return integral_type;
    }

    public void setIntegral_type(String integral_type) {
        this.integral_type = integral_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

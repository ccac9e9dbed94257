/*
 * Pairs an id with a selected quantity, both kept as strings, with plain accessors and no checks
 * on their values.
 */
package com.hx.tubanqinzi.entity;

public class GoodOrder {
    private String g_id;
    private String g_selectNum;

    public String getG_selectNum() {
        return g_selectNum;
    }

    public void setG_selectNum(String g_selectNum) {
        this.g_selectNum = g_selectNum;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }
}

/*
 * Holds a list of strings that can only be set, since the class offers no getter.
 */
package com.hx.tubanqinzi.entity;

import java.util.List;

/**
 * 易物列表项实体类
 */
public class ShareEductionBean {

    private List<String> list;

    public void setList(List<String> list) {
        this.list = list;
    }
}

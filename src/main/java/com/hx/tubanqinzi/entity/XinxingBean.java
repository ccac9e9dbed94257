/*
 * Pairs an int named roundImageView with a name string. The only constructor needs both values,
 * and the setters can replace either one later.
 */
package com.hx.tubanqinzi.entity;

public class XinxingBean {
    private int roundImageView;
    private String name;

    public XinxingBean(int roundImageView, String name) {
        this.roundImageView = roundImageView;
        this.name = name;
    }

    public int getRoundImageView() {
        return roundImageView;
    }

    public void setRoundImageView(int roundImageView) {
        this.roundImageView = roundImageView;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

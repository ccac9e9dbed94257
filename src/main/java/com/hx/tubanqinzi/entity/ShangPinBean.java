package com.hx.tubanqinzi.entity;

/**
 * 商品实体类
 */
public class ShangPinBean {
}

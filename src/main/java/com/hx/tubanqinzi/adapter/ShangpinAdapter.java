package com.hx.tubanqinzi.adapter;

/**
 * 商品收藏列表的适配器占位：MyShopCollectFragment 只声明了这个类型的字段，从未创建或使用
 */
public class ShangpinAdapter {
}

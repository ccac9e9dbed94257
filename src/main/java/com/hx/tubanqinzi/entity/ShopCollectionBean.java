/*
 * Declares an empty type with no fields or methods, so instances carry no data.
 */
package com.hx.tubanqinzi.entity;

public class ShopCollectionBean {
}

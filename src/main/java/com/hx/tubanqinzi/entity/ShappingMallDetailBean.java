/*
 * Holds a nested response tree: an outer object with an int code, a message and one DataBean. The
 * DataBean carries a collection string, an int sales count, a TelBean with one seller_tel string,
 * and a list of CateBean entries that each own a list of ShopBean items. Every class in the tree
 * implements Serializable, so the whole tree can go through Java serialization if the List
 * instances stored in cate and shop are themselves serializable, since List does not extend
 * Serializable. ShopBean also implements Parcelable, so single items or arrays of them can travel
 * in an Android Parcel through writeToParcel and CREATOR. The accessors store and return fields
 * without checks, so a field never set stays null, 0 or 0.0.
 */
package com.hx.tubanqinzi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ShappingMallDetailBean implements Serializable {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The types here are mixed: sales is an int, while ShopBean.shop_sales is a String, so
     * comparing or summing the two needs parsing first.
     */
    public static class DataBean implements Serializable {
        private String collection;

        public String getCollection() {
            return collection;
        }

        public void setCollection(String collection) {
            this.collection = collection;
        }

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        private int sales;
        private TelBean tel;

        /**
         * The list keeps whatever order the setter received; nothing here sorts it by
         * seller_shopcate_sort.
         */
        private List<CateBean> cate;

        public TelBean getTel() {
            return tel;
        }

        public void setTel(TelBean tel) {
            this.tel = tel;
        }

        public List<CateBean> getCate() {
            return cate;
        }

        public void setCate(List<CateBean> cate) {
            this.cate = cate;
        }


        /**
         * getTel returns null until setTel is called, so reading getTel().getSeller_tel() needs a
         * null check on the TelBean first.
         */
        public static class TelBean implements Serializable {

            private String seller_tel;

            public String getSeller_tel() {
                return seller_tel;
            }

            public void setSeller_tel(String seller_tel) {
                this.seller_tel = seller_tel;
            }
        }

        /**
         * All five descriptive fields are Strings, including the id and the sort value, so
         * ordering by seller_shopcate_sort as text would put "10" before "9" unless the values are
         * parsed.
         */
        public static class CateBean implements Serializable {
            private String seller_shopcate_id;
            private String seller_id;
            private String seller_shopcate_name;
            private String seller_shopcate_sort;
            private String status;

            /**
             * Each category owns its own item list; the same list is not shared with or copied
             * from any other CateBean here.
             */
            private List<ShopBean> shop;

            public String getSeller_shopcate_id() {
                return seller_shopcate_id;
            }

            public void setSeller_shopcate_id(String seller_shopcate_id) {
                this.seller_shopcate_id = seller_shopcate_id;
            }

            public String getSeller_shopcate_name() {
                return seller_shopcate_name;
            }

            public void setSeller_shopcate_name(String seller_shopcate_name) {
                this.seller_shopcate_name = seller_shopcate_name;
            }

            public String getSeller_shopcate_sort() {
                return seller_shopcate_sort;
            }

            public void setSeller_shopcate_sort(String seller_shopcate_sort) {
                this.seller_shopcate_sort = seller_shopcate_sort;
            }

            public String getSeller_id() {
                return seller_id;
            }

            public void setSeller_id(String seller_id) {
                this.seller_id = seller_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public List<ShopBean> getShop() {
                return shop;
            }

            public void setShop(List<ShopBean> shop) {
                this.shop = shop;
            }


            /**
             * Shares its simple name with the top-level com.hx.tubanqinzi.entity.ShopBean, which
             * has different fields. Code in this package that writes a bare ShopBean outside this
             * class gets the top-level type, so this item needs the qualified name
             * ShappingMallDetailBean.DataBean.CateBean.ShopBean or an explicit import.
             */
            public static class ShopBean implements Parcelable, Serializable {
                /**
                 * The category id and name are repeated on each item; nothing here keeps them in
                 * step with the owning CateBean.
                 */
                private String seller_shopcate_id;
                private String seller_shopcate_name;
                private String shop_id;
                private String shop_usercate;
                private String shop_name;
                private String shop_sales;
                private String shop_number;
                /**
                 * shop_price is the only double among the prices, while shop_vip_price stays a
                 * String, so comparing the two needs Double.parseDouble or similar on the VIP
                 * value.
                 */
                private double shop_price;
                private String shop_vip_price;
                private String cover_img;
                /**
                 * count starts at 0 on a new instance. It is the last value written to and read
                 * from a Parcel.
                 */
                private int count;

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public String getSeller_shopcate_name() {
                    return seller_shopcate_name;
                }

                public void setSeller_shopcate_name(String seller_shopcate_name) {
                    this.seller_shopcate_name = seller_shopcate_name;
                }

                public String getSeller_shopcate_id() {
                    return seller_shopcate_id;
                }

                public void setSeller_shopcate_id(String seller_shopcate_id) {
                    this.seller_shopcate_id = seller_shopcate_id;
                }

                public String getShop_id() {
                    return shop_id;
                }

                public void setShop_id(String shop_id) {
                    this.shop_id = shop_id;
                }

                public String getShop_usercate() {
                    return shop_usercate;
                }

                public void setShop_usercate(String shop_usercate) {
                    this.shop_usercate = shop_usercate;
                }

                public String getShop_name() {
                    return shop_name;
                }

                public void setShop_name(String shop_name) {
                    this.shop_name = shop_name;
                }

                public String getShop_sales() {
                    return shop_sales;
                }

                public void setShop_sales(String shop_sales) {
                    this.shop_sales = shop_sales;
                }

                public String getShop_number() {
                    return shop_number;
                }

                public void setShop_number(String shop_number) {
                    this.shop_number = shop_number;
                }

                public double getShop_price() {
                    return shop_price;
                }

                public void setShop_price(double shop_price) {
                    this.shop_price = shop_price;
                }

                public String getShop_vip_price() {
                    return shop_vip_price;
                }

                public void setShop_vip_price(String shop_vip_price) {
                    this.shop_vip_price = shop_vip_price;
                }

                public String getCover_img() {
                    return cover_img;
                }

                public void setCover_img(String cover_img) {
                    this.cover_img = cover_img;
                }

                /**
                 * Returning 0 declares that the parcelled form contains no file descriptors or
                 * other special objects.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Prints all eleven fields on one line. A null String field prints as 'null'
                 * inside quotes, so shop_name='null' can mean either a null field or the literal
                 * text null.
                 */
                @Override
                public String toString() {
                    return "ShopBean{" +
                            "seller_shopcate_id='" + seller_shopcate_id + '\'' +
                            ", seller_shopcate_name='" + seller_shopcate_name + '\'' +
                            ", shop_id='" + shop_id + '\'' +
                            ", shop_usercate='" + shop_usercate + '\'' +
                            ", shop_name='" + shop_name + '\'' +
                            ", shop_sales='" + shop_sales + '\'' +
                            ", shop_number='" + shop_number + '\'' +
                            ", shop_price=" + shop_price +
                            ", shop_vip_price='" + shop_vip_price + '\'' +
                            ", cover_img='" + cover_img + '\'' +
                            ", count=" + count +
                            '}';
                }

                /**
                 * Writes nine Strings, one double and one int. A Parcel stores no field names, so
                 * the reader must take values in exactly this sequence; if one read is shifted,
                 * for example a readInt taken where a String was written, every later field is
                 * misread. The flags argument i is not used.
                 */
                @Override
                public void writeToParcel(Parcel parcel, int i) {
                    parcel.writeString(this.seller_shopcate_id);
                    parcel.writeString(this.seller_shopcate_name);
                    parcel.writeString(this.shop_id);
                    parcel.writeString(this.shop_usercate);
                    parcel.writeString(this.shop_name);
                    parcel.writeString(this.shop_sales);
                    parcel.writeString(this.shop_number);
                    // The price sits between shop_number and shop_vip_price and must be read back
                    // with readDouble at that same position.
                    parcel.writeDouble(this.shop_price);
                    parcel.writeString(this.shop_vip_price);
                    parcel.writeString(this.cover_img);
                    // count is the final value, so a field added later must be inserted here and
                    // in createFromParcel at the same position.
                    parcel.writeInt(this.count);
                }

                private ShopBean(Parcel in) {
                    this.seller_shopcate_id = in.readString();
                    this.seller_shopcate_name = in.readString();
                    this.count = in.readInt();
                    this.shop_id = in.readString();
                    this.shop_usercate = in.readString();
                    this.shop_name = in.readString();
                    this.shop_sales = in.readString();
                    this.shop_number = in.readString();
                    this.shop_price = in.readDouble();
                    this.shop_vip_price = in.readString();
                    this.cover_img = in.readString();
                }

                /**
                 * Private, so code outside ShappingMallDetailBean cannot write new ShopBean().
                 * Such code gets instances from CREATOR or from deserialization.
                 */
                private ShopBean() {}

                /**
                 * Android looks up this public static final field named CREATOR to rebuild
                 * ShopBean objects; without it, reading a ShopBean from a Parcel fails.
                 */
                public static final Parcelable.Creator<ShopBean> CREATOR = new Parcelable.Creator<ShopBean>() {
                    // Reads the fields in the same order writeToParcel writes them
                    @Override
                    public ShopBean createFromParcel(Parcel in) {
                        // Starts from the no-argument constructor, so shop_price and count hold
                        // 0.0 and 0 until their setters run below.
                        ShopBean shopBean = new ShopBean();
                        shopBean.setSeller_shopcate_id(in.readString());
                        shopBean.setSeller_shopcate_name(in.readString());
                        shopBean.setShop_id(in.readString());
                        shopBean.setShop_usercate(in.readString());
                        shopBean.setShop_name(in.readString());
                        shopBean.setShop_sales(in.readString());
                        shopBean.setShop_number(in.readString());
                        // shop_price is the eighth value written, after seven Strings, and
                        // readDouble here matches that writeDouble.
                        shopBean.setShop_price(in.readDouble());
                        shopBean.setShop_vip_price(in.readString());
                        shopBean.setCover_img(in.readString());
                        // Read last, matching the final writeInt in writeToParcel.
                        shopBean.setCount(in.readInt());
                        return shopBean;
                    }

                    // Allocates an array of length size with every slot null, for Parcel to fill
                    // when it reads a ShopBean array; a size of 0 gives an empty array.
                    @Override
                    public ShopBean[] newArray(int size) {
                        return new ShopBean[size];
                    }
                };
            }
        }

    }
}

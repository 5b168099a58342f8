/*
 * Holds an order number, four int prices, a rate kept as text and two names. The values are filled
 * through setters or by Gson from JSON keys that match the field names. The object is passed
 * between Android components as a Parcelable, and writeToParcel and the Parcel constructor share
 * one field sequence.
 */
package com.garvenix.entity.ad;

import android.os.Parcel;
import android.os.Parcelable;

public class ADPublishEntity implements Parcelable{

    private String order_number;
    private int package_price;
    private int active_price;
    private int blade_price;
    private int border_price;
    /**
     * Stored as a String rather than a number, so any arithmetic with it needs the caller to parse
     * it first.
     */
    private String rate;
    private String border_name;
    private String style_name;

    public String getBorder_name() {
        return border_name;
    }

    public void setBorder_name(String border_name) {
        this.border_name = border_name;
    }

    public String getStyle_name() {
        return style_name;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public int getPackage_price() {
        return package_price;
    }

    public void setPackage_price(int package_price) {
        this.package_price = package_price;
    }

    public int getActive_price() {
        return active_price;
    }

    public void setActive_price(int active_price) {
        this.active_price = active_price;
    }

    public int getBlade_price() {
        return blade_price;
    }

    public void setBlade_price(int blade_price) {
        this.blade_price = blade_price;
    }

    public int getBorder_price() {
        return border_price;
    }

    public void setBorder_price(int border_price) {
        this.border_price = border_price;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ADPublishEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.order_number);
        dest.writeInt(this.package_price);
        dest.writeInt(this.active_price);
        dest.writeInt(this.blade_price);
        dest.writeInt(this.border_price);
        dest.writeString(this.rate);
        dest.writeString(this.border_name);
        dest.writeString(this.style_name);
    }

    protected ADPublishEntity(Parcel in) {
        this.order_number = in.readString();
        this.package_price = in.readInt();
        this.active_price = in.readInt();
        this.blade_price = in.readInt();
        this.border_price = in.readInt();
        this.rate = in.readString();
        this.border_name = in.readString();
        this.style_name = in.readString();
    }

    /**
     * Parcel finds this field by its exact name when it rebuilds an ADPublishEntity, for example
     * from an Intent extra. It delegates to the protected constructor.
     */
    public static final Parcelable.Creator<ADPublishEntity> CREATOR = new Parcelable.Creator<ADPublishEntity>() {
        @Override
        public ADPublishEntity createFromParcel(Parcel source) {
            return new ADPublishEntity(source);
        }

        @Override
        public ADPublishEntity[] newArray(int size) {
            return new ADPublishEntity[size];
        }
    };
}

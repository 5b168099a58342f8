/*
 * Plain holder for six int values with the same names as ADListEntity.PackageEntity, filled
 * through setters or by Gson from matching JSON keys. Unlike that class it is neither Parcelable
 * nor Serializable, so it cannot go into a Parcel or an Intent extra as it is. Any value that is
 * not set stays 0.
 */
package com.garvenix.entity.ad;

public class SetEntity {

    private int id;
    private int price;
    private int active_price;
    private int commission;
    private int click_price;
    private int show_price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getActive_price() {
        return active_price;
    }

    public void setActive_price(int active_price) {
        this.active_price = active_price;
    }

    public int getCommission() {
        return commission;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }

    public int getClick_price() {
        return click_price;
    }

    public void setClick_price(int click_price) {
        this.click_price = click_price;
    }

    public int getShow_price() {
        return show_price;
    }

    public void setShow_price(int show_price) {
        this.show_price = show_price;
    }
}

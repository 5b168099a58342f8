package com.garvenix.entity.ad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes a purchasable border with an id, name, price, preview and url strings, an is_buy flag
 * and an index, and is Parcelable. Every field except is_buy has a setter, so inside this class
 * is_buy is assigned only by the Parcel constructor.
 */
public class BorderEntity implements Parcelable {

    private int id;
    private String name;
    private int price;
    private String preview;
    private String url;
    private int is_buy;
    private int index;

    public BorderEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.price);
        dest.writeString(this.preview);
        dest.writeString(this.url);
        dest.writeInt(this.is_buy);
        dest.writeInt(this.index);
    }

    protected BorderEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.price = in.readInt();
        this.preview = in.readString();
        this.url = in.readString();
        this.is_buy = in.readInt();
        this.index = in.readInt();
    }

    public static final Parcelable.Creator<BorderEntity> CREATOR = new Parcelable.Creator<BorderEntity>() {
        @Override
        public BorderEntity createFromParcel(Parcel source) {
            return new BorderEntity(source);
        }

        @Override
        public BorderEntity[] newArray(int size) {
            return new BorderEntity[size];
        }
    };
}

package com.garvenix.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Describes one telephone area entry: a name, country_code, an expected number length, a format
 * string, a flag string and an itemType. It is Parcelable for passing between Android components.
 * It is also a MultiItemEntity, so that library's multi-type list adapter can pick a row layout
 * from getItemType.
 */
public class TelAreaEntity implements Parcelable, MultiItemEntity {

    private String name;
    private String country_code;
    private int tel_length;
    private String format;
    private String flag;
    /**
     * Plain int set by the caller through setItemType and returned unchanged by getItemType; it
     * defaults to 0 and is parceled along with the rest.
     */
    private int itemType;

    public TelAreaEntity() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public int getTel_length() {
        return tel_length;
    }

    public void setTel_length(int tel_length) {
        this.tel_length = tel_length;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.country_code);
        dest.writeInt(this.tel_length);
        dest.writeString(this.format);
        dest.writeString(this.flag);
        dest.writeInt(this.itemType);
    }

    protected TelAreaEntity(Parcel in) {
        this.name = in.readString();
        this.country_code = in.readString();
        this.tel_length = in.readInt();
        this.format = in.readString();
        this.flag = in.readString();
        this.itemType = in.readInt();
    }

    public static final Parcelable.Creator<TelAreaEntity> CREATOR = new Parcelable.Creator<TelAreaEntity>() {
        @Override
        public TelAreaEntity createFromParcel(Parcel source) {
            return new TelAreaEntity(source);
        }

        @Override
        public TelAreaEntity[] newArray(int size) {
            return new TelAreaEntity[size];
        }
    };
}

/*
 * Holds an id, a text label and a selection flag, and can be carried either as Serializable or as
 * Parcelable. The flag is mutable state kept next to the two data values, so it travels with the
 * object in both forms.
 */
package com.garvenix.entity.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SexEntity implements Serializable ,Parcelable{

    private int id;
    private String sex;
    /**
     * Selection flag, read through isSelect and set through setSelect; it defaults to false.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.sex);
        // The flag is written as byte 1 or 0. The constructor treats any non-zero byte as true, so
        // 1 reads back as true and 0 as false.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public SexEntity() {
    }

    protected SexEntity(Parcel in) {
        this.id = in.readInt();
        this.sex = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SexEntity> CREATOR = new Parcelable.Creator<SexEntity>() {
        @Override
        public SexEntity createFromParcel(Parcel source) {
            return new SexEntity(source);
        }

        @Override
        public SexEntity[] newArray(int size) {
            return new SexEntity[size];
        }
    };
}

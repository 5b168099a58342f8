package com.garvenix.entity.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Holds an id, a name, a mutable select flag and an index, each with a setter, and is both
 * Serializable and Parcelable.
 */
public class FeatureEntity implements Serializable, Parcelable {

    private int id;
    private String name;
    private boolean select;
    private int index;

    public FeatureEntity() {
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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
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
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeInt(this.index);
    }

    protected FeatureEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.select = in.readByte() != 0;
        this.index = in.readInt();
    }

    public static final Parcelable.Creator<FeatureEntity> CREATOR = new Parcelable.Creator<FeatureEntity>() {
        @Override
        public FeatureEntity createFromParcel(Parcel source) {
            return new FeatureEntity(source);
        }

        @Override
        public FeatureEntity[] newArray(int size) {
            return new FeatureEntity[size];
        }
    };
}

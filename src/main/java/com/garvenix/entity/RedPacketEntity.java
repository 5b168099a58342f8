/*
 * Holds code and total as strings and unconvert as an int, and parcels them so the object can be
 * passed between Android components.
 */
package com.garvenix.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPacketEntity implements Parcelable {

    private String code;
    private String total;
    private int unconvert;

    public RedPacketEntity() {
    }

    public String getCode() {
        return code;
    }

    public String getTotal() {
        return total;
    }

    public int getUnconvert() {
        return unconvert;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.total);
        dest.writeInt(this.unconvert);
    }

    protected RedPacketEntity(Parcel in) {
        this.code = in.readString();
        this.total = in.readString();
        this.unconvert = in.readInt();
    }

    /**
     * The platform finds this CREATOR field by name to rebuild instances, and newArray returns
     * null-filled arrays of the requested size.
     */
    public static final Parcelable.Creator<RedPacketEntity> CREATOR = new Parcelable.Creator<RedPacketEntity>() {
        @Override
        public RedPacketEntity createFromParcel(Parcel source) {
            return new RedPacketEntity(source);
        }

        @Override
        public RedPacketEntity[] newArray(int size) {
            return new RedPacketEntity[size];
        }
    };
}

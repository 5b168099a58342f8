package com.garvenix.entity.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Holds three integers ca, cb and cc, an area string and a mutable select flag, all with setters,
 * and is both Serializable and Parcelable. Parceling writes the three ints, then the string, then
 * select as a single byte. The Parcel constructor must read them in this exact order.
 */
public class AreaEntity implements Serializable, Parcelable {

    private int ca;
    private int cb;
    private int cc;
    private String area;
    private boolean select;

    public AreaEntity() {
    }

    public int getCa() {
        return ca;
    }

    public void setCa(int ca) {
        this.ca = ca;
    }

    public int getCb() {
        return cb;
    }

    public void setCb(int cb) {
        this.cb = cb;
    }

    public int getCc() {
        return cc;
    }

    public void setCc(int cc) {
        this.cc = cc;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ca);
        dest.writeInt(this.cb);
        dest.writeInt(this.cc);
        dest.writeString(this.area);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    protected AreaEntity(Parcel in) {
        this.ca = in.readInt();
        this.cb = in.readInt();
        this.cc = in.readInt();
        this.area = in.readString();
        // Any nonzero byte reads as selected, so only the 0 written for false restores false.
        this.select = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AreaEntity> CREATOR = new Parcelable.Creator<AreaEntity>() {
        @Override
        public AreaEntity createFromParcel(Parcel source) {
            return new AreaEntity(source);
        }

        @Override
        public AreaEntity[] newArray(int size) {
            return new AreaEntity[size];
        }
    };
}

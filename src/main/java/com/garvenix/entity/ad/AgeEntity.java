package com.garvenix.entity.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Describes an age range with an id, start and end, plus a mutable select flag, and is both
 * Serializable and Parcelable. Only id and select have setters.
 */
public class AgeEntity implements Serializable, Parcelable {

    private int id;
    private int start;
    private int end;
    private boolean select;

    public AgeEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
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
        dest.writeInt(this.id);
        dest.writeInt(this.start);
        dest.writeInt(this.end);
        // select goes out as one byte after the three ints, 1 for true and 0 for false; the
        // constructor reads it last and treats any nonzero byte as true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    protected AgeEntity(Parcel in) {
        this.id = in.readInt();
        this.start = in.readInt();
        this.end = in.readInt();
        this.select = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AgeEntity> CREATOR = new Parcelable.Creator<AgeEntity>() {
        @Override
        public AgeEntity createFromParcel(Parcel source) {
            return new AgeEntity(source);
        }

        @Override
        public AgeEntity[] newArray(int size) {
            return new AgeEntity[size];
        }
    };
}

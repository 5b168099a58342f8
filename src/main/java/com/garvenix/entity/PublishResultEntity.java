/*
 * Carries a single int id and can be passed between Android components as a Parcelable.
 */
package com.garvenix.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PublishResultEntity implements Parcelable {

    private int id;

    public PublishResultEntity() {
    }

    public int getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
    }

    protected PublishResultEntity(Parcel in) {
        this.id = in.readInt();
    }

    /**
     * createFromParcel calls the Parcel constructor, and newArray returns an array of null slots
     * of the given size.
     */
    public static final Parcelable.Creator<PublishResultEntity> CREATOR = new Parcelable.Creator<PublishResultEntity>() {
        @Override
        public PublishResultEntity createFromParcel(Parcel source) {
            return new PublishResultEntity(source);
        }

        @Override
        public PublishResultEntity[] newArray(int size) {
            return new PublishResultEntity[size];
        }
    };
}

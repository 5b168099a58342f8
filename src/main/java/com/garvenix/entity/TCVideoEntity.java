/*
 * Carries a cover URL and a video URL as a mutable Parcelable, so one video can be handed between
 * Android components.
 */
package com.garvenix.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TCVideoEntity implements Parcelable {

    private String coverURL;
    private String videoURL;

    public TCVideoEntity() {
    }

    public String getCoverURL() {
        return coverURL;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coverURL);
        dest.writeString(this.videoURL);
    }

    protected TCVideoEntity(Parcel in) {
        this.coverURL = in.readString();
        this.videoURL = in.readString();
    }

    public static final Parcelable.Creator<TCVideoEntity> CREATOR = new Parcelable.Creator<TCVideoEntity>() {
        @Override
        public TCVideoEntity createFromParcel(Parcel source) {
            return new TCVideoEntity(source);
        }

        @Override
        public TCVideoEntity[] newArray(int size) {
            return new TCVideoEntity[size];
        }
    };
}

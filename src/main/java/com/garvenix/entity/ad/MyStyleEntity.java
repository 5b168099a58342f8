package com.garvenix.entity.ad;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Holds an integer style plus url and content strings, all with setters, and is both Serializable
 * and Parcelable.
 */
public class MyStyleEntity implements Serializable, Parcelable {

    private int style;
    private String url;
    private String content;

    public MyStyleEntity() {
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.style);
        dest.writeString(this.url);
        dest.writeString(this.content);
    }

    protected MyStyleEntity(Parcel in) {
        this.style = in.readInt();
        this.url = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<MyStyleEntity> CREATOR = new Parcelable.Creator<MyStyleEntity>() {
        @Override
        public MyStyleEntity createFromParcel(Parcel source) {
            return new MyStyleEntity(source);
        }

        @Override
        public MyStyleEntity[] newArray(int size) {
            return new MyStyleEntity[size];
        }
    };
}

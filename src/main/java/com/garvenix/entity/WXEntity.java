/*
 * Holds six strings (tel, token, thumb, nickname, unionId and openId) with getters only, and
 * implements Parcelable so the whole set can be handed between Android components intact.
 */
package com.garvenix.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WXEntity implements Parcelable {

    private String tel;
    private String token;
    private String thumb;
    private String nickname;
    private String unionId;
    private String openId;

    public WXEntity() {
    }

    public String getTel() {
        return tel;
    }

    public String getToken() {
        return token;
    }

    public String getThumb() {
        return thumb;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getOpenId() {
        return openId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tel);
        dest.writeString(this.token);
        dest.writeString(this.thumb);
        dest.writeString(this.nickname);
        dest.writeString(this.unionId);
        dest.writeString(this.openId);
    }

    protected WXEntity(Parcel in) {
        this.tel = in.readString();
        this.token = in.readString();
        this.thumb = in.readString();
        this.nickname = in.readString();
        this.unionId = in.readString();
        this.openId = in.readString();
    }

    public static final Parcelable.Creator<WXEntity> CREATOR = new Parcelable.Creator<WXEntity>() {
        @Override
        public WXEntity createFromParcel(Parcel source) {
            return new WXEntity(source);
        }

        @Override
        public WXEntity[] newArray(int size) {
            return new WXEntity[size];
        }
    };
}

package com.garvenix.entity;

public class UserInfoEntity {

    private String thumb;
    private String nickname;

    public UserInfoEntity() {
    }

    public String getThumb() {
        return thumb;
    }

    public String getNickname() {
        return nickname;
    }
}

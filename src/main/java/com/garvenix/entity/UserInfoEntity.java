/*
 * Read-only profile holder with thumb, nickname, sex and birthday strings, all exposed through
 * getters alone.
 */
package com.garvenix.entity;

public class UserInfoEntity {

    private String thumb;
    private String nickname;
    private String sex;
    private String birthday;

    public UserInfoEntity() {
    }

    public String getThumb() {
        return thumb;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }
}

/*
 * Read-only carrier for token, thumb, nickname and pwd strings; with no setters, each stays null
 * until its field is written directly.
 */
package com.garvenix.entity;

public class BindEntity {

    private String token;
    private String thumb;
    private String nickname;
    private String pwd;

    public BindEntity() {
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

    public String getPwd() {
        return pwd;
    }
}

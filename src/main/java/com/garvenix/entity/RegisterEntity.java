/*
 * Holds four strings (token, thumb, nickname and bindWX) readable through getters only; nothing in
 * the class sets them.
 */
package com.garvenix.entity;

public class RegisterEntity {

    private String token;
    private String thumb;
    private String nickname;
    private String bindWX;

    public RegisterEntity() {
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

    public String getBindWX() {
        return bindWX;
    }
}

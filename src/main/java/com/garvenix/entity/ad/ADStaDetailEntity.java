package com.garvenix.entity.ad;

/**
 * Read-only record of thumb, nickname and created_at strings and an integer price, exposed through
 * getters.
 */
public class ADStaDetailEntity {

    private String thumb;
    private String nickname;
    private String created_at;
    private int price;

    public ADStaDetailEntity() {
    }

    public String getThumb() {
        return thumb;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getPrice() {
        return price;
    }
}

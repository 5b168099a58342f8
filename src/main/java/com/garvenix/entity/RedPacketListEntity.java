/*
 * Read-only holder of one list row: a nickname, an integer commission, a created_at string and an
 * integer status, exposed through getters only.
 */
package com.garvenix.entity;

public class RedPacketListEntity {

    private String nickname;
    private int commission;
    private String created_at;
    private int status;

    public RedPacketListEntity() {
    }

    public String getNickname() {
        return nickname;
    }

    public int getCommission() {
        return commission;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getStatus() {
        return status;
    }
}

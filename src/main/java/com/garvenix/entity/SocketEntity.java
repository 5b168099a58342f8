/*
 * Wraps one title string with a getter and a setter.
 */
package com.garvenix.entity;

public class SocketEntity {

    private String title;

    public SocketEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Serializable id and title pair, readable only, with no setters.
 */
package com.garvenix.entity;

import java.io.Serializable;

public class NewsTypeEntity implements Serializable {

    private int id;
    private String title;

    public NewsTypeEntity() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

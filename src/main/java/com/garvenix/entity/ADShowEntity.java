/*
 * Plain data holder for an ad entry: an id, a banner string, a url and a BorderEntity. It has a
 * no-argument constructor and a getter and setter for each field, so it can be filled field by
 * field.
 */
package com.garvenix.entity;

import com.garvenix.entity.ad.BorderEntity;

public class ADShowEntity {

    private int id;
    private String banner;
    private String url;
    private BorderEntity border;

    public ADShowEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public BorderEntity getBorder() {
        return border;
    }

    public void setBorder(BorderEntity border) {
        this.border = border;
    }
}

/*
 * Holds an image string and a url string, both read-only here.
 */
package com.garvenix.entity;

public class BannerEntity {

    private String image;
    private String url;

    public BannerEntity() {
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}

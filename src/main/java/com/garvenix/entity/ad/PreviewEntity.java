package com.garvenix.entity.ad;

/**
 * Holds one url string behind a getter.
 */
public class PreviewEntity {

    private String url;

    public PreviewEntity() {
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Holds two strings, img and compress, each behind a getter with no setter.
 */
package com.garvenix.entity;

public class UploadEntity {

    private String img;
    private String compress;

    public UploadEntity() {
    }

    public String getImg() {
        return img;
    }

    public String getCompress() {
        return compress;
    }
}

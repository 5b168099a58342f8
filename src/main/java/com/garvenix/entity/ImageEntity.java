/*
 * Describes one image or video item: an id, a url, a local path, an int type, video and compress
 * strings, and pixel width and height.
 */
package com.garvenix.entity;

public class ImageEntity {

    private int imageId;
    private String imageUrl;
    private String imagePath;
    private int type;
    private String video;
    private String compress;
    private int width;
    private int height;

    public ImageEntity() {
    }

    /**
     * Sets only path and url; imageId, type, width and height stay 0, and video and compress stay
     * null.
     */
    public ImageEntity(String imagePath, String imageUrl) {
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
    }

    public int getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getCompress() {
        return compress;
    }

    public void setCompress(String compress) {
        this.compress = compress;
    }

    /**
     * width and height have no setters here, so they stay 0 unless written directly.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

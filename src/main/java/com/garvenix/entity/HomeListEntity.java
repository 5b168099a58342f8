/*
 * Plain mutable record for one row: an id and int codes, title, price, the pa, ca, cb and cc
 * strings, image and compress strings, a time string and an int video field, each with a getter
 * and setter.
 */
package com.garvenix.entity;

public class HomeListEntity {

    private int id;
    private int type;
    private String title;
    private int price;
    private String pa;
    private int role;
    private String ca;
    private String cb;
    private String cc;
    /**
     * compress and image are two separate strings with no link enforced here; a caller choosing
     * one over the other must handle either being null.
     */
    private String compress;
    private String image;
    private String time;
    /**
     * video is an int here, unlike the String video fields in ImageEntity and
     * DetailEntity.ImagesEntity, so it cannot carry a path.
     */
    private int video;

    public HomeListEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPa() {
        return pa;
    }

    public void setPa(String pa) {
        this.pa = pa;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getCa() {
        return ca;
    }

    public void setCa(String ca) {
        this.ca = ca;
    }

    public String getCb() {
        return cb;
    }

    public void setCb(String cb) {
        this.cb = cb;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getCompress() {
        return compress;
    }

    public void setCompress(String compress) {
        this.compress = compress;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }
}

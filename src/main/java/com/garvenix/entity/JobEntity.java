/*
 * Mutable record for one entry: id, title, price, several int codes, the ca/cb/cc and pa/pb/pc
 * strings, a created_at string and a thumb, plus a nested account and image. ImgEntity in turn
 * holds a HasVideoEntity, so reading a video type goes from JobEntity to img to has_video to type.
 * Neither img nor has_video has an initializer, so each is null until assigned.
 */
package com.garvenix.entity;

public class JobEntity {

    private int id;
    private String title;
    private int price;
    private int type;
    private int status;
    private int is_stick;
    private int role;
    private String ca;
    private String cb;
    private String cc;
    private String pa;
    private String pb;
    private String pc;
    private String created_at;
    /**
     * thumb exists both here and in the nested AccountEntity; the two are stored separately and
     * nothing keeps them equal.
     */
    private String thumb;
    private AccountEntity account;
    private ImgEntity img;

    public JobEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_stick() {
        return is_stick;
    }

    public void setIs_stick(int is_stick) {
        this.is_stick = is_stick;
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

    public String getPa() {
        return pa;
    }

    public void setPa(String pa) {
        this.pa = pa;
    }

    public String getPb() {
        return pb;
    }

    public void setPb(String pb) {
        this.pb = pb;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public AccountEntity getAccount() {
        return account;
    }

    public void setAccount(AccountEntity account) {
        this.account = account;
    }

    /**
     * Returns the held ImgEntity object itself, not a copy, so changes made through it alter this
     * entry.
     */
    public ImgEntity getImg() {
        return img;
    }

    public void setImg(ImgEntity img) {
        this.img = img;
    }

    /**
     * Holds only a thumb string, a narrower shape than DetailEntity.AccountEntity, which also has
     * id and nickname; the two classes are unrelated.
     */
    public static class AccountEntity {

        private String thumb;

        public AccountEntity() {
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }

    /**
     * Image data for the entry: an int type, compress and image strings, and a has_video object
     * that starts null.
     */
    public static class ImgEntity {

        private int type;
        private String compress;
        private String image;
        /**
         * A caller reading has_video.getType() must first check has_video for null, or a
         * NullPointerException follows.
         */
        private HasVideoEntity has_video;

        public ImgEntity() {
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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

        public HasVideoEntity getHas_video() {
            return has_video;
        }

        public void setHas_video(HasVideoEntity has_video) {
            this.has_video = has_video;
        }

        /**
         * Wraps a single int type; a fresh instance reports 0.
         */
        public static class HasVideoEntity {

            private int type;

            public HasVideoEntity() {
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}

/*
 * Carries one full record (title, price, several int codes, the ca/cb/cc and pa/pb/pc strings,
 * text fields, counters, an account and a list of media items) and lets it travel between Android
 * components as a Parcelable. writeToParcel flattens every field in a fixed order, and the
 * protected Parcel constructor reads them back in exactly that order. The nested AccountEntity and
 * ImagesEntity are written and read through their own Parcelable code. The platform looks up each
 * CREATOR field to rebuild the matching type.
 */
package com.garvenix.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DetailEntity implements Parcelable {

    private int id;
    private String title;
    private int price;
    private int type;
    private int status;
    private int role;
    private int is_stick;
    private String ca;
    private String cb;
    private String cc;
    private String pa;
    private String pb;
    private String pc;
    private String created_at;
    private String content;
    private String tel;
    private String year;
    private String mile;
    private int views;
    private int is_collect;
    /**
     * Nested Parcelable holding an account id, nickname and thumb; it may be null, which
     * writeParcelable and readParcelable carry through as null.
     */
    private AccountEntity account;
    /**
     * May be null; writeTypedList then writes a null marker, and createTypedArrayList gives back
     * null rather than an empty list.
     */
    private List<ImagesEntity> images;

    public DetailEntity() {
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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getIs_stick() {
        return is_stick;
    }

    public void setIs_stick(int is_stick) {
        this.is_stick = is_stick;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMile() {
        return mile;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public AccountEntity getAccount() {
        return account;
    }

    public void setAccount(AccountEntity account) {
        this.account = account;
    }

    public List<ImagesEntity> getImages() {
        return images;
    }

    public void setImages(List<ImagesEntity> images) {
        this.images = images;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.price);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeInt(this.role);
        dest.writeInt(this.is_stick);
        dest.writeString(this.ca);
        dest.writeString(this.cb);
        dest.writeString(this.cc);
        dest.writeString(this.pa);
        dest.writeString(this.pb);
        dest.writeString(this.pc);
        dest.writeString(this.created_at);
        dest.writeString(this.content);
        dest.writeString(this.tel);
        dest.writeString(this.year);
        dest.writeString(this.mile);
        dest.writeInt(this.views);
        dest.writeInt(this.is_collect);
        // flags is passed on so the nested account is written under the same write context.
        dest.writeParcelable(this.account, flags);
        dest.writeTypedList(this.images);
    }

    /**
     * Rebuilds an instance by reading in the same order writeToParcel wrote; CREATOR calls it with
     * the Parcel it is given.
     */
    protected DetailEntity(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.price = in.readInt();
        this.type = in.readInt();
        this.status = in.readInt();
        this.role = in.readInt();
        this.is_stick = in.readInt();
        this.ca = in.readString();
        this.cb = in.readString();
        this.cc = in.readString();
        this.pa = in.readString();
        this.pb = in.readString();
        this.pc = in.readString();
        this.created_at = in.readString();
        this.content = in.readString();
        this.tel = in.readString();
        this.year = in.readString();
        this.mile = in.readString();
        this.views = in.readInt();
        this.is_collect = in.readInt();
        // The class loader of AccountEntity is supplied so the nested class can be resolved by
        // name when it is read back.
        this.account = in.readParcelable(AccountEntity.class.getClassLoader());
        // Uses ImagesEntity.CREATOR to build each element, matching the writeTypedList call in
        // writeToParcel.
        this.images = in.createTypedArrayList(ImagesEntity.CREATOR);
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray allocates an array of the
     * requested size with null slots.
     */
    public static final Parcelable.Creator<DetailEntity> CREATOR = new Parcelable.Creator<DetailEntity>() {
        @Override
        public DetailEntity createFromParcel(Parcel source) {
            return new DetailEntity(source);
        }

        @Override
        public DetailEntity[] newArray(int size) {
            return new DetailEntity[size];
        }
    };

    /**
     * One media item with an int type plus image and video strings; it parcels itself as int,
     * string, string.
     */
    public static class ImagesEntity implements Parcelable {

        private int type;
        private String image;
        private String video;

        public ImagesEntity() {
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.image);
            dest.writeString(this.video);
        }

        protected ImagesEntity(Parcel in) {
            this.type = in.readInt();
            this.image = in.readString();
            this.video = in.readString();
        }

        public static final Parcelable.Creator<ImagesEntity> CREATOR = new Parcelable.Creator<ImagesEntity>() {
            @Override
            public ImagesEntity createFromParcel(Parcel source) {
                return new ImagesEntity(source);
            }

            @Override
            public ImagesEntity[] newArray(int size) {
                return new ImagesEntity[size];
            }
        };
    }

    /**
     * Account data nested in DetailEntity; it parcels as int id, then nickname, then thumb, and
     * its Parcel constructor reads them back in that order.
     */
    public static class AccountEntity implements Parcelable {

        private int id;
        private String nickname;
        private String thumb;

        public AccountEntity() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.nickname);
            dest.writeString(this.thumb);
        }

        protected AccountEntity(Parcel in) {
            this.id = in.readInt();
            this.nickname = in.readString();
            this.thumb = in.readString();
        }

        public static final Parcelable.Creator<AccountEntity> CREATOR = new Parcelable.Creator<AccountEntity>() {
            @Override
            public AccountEntity createFromParcel(Parcel source) {
                return new AccountEntity(source);
            }

            @Override
            public AccountEntity[] newArray(int size) {
                return new AccountEntity[size];
            }
        };
    }
}

/*
 * Models one ad record as a data holder that Gson can fill from JSON by field name and that
 * Android can pass between components as a Parcelable. The outer object holds a PackageEntity, a
 * BladeEntity, a BorderEntity and a list of ContentEntity items. BladeEntity in turn holds a list
 * of StyleEntity items. Each class flattens itself in writeToParcel and rebuilds itself in a
 * protected Parcel constructor, which its CREATOR calls. Children are written inside the parent's
 * parcel, so parent and child values must be read back in exactly the order they were written.
 */
package com.garvenix.entity.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Field names keep the snake_case form of the JSON keys because Gson's default mapping uses the
 * Java field name as the key. Renaming a field without adding a SerializedName leaves it unfilled,
 * so an int stays 0 and a String stays null, and no error is raised.
 */
public class ADListEntity implements Parcelable {

    private int id;
    private int package_id;
    private int border_id;
    private int blade_id;
    private int package_price;
    private int active_price;
    private int balance;
    private String banner;
    private String age;
    private int sex;
    private String features;
    private String cb;
    private int one_day_times;
    private int show_count;
    private int click_count;
    private int show_status;
    private int status;
    /**
     * Kept as the raw string from the JSON; nothing here parses it into a date.
     */
    private String created_at;
    private int pre_price;
    // "package" is a Java keyword, so the field is mapped by name
    @SerializedName("package")
    private PackageEntity packageX;
    private BladeEntity blade;
    private BorderEntity border;
    private int pre_click;
    private int pre_show;
    /**
     * May be null after Gson parsing if the key is absent. After a trip through a Parcel it is
     * never null, because the Parcel constructor always allocates a new list.
     */
    private List<ContentEntity> content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public int getBorder_id() {
        return border_id;
    }

    public void setBorder_id(int border_id) {
        this.border_id = border_id;
    }

    public int getBlade_id() {
        return blade_id;
    }

    public void setBlade_id(int blade_id) {
        this.blade_id = blade_id;
    }

    public int getPackage_price() {
        return package_price;
    }

    public void setPackage_price(int package_price) {
        this.package_price = package_price;
    }

    public int getActive_price() {
        return active_price;
    }

    public void setActive_price(int active_price) {
        this.active_price = active_price;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getCb() {
        return cb;
    }

    public void setCb(String cb) {
        this.cb = cb;
    }

    public int getOne_day_times() {
        return one_day_times;
    }

    public void setOne_day_times(int one_day_times) {
        this.one_day_times = one_day_times;
    }

    public int getShow_count() {
        return show_count;
    }

    public void setShow_count(int show_count) {
        this.show_count = show_count;
    }

    public int getClick_count() {
        return click_count;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }

    public int getShow_status() {
        return show_status;
    }

    public void setShow_status(int show_status) {
        this.show_status = show_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getPre_price() {
        return pre_price;
    }

    public void setPre_price(int pre_price) {
        this.pre_price = pre_price;
    }

    public PackageEntity getPackageX() {
        return packageX;
    }

    public void setPackageX(PackageEntity packageX) {
        this.packageX = packageX;
    }

    public BladeEntity getBlade() {
        return blade;
    }

    public void setBlade(BladeEntity blade) {
        this.blade = blade;
    }

    public BorderEntity getBorder() {
        return border;
    }

    public void setBorder(BorderEntity border) {
        this.border = border;
    }

    public int getPre_click() {
        return pre_click;
    }

    public void setPre_click(int pre_click) {
        this.pre_click = pre_click;
    }

    public int getPre_show() {
        return pre_show;
    }

    public void setPre_show(int pre_show) {
        this.pre_show = pre_show;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this entity.
     */
    public List<ContentEntity> getContent() {
        return content;
    }

    public void setContent(List<ContentEntity> content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form carries no file descriptors. That holds here, since every
        // field is a primitive, a String, a nested Parcelable or a list of them.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.package_id);
        dest.writeInt(this.border_id);
        dest.writeInt(this.blade_id);
        dest.writeInt(this.package_price);
        dest.writeInt(this.active_price);
        dest.writeInt(this.balance);
        // writeString accepts null and readString gives back null for it, so a missing string
        // stays missing after the round trip.
        dest.writeString(this.banner);
        dest.writeString(this.age);
        dest.writeInt(this.sex);
        dest.writeString(this.features);
        dest.writeString(this.cb);
        dest.writeInt(this.one_day_times);
        dest.writeInt(this.show_count);
        dest.writeInt(this.click_count);
        dest.writeInt(this.show_status);
        dest.writeInt(this.status);
        dest.writeString(this.created_at);
        dest.writeInt(this.pre_price);
        // Each child is written with its class name ahead of its fields, so a null child is
        // allowed and comes back as null. The caller's flags are passed down unchanged.
        dest.writeParcelable(this.packageX, flags);
        dest.writeParcelable(this.blade, flags);
        dest.writeParcelable(this.border, flags);
        dest.writeInt(this.pre_click);
        dest.writeInt(this.pre_show);
        // writeList records the element count and then each element with its type. A null list is
        // written as a count of -1.
        dest.writeList(this.content);
    }

    /**
     * Gson uses this constructor when it is present, and so does code that builds an entity
     * through the setters. Every int starts at 0 and every reference starts at null.
     */
    public ADListEntity() {
    }

    /**
     * Rebuilds an entity from a Parcel filled by writeToParcel, reading in the identical order.
     * CREATOR is what calls it.
     */
    protected ADListEntity(Parcel in) {
        this.id = in.readInt();
        this.package_id = in.readInt();
        this.border_id = in.readInt();
        this.blade_id = in.readInt();
        this.package_price = in.readInt();
        this.active_price = in.readInt();
        this.balance = in.readInt();
        this.banner = in.readString();
        this.age = in.readString();
        this.sex = in.readInt();
        this.features = in.readString();
        this.cb = in.readString();
        this.one_day_times = in.readInt();
        this.show_count = in.readInt();
        this.click_count = in.readInt();
        this.show_status = in.readInt();
        this.status = in.readInt();
        this.created_at = in.readString();
        this.pre_price = in.readInt();
        // Parcel uses each child type's class loader to resolve the class name that
        // writeParcelable stored. That type's CREATOR then builds the child.
        this.packageX = in.readParcelable(PackageEntity.class.getClassLoader());
        this.blade = in.readParcelable(BladeEntity.class.getClassLoader());
        this.border = in.readParcelable(BorderEntity.class.getClassLoader());
        this.pre_click = in.readInt();
        this.pre_show = in.readInt();
        // The list is allocated before readList fills it, so a list written as null (count -1)
        // comes back empty rather than null. A list written with two items comes back with two
        // ContentEntity items in the same order.
        this.content = new ArrayList<ContentEntity>();
        in.readList(this.content, ContentEntity.class.getClassLoader());
    }

    /**
     * Parcel looks up this public static field by its exact name when it rebuilds an ADListEntity,
     * for example through readParcelable or an Intent extra.
     */
    public static final Parcelable.Creator<ADListEntity> CREATOR = new Parcelable.Creator<ADListEntity>() {
        @Override
        public ADListEntity createFromParcel(Parcel source) {
            return new ADListEntity(source);
        }

        @Override
        public ADListEntity[] newArray(int size) {
            return new ADListEntity[size];
        }
    };

    /**
     * Nested object read from the JSON key package. It holds six ints that are written and read in
     * declaration order.
     */
    public static class PackageEntity implements Parcelable {

        private int id;
        private int price;
        private int active_price;
        private int commission;
        private int click_price;
        private int show_price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getActive_price() {
            return active_price;
        }

        public void setActive_price(int active_price) {
            this.active_price = active_price;
        }

        public int getCommission() {
            return commission;
        }

        public void setCommission(int commission) {
            this.commission = commission;
        }

        public int getClick_price() {
            return click_price;
        }

        public void setClick_price(int click_price) {
            this.click_price = click_price;
        }

        public int getShow_price() {
            return show_price;
        }

        public void setShow_price(int show_price) {
            this.show_price = show_price;
        }

        public PackageEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.price);
            dest.writeInt(this.active_price);
            dest.writeInt(this.commission);
            dest.writeInt(this.click_price);
            dest.writeInt(this.show_price);
        }

        /**
         * Reads the six ints in the order writeToParcel wrote them. It is reached through CREATOR,
         * including when the parent's constructor calls readParcelable.
         */
        protected PackageEntity(Parcel in) {
            this.id = in.readInt();
            this.price = in.readInt();
            this.active_price = in.readInt();
            this.commission = in.readInt();
            this.click_price = in.readInt();
            this.show_price = in.readInt();
        }

        public static final Parcelable.Creator<PackageEntity> CREATOR = new Parcelable.Creator<PackageEntity>() {
            @Override
            public PackageEntity createFromParcel(Parcel source) {
                return new PackageEntity(source);
            }

            @Override
            public PackageEntity[] newArray(int size) {
                return new PackageEntity[size];
            }
        };
    }

    /**
     * Nested object read from the blade key. It holds two ints, three strings and a list of
     * StyleEntity items; the list is written last and read last.
     */
    public static class BladeEntity implements Parcelable {

        private int id;
        private int price;
        private String name;
        private String url;
        private String blade_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBlade_url() {
            return blade_url;
        }

        public void setBlade_url(String blade_url) {
            this.blade_url = blade_url;
        }

        /**
         * This field is declared after the accessors, but its position has no effect. Gson matches
         * by name, and the parcel layout follows the explicit writeToParcel order.
         */
        private List<StyleEntity> style;

        public List<StyleEntity> getStyle() {
            return style;
        }

        public void setStyle(List<StyleEntity> style) {
            this.style = style;
        }

        /**
         * Wraps a single string so it can sit in the style list; its parcel form is just that one
         * string.
         */
        public static class StyleEntity implements Parcelable {
            private String style;

            public String getStyle() {
                return style;
            }

            public void setStyle(String style) {
                this.style = style;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.style);
            }

            public StyleEntity() {
            }

            protected StyleEntity(Parcel in) {
                this.style = in.readString();
            }

            public static final Parcelable.Creator<StyleEntity> CREATOR = new Parcelable.Creator<StyleEntity>() {
                @Override
                public StyleEntity createFromParcel(Parcel source) {
                    return new StyleEntity(source);
                }

                @Override
                public StyleEntity[] newArray(int size) {
                    return new StyleEntity[size];
                }
            };
        }

        public BladeEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.price);
            dest.writeString(this.name);
            dest.writeString(this.url);
            dest.writeString(this.blade_url);
            // Each StyleEntity is written with its class information, so the reader below must
            // pass StyleEntity's class loader to resolve it.
            dest.writeList(this.style);
        }

        protected BladeEntity(Parcel in) {
            this.id = in.readInt();
            this.price = in.readInt();
            this.name = in.readString();
            this.url = in.readString();
            this.blade_url = in.readString();
            // The list is always allocated before reading, so style is non-null after unparcelling
            // even if it was null when written.
            this.style = new ArrayList<StyleEntity>();
            in.readList(this.style, StyleEntity.class.getClassLoader());
        }

        public static final Parcelable.Creator<BladeEntity> CREATOR = new Parcelable.Creator<BladeEntity>() {
            @Override
            public BladeEntity createFromParcel(Parcel source) {
                return new BladeEntity(source);
            }

            @Override
            public BladeEntity[] newArray(int size) {
                return new BladeEntity[size];
            }
        };
    }

    /**
     * Nested object read from the border key. It has two ints and three strings and no children,
     * written and read in declaration order.
     */
    public static class BorderEntity implements Parcelable {

        private int id;
        private int price;
        private String name;
        private String url;
        private String preview;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPreview() {
            return preview;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public BorderEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.price);
            dest.writeString(this.name);
            dest.writeString(this.url);
            dest.writeString(this.preview);
        }

        /**
         * Mirrors writeToParcel: id, price, name, url, preview.
         */
        protected BorderEntity(Parcel in) {
            this.id = in.readInt();
            this.price = in.readInt();
            this.name = in.readString();
            this.url = in.readString();
            this.preview = in.readString();
        }

        public static final Parcelable.Creator<BorderEntity> CREATOR = new Parcelable.Creator<BorderEntity>() {
            @Override
            public BorderEntity createFromParcel(Parcel source) {
                return new BorderEntity(source);
            }

            @Override
            public BorderEntity[] newArray(int size) {
                return new BorderEntity[size];
            }
        };
    }

    /**
     * Element type of the content list, holding three strings.
     */
    public static class ContentEntity implements Parcelable {
        private String style;
        private String image;
        private String text;

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getimage() {
            return image;
        }

        public void setimage(String image) {
            this.image = image;
        }

        public String gettext() {
            return text;
        }

        public void settext(String text) {
            this.text = text;
        }

        public ContentEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parcel order here is image, text, style, which is not the declaration order. The
            // constructor reads in this same sequence, so any change must be made on both sides
            // together. Moving style first in this method only would make image receive the style
            // value when read back.
            dest.writeString(this.image);
            dest.writeString(this.text);
            dest.writeString(this.style);
        }

        protected ContentEntity(Parcel in) {
            this.image = in.readString();
            this.text = in.readString();
            this.style = in.readString();
        }

        /**
         * Creator here is Parcelable.Creator, usable without qualification because ContentEntity
         * implements Parcelable.
         */
        public static final Creator<ContentEntity> CREATOR = new Creator<ContentEntity>() {
            @Override
            public ContentEntity createFromParcel(Parcel source) {
                return new ContentEntity(source);
            }

            @Override
            public ContentEntity[] newArray(int size) {
                return new ContentEntity[size];
            }
        };
    }
}

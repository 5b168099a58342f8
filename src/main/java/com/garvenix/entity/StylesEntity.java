/*
 * Describes a purchasable style with an id, name, price, two URLs, an is_buy flag and a list of
 * nested StyleEntity items, and can pass between Android components as a Parcelable. Writing and
 * reading go field by field in one fixed order. The nested list is written and rebuilt through
 * StyleEntity's own CREATOR, so both classes must stay Parcelable and keep matching orders. is_buy
 * and the list have getters but no setters.
 */
package com.garvenix.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StylesEntity implements Parcelable {

    private int id;
    private String name;
    private int price;
    private String url;
    private String blade_url;
    private int is_buy;
    private List<StyleEntity> style;

    public StylesEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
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

    public int getIs_buy() {
        return is_buy;
    }

    public List<StyleEntity> getStyle() {
        return style;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.price);
        dest.writeString(this.url);
        dest.writeString(this.blade_url);
        dest.writeInt(this.is_buy);
        dest.writeTypedList(this.style);
    }

    /**
     * Rebuilds the object by reading values in the write order; a new field has to sit at the same
     * position in both methods, or every later value is read into the wrong field.
     */
    protected StylesEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.price = in.readInt();
        this.url = in.readString();
        this.blade_url = in.readString();
        this.is_buy = in.readInt();
        // createTypedArrayList uses StyleEntity.CREATOR to build each element; a null list written
        // by writeTypedList comes back as null rather than as an empty list.
        this.style = in.createTypedArrayList(StyleEntity.CREATOR);
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel the class; it delegates to
     * the protected Parcel constructor.
     */
    public static final Parcelable.Creator<StylesEntity> CREATOR = new Parcelable.Creator<StylesEntity>() {
        @Override
        public StylesEntity createFromParcel(Parcel source) {
            return new StylesEntity(source);
        }

        @Override
        public StylesEntity[] newArray(int size) {
            return new StylesEntity[size];
        }
    };

    /**
     * Single style string carried inside the outer list; its Parcel form is that one string alone,
     * written and read once.
     */
    public static class StyleEntity implements Parcelable {

        private String style;

        public StyleEntity() {
        }

        public String getStyle() {
            return style;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.style);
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
}

/*
 * Wraps a single order number string so Gson can fill it from JSON and it can be handed between
 * Android components as a Parcelable. The parcel form is just that one string, and a null value
 * comes back as null.
 */
package com.garvenix.entity.ad;

import android.os.Parcel;
import android.os.Parcelable;

public class AppendEntity implements Parcelable {

    private String order_number;

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.order_number);
    }

    public AppendEntity() {
    }

    protected AppendEntity(Parcel in) {
        this.order_number = in.readString();
    }

    /**
     * Parcel finds this field by its exact name when it rebuilds the object.
     */
    public static final Parcelable.Creator<AppendEntity> CREATOR = new Parcelable.Creator<AppendEntity>() {
        @Override
        public AppendEntity createFromParcel(Parcel source) {
            return new AppendEntity(source);
        }

        @Override
        public AppendEntity[] newArray(int size) {
            return new AppendEntity[size];
        }
    };
}

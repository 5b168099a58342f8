/*
 * Wraps one brand string for use in a picker list and for Serializable transfer; getPickerViewText
 * returns the same value as getBrand.
 */
package com.garvenix.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

public class BrandEntity implements IPickerViewData, Serializable {

    private String brand;

    public BrandEntity() {
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    @Override
    public String getPickerViewText() {
        return brand;
    }
}

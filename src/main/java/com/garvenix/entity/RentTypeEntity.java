/*
 * Pairs an integer id with a name and is Serializable; as an IPickerViewData item, its picker
 * label is the name, so setName changes what a picker shows.
 */
package com.garvenix.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

public class RentTypeEntity implements Serializable, IPickerViewData {

    private int id;
    private String name;

    public RentTypeEntity() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}

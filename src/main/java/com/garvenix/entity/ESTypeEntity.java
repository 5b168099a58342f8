/*
 * Holds an id, a name and an icon, is Serializable, and offers its name as the picker text; all
 * fields are read-only here.
 */
package com.garvenix.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

public class ESTypeEntity implements Serializable, IPickerViewData {

    private int id;
    private String name;
    private String icon;

    public ESTypeEntity() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}

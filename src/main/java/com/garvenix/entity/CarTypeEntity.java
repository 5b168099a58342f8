/*
 * Gives a picker the name string as this item's display text; name has no setter.
 */
package com.garvenix.entity;

import com.contrarywind.interfaces.IPickerViewData;

public class CarTypeEntity implements IPickerViewData {

    private String name;

    public CarTypeEntity() {
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}

/*
 * Supplies one name string as the text a picker shows for this item.
 */
package com.garvenix.entity;

import com.contrarywind.interfaces.IPickerViewData;

public class CarSetEntity implements IPickerViewData {

    private String name;

    public CarSetEntity() {
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}

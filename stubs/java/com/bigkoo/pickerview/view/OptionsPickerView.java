// Stand-in for Android-PickerView's OptionsPickerView: shows one level of options in the layout's options1 WheelView
// and gives the chosen index to the OnOptionsSelectListener on returnData().
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel = wheel("options1");
        wheel("options2").setVisibility(View.GONE);
        wheel("options3").setVisibility(View.GONE);
    }

    public void setPicker(List<T> items) {
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        wheel.setItems(texts);
        wheel.setCurrentItem(options.option1);
    }

    public void returnData() {
        options.optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, null);
    }
}

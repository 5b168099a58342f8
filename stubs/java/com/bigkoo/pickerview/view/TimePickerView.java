// Stand-in for Android-PickerView's TimePickerView: shows the date in the layout's year, month, day, hour, min and
// second WheelViews (those the type asks for), kept within the range, and gives it to the OnTimeSelectListener on returnData().
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};
    private final WheelView[] wheels = new WheelView[6];
    private final int[] lows = new int[6];
    private final Calendar current = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        current.setTime(options.date.getTime());
        for (int i = 0; i < 6; i++) {
            final int field = i;
            wheels[i] = wheel(IDS[i]);
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    select(field, lows[field] + index);
                }
            });
        }
        update();
    }

    private static int get(Calendar calendar, int field) {
        return calendar.get(FIELDS[field]) + (field == 1 ? 1 : 0);
    }

    private void select(int field, int value) {
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) {
            values[i] = get(current, i);
        }
        values[field] = value;
        current.clear();
        current.set(values[0], values[1] - 1, 1, values[3], values[4], values[5]);
        current.set(Calendar.DAY_OF_MONTH, Math.min(values[2], current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        update();
    }

    private void update() {
        if (current.before(options.startDate)) {
            current.setTime(options.startDate.getTime());
        }
        if (current.after(options.endDate)) {
            current.setTime(options.endDate.getTime());
        }
        int[] maxima = {0, 12, current.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int value = get(current, i);
            int low = atStart ? get(options.startDate, i) : (i == 1 || i == 2 ? 1 : 0);
            int high = atEnd ? get(options.endDate, i) : maxima[i];
            List<String> items = new ArrayList<>();
            for (int n = low; n <= high; n++) {
                items.add(String.valueOf(n));
            }
            lows[i] = low;
            wheels[i].setItems(items);
            wheels[i].setCurrentItem(value - low);
            atStart = atStart && value == get(options.startDate, i);
            atEnd = atEnd && value == get(options.endDate, i);
        }
    }

    public void returnData() {
        options.timeSelectListener.onTimeSelect(current.getTime(), null);
    }
}

// Stand-in for Android-PickerView's PickerOptions: what the builders collect for the picker views.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    public int option1;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean[] type;
    public int textSizeContent;
    public int textColorOut;
    public int textColorCenter;
    public int dividerColor;
    public float lineSpacingMultiplier;
}

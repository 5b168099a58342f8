/*
 * Every bottom navigation item keeps its label and stays in place when selected: labelled mode is
 * set first, then shifting is switched off on each item view.
 */
package com.garvenix.helper;

import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.bottomnavigation.LabelVisibilityMode;

public class BottomNavigationViewHelper {

    /**
     * 去除底部导航栏动画效果：每一项都显示文字，不再平移
     */
    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // The first child is cast to the menu view, which holds one item view per menu entry.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
            item.setShifting(false);
            // Setting the item's own checked state again makes the view redraw for that state
            // after shifting is turned off.
            item.setChecked(item.getItemData().isChecked());
        }
    }
}

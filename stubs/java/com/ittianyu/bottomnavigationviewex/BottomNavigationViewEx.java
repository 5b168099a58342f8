// Stand-in for BottomNavigationViewEx: design's BottomNavigationView under the name the layout uses
// (the code calls only BottomNavigationView's own members on it).
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

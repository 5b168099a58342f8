/*
 * Shows a static helper layout whose only behaviour is a toolbar with a left image that closes the
 * screen.
 */
package com.garvenix.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.InjectView;

import com.garvenix.R;
import com.garvenix.base.BaseActivity;
import com.garvenix.widget.MyToolBar;

public class HelperActivity extends BaseActivity {
    @InjectView(R.id.myToolBar_helper)
    MyToolBar myToolBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_helper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // myToolBar is used here, so it must already be bound when super.onCreate returns.
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
    }

    private void init() {
    }

    /**
     * The toolbar's left image calls finish, closing this screen.
     */
    private void initToolBar() {
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

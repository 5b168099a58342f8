/*
 * Shows the about screen, whose layout id comes from getLayoutResId. onCreate then styles the
 * status bar with the toolbar, makes the toolbar's left image close the screen, and writes the
 * app's local version into the label.
 */
package com.garvenix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.garvenix.R;
import com.garvenix.base.BaseActivity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.widget.MyToolBar;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @InjectView(R.id.myToolBar_au)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_version_au)
    TextView txt_version;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The label reads 版本号：V followed by the version string, so a version of 1.2 shows as
        // 版本号：V1.2.
        txt_version.setText("版本号：V" + BasicHelper.getAPPLocalVersion(this));
    }
}

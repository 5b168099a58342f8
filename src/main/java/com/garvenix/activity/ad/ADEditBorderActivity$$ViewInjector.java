/*
 * Binds the border-editing screen's views to its fields and wires up the use button; reset clears
 * those same fields again. inject looks up each view by id through the finder in the given source
 * and casts it to the field's type; the quoted text names the field in the error raised when a
 * required view is missing.
 */
package com.garvenix.activity.ad;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class ADEditBorderActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ADEditBorderActivity target, Object source) {
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_ad_eb, "field 'myToolBar'");
        target.img_ad = (ImageView) finder.findRequiredView(source, R.id.img_ad_eb, "field 'img_ad'");
        target.img_border = (ImageView) finder.findRequiredView(source, R.id.img_border_ad_eb, "field 'img_border'");
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_ad_eb, "field 'recyclerView'");
        // The same view fills the button field and gets the click listener, so a tap calls the
        // screen's onViewClicked, which confirms the chosen border.
        View view = finder.findRequiredView(source, R.id.btn_use_ad_eb, "field 'btn_hand' and method 'onViewClicked'");
        target.btn_hand = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked();
            }
        });
    }

    public static void reset(ADEditBorderActivity target) {
        target.myToolBar = null;
        target.img_ad = null;
        target.img_border = null;
        target.recyclerView = null;
        target.btn_hand = null;
    }
}

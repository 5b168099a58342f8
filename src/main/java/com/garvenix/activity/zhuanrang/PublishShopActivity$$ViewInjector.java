/*
 * Binds the publish form of PublishShopActivity: fourteen views found by resource id through
 * ButterKnife's Finder are cast and stored in the activity's fields, and eight views get click
 * listeners. Six of those clickable views have no field and exist here only to receive clicks.
 * Every listener hands the clicked view to the activity's one onViewClicked method, so that method
 * has to branch on the view's id. Call inject after the layout with these ids is set, and call
 * reset when the views are released; it clears only the stored fields.
 */
package com.garvenix.activity.zhuanrang;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.MyToolBar;

public class PublishShopActivity$$ViewInjector {
    /**
     * Each findRequiredView call throws if its id is not found under source. Because the steps run
     * in sequence, a failure partway through leaves the earlier fields set and the later ones, and
     * their listeners, unset.
     */
    public static void inject(ButterKnife.Finder finder, final PublishShopActivity target, Object source) {
        target.myToolBar = (MyToolBar) finder.findRequiredView(source, R.id.myToolBar_ps, "field 'myToolBar'");
        target.edt_title = (EditText) finder.findRequiredView(source, R.id.edt_title_ps, "field 'edt_title'");
        target.edt_content = (EditText) finder.findRequiredView(source, R.id.edt_content_ps, "field 'edt_content'");
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView_ps, "field 'recyclerView'");
        View view;
        // The view is fetched once and used twice: it is cast into the img_contact field and it
        // also receives the click listener. That is why its description mentions both the field
        // and the method.
        view = finder.findRequiredView(source, R.id.img_contact_ps, "field 'img_contact' and method 'onViewClicked'");
        target.img_contact = (ImageView) view;
        // The listener calls onViewClicked with the view it receives; target is final so this
        // anonymous class can capture it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
        target.edt_salary = (EditText) finder.findRequiredView(source, R.id.edt_salary_ps, "field 'edt_salary'");
        target.txt_job = (TextView) finder.findRequiredView(source, R.id.txt_job_ps, "field 'txt_job'");
        target.txt_address = (TextView) finder.findRequiredView(source, R.id.txt_address_ps, "field 'txt_address'");
        target.edt_tel = (EditText) finder.findRequiredView(source, R.id.edt_tel_ps, "field 'edt_tel'");
        // This is bound the same way as img_contact: one lookup serves both the field and the
        // listener, so both point to the same view.
        view = finder.findRequiredView(source, R.id.img_switch_top_ps, "field 'img_switch_top' and method 'onViewClicked'");
        target.img_switch_top = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
        target.txt_pre = (TextView) finder.findRequiredView(source, R.id.txt_pre_ps, "field 'txt_pre'");
        target.txt_count = (TextView) finder.findRequiredView(source, R.id.txt_count_ps, "field 'txt_count'");
        target.layout_top = (LinearLayout) finder.findRequiredView(source, R.id.layout_top_ps, "field 'layout_top'");
        target.layout_price = (LinearLayout) finder.findRequiredView(source, R.id.layout_price_ps, "field 'layout_price'");
        // From here on, views are fetched only to attach listeners and are not stored. Their
        // descriptions name just the method, and reset has nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.layout_job_ps, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_address_ps, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.img_top_ps, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
        // The reduce and add views on the next lookup share the one onViewClicked handler like the
        // rest, so their paired behaviour depends on that method reading the view id.
        view = finder.findRequiredView(source, R.id.img_reduce_ps, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.img_add_ps, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_publish_ps, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View clickedView
            ) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * This clears only the fourteen fields that inject assigned. The listeners on all eight
     * clickable views stay attached to their views.
     */
    public static void reset(PublishShopActivity target) {
        target.myToolBar = null;
        target.edt_title = null;
        target.edt_content = null;
        target.recyclerView = null;
        target.img_contact = null;
        target.edt_salary = null;
        target.txt_job = null;
        target.txt_address = null;
        target.edt_tel = null;
        target.img_switch_top = null;
        target.txt_pre = null;
        target.txt_count = null;
        target.layout_top = null;
        target.layout_price = null;
    }
}

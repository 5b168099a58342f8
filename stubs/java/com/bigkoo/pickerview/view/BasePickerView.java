// Stand-in for Android-PickerView's BasePickerView: inflates the custom layout at the bottom of a dimmed overlay
// that show() puts over the activity's content and dismiss() (or a tap outside it) takes away.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public class BasePickerView {
    protected final PickerOptions options;
    private final FrameLayout overlay;
    private final View content;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        overlay = new FrameLayout(options.context);
        overlay.setBackgroundColor(0x60000000);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content = LayoutInflater.from(options.context).inflate(options.layoutRes, overlay, false);
        content.setClickable(true);
        overlay.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        options.customListener.customLayout(content);
    }

    protected WheelView wheel(String idName) {
        Context context = options.context;
        WheelView wheel = content.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
        wheel.setStyle(options.textSizeContent, options.textColorOut, options.textColorCenter,
                options.dividerColor, options.lineSpacingMultiplier);
        return wheel;
    }

    public void show() {
        if (overlay.getParent() == null) {
            ViewGroup parent = ((Activity) options.context).findViewById(android.R.id.content);
            parent.addView(overlay);
        }
    }

    public void dismiss() {
        if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}

/*
 * Builds a 48dp title bar from XML: a back icon or text on the left, a centred title, and text or
 * an icon on the right. The constructor reads four attributes, creates the five child views in
 * code and pins each with a single RelativeLayout rule; a view with no text or image starts
 * hidden. The setters change the title and colours or attach click listeners, and the bar sets no
 * listeners of its own.
 */
package com.garvenix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧返回图标或文字，中间标题，右侧文字或图标。
 * XML 中用 android:title 设标题，android:hint 设左侧文字，android:text 设右侧文字，android:src 设右侧图标。
 */
public class MyToolBar extends RelativeLayout {

    /**
     * The constructor reads the TypedArray by position in this array, so reordering it changes
     * which attribute each view receives.
     */
    private static final int[] ATTRS = {android.R.attr.title, android.R.attr.hint, android.R.attr.text, android.R.attr.src};

    private final ImageView imgLeft;
    private final TextView txtLeft;
    private final TextView txtTitle;
    private final TextView txtRight;
    private final ImageView imgRight;

    public MyToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence title = a.getText(0);
        CharSequence left = a.getText(1);
        CharSequence right = a.getText(2);
        Drawable rightImage = a.getDrawable(3);
        a.recycle();

        // On a density-2.0 screen this is 96px, which gives 24px of padding, so each icon is a
        // 96px square that draws into its middle 48px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        int padding = height / 4;
        setMinimumHeight(height);

        imgLeft = new ImageView(context);
        imgLeft.setImageResource(android.R.drawable.ic_media_previous);
        imgLeft.setPadding(padding, padding, padding, padding);
        addView(imgLeft, rule(new LayoutParams(height, height), ALIGN_PARENT_LEFT));

        txtLeft = text(context, left, 15);
        txtLeft.setPadding(padding, 0, padding, 0);
        addView(txtLeft, rule(new LayoutParams(LayoutParams.WRAP_CONTENT, height), ALIGN_PARENT_LEFT));
        // The left icon and the left text share the left edge; a non-empty left text hides the
        // icon so that only one of them shows.
        if (!TextUtils.isEmpty(left)) imgLeft.setVisibility(GONE);

        txtTitle = text(context, title, 17);
        addView(txtTitle, rule(new LayoutParams(LayoutParams.WRAP_CONTENT, height), CENTER_HORIZONTAL));

        txtRight = text(context, right, 15);
        txtRight.setPadding(padding, 0, padding, 0);
        addView(txtRight, rule(new LayoutParams(LayoutParams.WRAP_CONTENT, height), ALIGN_PARENT_RIGHT));

        imgRight = new ImageView(context);
        imgRight.setImageDrawable(rightImage);
        imgRight.setPadding(padding, padding, padding, padding);
        // The right text and the right icon also share an edge; each shows only when its own
        // attribute was set.
        imgRight.setVisibility(rightImage == null ? GONE : VISIBLE);
        addView(imgRight, rule(new LayoutParams(height, height), ALIGN_PARENT_RIGHT));
    }

    /**
     * Makes a centred dark-grey label at the given sp size, hidden when the text is null or empty.
     */
    private static TextView text(Context context, CharSequence text, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return view;
    }

    private static LayoutParams rule(LayoutParams params, int verb) {
        params.addRule(verb);
        return params;
    }

    /**
     * Unhides the title even when the XML set none; an empty string still leaves the title
     * visible.
     */
    public void setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(VISIBLE);
    }

    public void setTitleColor(int color) {
        txtTitle.setTextColor(color);
    }

    public void setTextRightColor(int color) {
        txtRight.setTextColor(color);
    }

    public void setImgLeftClick(View.OnClickListener listener) {
        imgLeft.setOnClickListener(listener);
    }

    public void setTxtLeftClick(View.OnClickListener listener) {
        txtLeft.setOnClickListener(listener);
    }

    public void setTxtRightClick(View.OnClickListener listener) {
        txtRight.setOnClickListener(listener);
    }

    public void setImgRightClick(View.OnClickListener listener) {
        imgRight.setOnClickListener(listener);
    }
}

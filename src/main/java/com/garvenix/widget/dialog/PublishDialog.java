/*
 * Runs a full-screen publish menu as a dialog fragment: a close icon and five entries that fly in
 * and out with staggered animations. onCreateDialog builds the transparent, dimmed window, binds
 * the views and collects the entries in a fixed order. Then, 200 ms after onActivityCreated,
 * showAnimation spins the icon, slides the entries up and attaches their touch and click handlers.
 * An entry click starts the activity for that entry's index. The click, the close icon and the
 * back key all run closeAnimation, which dismisses the fragment only when the last slide-out ends.
 */
package com.garvenix.widget.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garvenix.R;
import com.garvenix.activity.car.PCTypeActivity;
import com.garvenix.activity.ershou.PublishErShouActivity;
import com.garvenix.activity.job.PublishJobActivity;
import com.garvenix.activity.rent.PublishRentHouseActivity;
import com.garvenix.activity.zhuanrang.PublishShopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *发布信息弹出框
 */
public class PublishDialog extends DialogFragment {

    @InjectView(R.id.iv_close)
    ImageView ivClose;
    @InjectView(R.id.layout_pub_job)
    TextView layoutPubJob;
    @InjectView(R.id.layout_pub_rent)
    TextView layoutPubRent;
    @InjectView(R.id.layout_pub_es)
    TextView layoutPubEs;
    @InjectView(R.id.layout_pub_shop)
    TextView layoutPubShop;
    @InjectView(R.id.layout_pub_car)
    TextView layoutPubCar;

    private List<TextView> list=new ArrayList<>();


    public static PublishDialog newInstance() {
        Bundle args = new Bundle();
        PublishDialog fragment = new PublishDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.pick_media_style);
        dialog.setContentView(R.layout.layout_publish_popup);
        Window window = dialog.getWindow();
        // A transparent background plus FLAG_DIM_BEHIND lets the layout fill the screen while the
        // activity behind it is dimmed.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setAttributes(lp);
        // Must follow setContentView, since the views are looked up in the dialog, and must
        // precede the ivClose listener below.
        ButterKnife.inject(this, dialog);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAnimation();
            }
        });
        // Consuming the back key keeps the dialog open, so closeAnimation can play and do the
        // dismissing.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeAnimation();
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
        // This order sets each entry's index: 0 PublishJobActivity, 1 PublishRentHouseActivity, 2
        // PublishErShouActivity, 3 PublishShopActivity, 4 PCTypeActivity.
        list.add(layoutPubJob);
        list.add(layoutPubRent);
        list.add(layoutPubEs);
        list.add(layoutPubShop);
        list.add(layoutPubCar);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ivClose.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAnimation();
            }
        },200);
    }

    private void showAnimation() {
        //iv_close
        ivClose.animate().rotation(360).setDuration(500).start();
        //item_view
        int size = list.size();
        for (int i = 0; i < size; i++) {
            final View child = list.get(i);
            child.setTag(i);
            // Returning false leaves the event unconsumed, so the click listener still fires; a
            // press grows the entry to 1.2x and a release restores it.
            child.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            scaleViewAnimation(v, 1.2f);
                            break;
                        case MotionEvent.ACTION_UP:
                            scaleViewAnimation(v, 1f);
                            break;
                    }
                    return false;
                }
            });
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index tag set above picks the activity; afterwards the menu closes with
                    // its animation.
                    switch ((int) v.getTag()) {
                        case 0:
                            Intent intentJob=new Intent(getContext(),PublishJobActivity.class);
                            startActivity(intentJob);
                            break;
                        case 1:
                            Intent intentRent=new Intent(getContext(),PublishRentHouseActivity.class);
                            startActivity(intentRent);
                            break;
                        case 2:
                            Intent intentErshou=new Intent(getContext(),PublishErShouActivity.class);
                            startActivity(intentErshou);
                            break;
                        case 3:
                            Intent intentShop=new Intent(getContext(),PublishShopActivity.class);
                            startActivity(intentShop);
                            break;
                        case 4:
                            Intent intentCar=new Intent(getContext(),PCTypeActivity.class);
                            startActivity(intentCar);
                            break;
                    }
                    closeAnimation();
                }
            });
            // Entry i starts i*50 ms later, which gives 0, 50, 100, 150 and 200 ms for the five
            // entries. Each one is a 300 ms slide from 600 px below up to its laid-out position.
            ivClose.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator animator = ObjectAnimator.ofFloat(child, "translationY", 600, 0);
                    animator.setDuration(300);
                    KickBackAnimator kickBackAnimator = new KickBackAnimator();
                    kickBackAnimator.setDuration(150f);
                    animator.setEvaluator(kickBackAnimator);
                    animator.start();
                }
            }, i * 50);
        }

    }


    private void closeAnimation() {
        // rotation() is absolute, so after the opening spin to 360 this turns the icon back to
        // 180.
        ivClose.animate().rotation(180).setDuration(300).start();
        for (int i = 0; i < list.size(); i++) {
            final View child = list.get(i);
            // Re-tagging keeps the index check below valid even if showAnimation never tagged the
            // entries.
            child.setTag(i);
            ivClose.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ValueAnimator animator = ObjectAnimator.ofFloat(child, "translationY", 0, 600);
                    animator.setDuration(200);
                    KickBackAnimator kickBackAnimator = new KickBackAnimator();
                    kickBackAnimator.setDuration(100f);
                    animator.setEvaluator(kickBackAnimator);
                    animator.start();
                    // Added after start(), the listener still receives the end, which arrives
                    // after the 200 ms duration.
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // INVISIBLE hides the entry but keeps its layout space.
                            child.setVisibility(View.INVISIBLE);
                            if ((int) child.getTag() == 0) {//第一项最后开始，最后结束
                                PublishDialog.super.dismiss();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
            }, (list.size() - i - 1) * 30);
        }
    }

    private void scaleViewAnimation(View view, float scale) {
        view.animate().scaleX(scale).scaleY(scale).setDuration(80).start();
    }

    /**
     * Back-ease-out evaluator: it moves from start to end, overshoots the end, then settles on it.
     */
    static class KickBackAnimator implements TypeEvaluator<Float> {
        private final float overshoot = 1.70158f;
        float mDuration = 0;

        /**
         * calculate divides fraction*d by d, so any nonzero value gives the same curve; left at 0,
         * the result is NaN.
         */
        public void setDuration(float d) {
            mDuration = d;
        }

        @Override
        public Float evaluate(float fraction, Float startValue, Float endValue) {
            return calculate(fraction * mDuration, startValue, endValue - startValue, mDuration);
        }

        /**
         * With x = time/duration - 1, x = -1 at the start gives startValue and x = 0 gives
         * startValue + diff. The bracket peaks at about 1.1 near fraction 0.58, so a 600-to-0
         * slide passes about 60 px beyond its resting place before settling.
         */
        public Float calculate(float time, float startValue, float diff, float duration) {
            float x = time / duration - 1.0f;
            return diff * (x * x * ((overshoot + 1.0f) * x + overshoot) + 1.0f) + startValue;
        }
    }
}

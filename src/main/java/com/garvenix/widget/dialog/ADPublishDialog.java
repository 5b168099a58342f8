/*
 * A DialogFragment that shows four tabbed ADPublishFragment pages (sex, age, area and target
 * group) above a confirm row, sliding in at the bottom of the screen. The full constructor stores
 * the two callbacks, the SexEntity and whatever BasicHelper.cloneTo returns for the three lists.
 * All four pages then share these same references and the same refresh listener. onCreateView
 * inflates the layout and wires confirm. onStart styles the window and builds the pager once.
 * onResume sets the window to screen width by 340dp. clearFragments resets the build guard, so the
 * next onStart creates new pages.
 */
package com.garvenix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvenix.R;
import com.garvenix.adapter.ViewPagerAdapter;
import com.garvenix.entity.ad.AgeEntity;
import com.garvenix.entity.ad.AreaEntity;
import com.garvenix.entity.ad.FeatureEntity;
import com.garvenix.entity.ad.SexEntity;
import com.garvenix.fragment.ADPublishFragment;
import com.garvenix.helper.BasicHelper;
import com.garvenix.widget.EnhanceTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ADPublishDialog extends DialogFragment {

    private TextView txt_user_count;
    private LinearLayout layout_confirm;

    private EnhanceTabLayout mEnhanceTabLayout;
    private ViewPager viewPager;

    private ArrayList<Fragment> fragments;
    private ViewPagerAdapter adapter;

    private Context context;
    private Dialog dialog;

    private OnConfirmClickListener listener;
    private ADPublishFragment.RefreshDataListener refreshDataListener;

    private SexEntity sexEntity;
    private List<AgeEntity> ageList;
    private List<AreaEntity> areaList;
    private List<FeatureEntity> featureList;

    /**
     * With this constructor every field stays null. Confirm clicks are then ignored by the null
     * check, and the pages receive null data.
     */
    public ADPublishDialog() {
    }

    public ADPublishDialog(Context context, OnConfirmClickListener listener,
                           ADPublishFragment.RefreshDataListener refreshDataListener, SexEntity sexEntity,
                           List<AgeEntity> ageList, List<AreaEntity> areaList, List<FeatureEntity> featureList) {
        this.context = context;
        this.listener = listener;
        this.refreshDataListener = refreshDataListener;
        this.sexEntity = sexEntity;
        // The lists are stored as returned by BasicHelper.cloneTo, while sexEntity keeps the
        // caller's own reference.
        this.ageList = BasicHelper.cloneTo(ageList);
        this.areaList = BasicHelper.cloneTo(areaList);
        this.featureList = BasicHelper.cloneTo(featureList);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // This runs before any content is set, because requestWindowFeature must come before the
        // window gets its content. It removes the title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 定义Dialog布局和参数
        View view = inflater.inflate(R.layout.dialog_ad_publish, null);
        // 初始化控件
        txt_user_count = (TextView) view.findViewById(R.id.txt_user_count_dialog);
        mEnhanceTabLayout = (EnhanceTabLayout) view.findViewById(R.id.enhance_tab_layout_dialog);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager_dialog);
        layout_confirm = (LinearLayout) view.findViewById(R.id.layout_confirm);

        layout_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A dialog built without a listener ignores the confirm tap.
                if (listener == null) {
                    return;
                }
                listener.confirmGroup();
            }
        });

        // Gravity and the slide animation style are written to the attributes and then applied
        // back through setAttributes.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.windowAnimations = R.style.ActionSheetDialogAnimation;
        getDialog().getWindow().setAttributes(lp);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            // onStart runs on every start, so the white background, bottom gravity and tab-strip
            // width (from BasicHelper.getScreenWidth) are reapplied each time the dialog becomes
            // visible.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BasicHelper.getScreenWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mEnhanceTabLayout.setLayoutParams(params);
        }
        // The pager is built after the window setup. On later starts the null check inside
        // initViewPager returns early and keeps the existing pages.
        initViewPager();
    }

    private void initViewPager() {
        // A non-null list means the pages already exist. Only clearFragments can reset this guard.
        if (fragments != null) {
            return;
        }
        // ViewPager的内容
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add("性别");
        titleList.add("年龄");
        titleList.add("区域");
        titleList.add("目标群体");

        fragments = new ArrayList<>();
        // Each page index, 0 to 3, matches the title at the same position in titleList. All four
        // pages receive the same entity and the same list references.
        fragments.add(ADPublishFragment.newInstance(0, sexEntity, ageList, areaList, featureList));
        fragments.add(ADPublishFragment.newInstance(1, sexEntity, ageList, areaList, featureList));
        fragments.add(ADPublishFragment.newInstance(2, sexEntity, ageList, areaList, featureList));
        fragments.add(ADPublishFragment.newInstance(3, sexEntity, ageList, areaList, featureList));

        for (Fragment fragment : fragments) {
            ((ADPublishFragment) fragment).setRefreshDataListener(refreshDataListener);
        }
        adapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, titleList);
        viewPager.setAdapter(adapter);

        // With four pages, a limit of 4 keeps every page attached, so no page's view is destroyed
        // while moving between tabs.
        viewPager.setOffscreenPageLimit(4);

        // TabLayout设置
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        for (int i = 0; i < titleList.size(); i++) {
            // 设置Tab标题
            mEnhanceTabLayout.addTab(titleList.get(i));
        }

        // Pager scrolls are fed into the TabLayout held by EnhanceTabLayout, so its selected tab
        // follows swipes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mEnhanceTabLayout.getTabLayout()));
        mEnhanceTabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after onStart on every resume, so the final window size is screen width by
        // 340dp (converted with dip2px). It overrides the MATCH_PARENT width set in onStart.
        getDialog().getWindow().setLayout(BasicHelper.getScreenWidth(), BasicHelper.dip2px(getContext(), 340.0F));
    }

    /**
     * Only the list reference is dropped. The existing adapter stays on the pager until the next
     * onStart runs initViewPager, which builds new pages and replaces the adapter.
     */
    public void clearFragments() {
        if (fragments != null) {
            fragments = null;
        }
    }

    public interface OnConfirmClickListener {
        void confirmGroup();
    }
}

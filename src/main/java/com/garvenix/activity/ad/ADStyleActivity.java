/*
 * Lets the user pick an ad style template and hands the edited result back to the caller. init
 * reads an optional earlier choice from the launching intent, then setData fetches the templates
 * from ApiService.styles() and, on success, fills the ViewPager and builds one indicator dot per
 * page. The adapter calls useStyle when a template is chosen, which opens ADEditStyleActivity for
 * a result; onActivityResult relays an OK result back and finishes this screen.
 */
package com.garvenix.activity.ad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.garvenix.R;
import com.garvenix.adapter.ad.ADStylePagerAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.StylesEntity;
import com.garvenix.entity.ad.MyStyleEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.net.HttpFactory;
import com.welderia.library.net.RxTSubscriber;
import com.garvenix.widget.MyToolBar;
import com.welderia.library.helper.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择广告样式Activity
 */
public class ADStyleActivity extends BaseActivity implements ADStylePagerAdapter.OnUseStyleClickListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ad_style;
    }

    @InjectView(R.id.myToolBar_ad_s)
    MyToolBar myToolBar;
    @InjectView(R.id.viewPager_ad_s)
    ViewPager viewPager;
    @InjectView(R.id.layout_dot_ad_s)
    LinearLayout layout_dot;
    /**
     * list starts empty and is replaced only by a non-empty server response; dotList holds one
     * indicator per page, in page order.
     */
    private ADStylePagerAdapter pagerAdapter;
    private List<StylesEntity> list = new ArrayList<>();
    private List<ImageView> dotList = new ArrayList<>();
    /**
     * entity and myStyleList hold the style already chosen and its saved edits, taken from the
     * launching intent or from the editor's result; both may be null.
     */
    private StylesEntity entity;
    private List<MyStyleEntity> myStyleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        initToolBar();
        init();
    }

    private void initToolBar() {
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        // Missing extras leave both fields null, which useStyle treats as no earlier choice.
        if (getIntent() != null) {
            entity = getIntent().getParcelableExtra("entity");
            myStyleList = getIntent().getParcelableArrayListExtra("myStyleList");
        }
        setData();
    }

    private void setData() {
        // The loading dialog shown here is dismissed in onCallback and again in onError.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).styles(), lifeCycleSubject, new RxTSubscriber<HttpResult<List<StylesEntity>>>(this) {
            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissDialog();
            }

            @Override
            public void onSuccess(String message, HttpResult<List<StylesEntity>> bean) {
                // A null body returns silently; code 200 with null or empty data also changes
                // nothing and shows no message, while any other code toasts the server's msg.
                if (bean == null) {
                    return;
                }
                if (bean.getCode() == 200) {
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        list = bean.getData();
                        setPagerAdapter();
                        setDot(list.size());
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(ADStyleActivity.this, bean.getMsg());
                }
            }
        });
    }

    private void setPagerAdapter() {
        pagerAdapter = new ADStylePagerAdapter(list, this);
        pagerAdapter.setListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights only the dot at the selected index; for example, with four dots and
                // position 2, dot 2 gets the filled image and dots 0, 1 and 3 the hollow one.
                for (int i = 0; i < dotList.size(); i++) {
                    if (i == position) {
                        dotList.get(i).setImageResource(R.drawable.ad_dot_9acbfc);
                    } else {
                        dotList.get(i).setImageResource(R.drawable.ad_dot_9acbfc_hol);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置小圆点
     */
    private void setDot(int size) {
        dotList.clear();
        // Each dot is 8 by 8 dp with a 6 dp right margin, converted to pixels by
        // BasicHelper.dip2px; the first starts filled because the pager opens on page 0.
        for (int i = 0; i < size; i++) {
            ImageView img = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BasicHelper.dip2px(this, 8), BasicHelper.dip2px(this, 8));
            params.setMargins(0, 0, BasicHelper.dip2px(this, 6), 0);
            img.setLayoutParams(params);
            if (i == 0) {
                img.setImageResource(R.drawable.ad_dot_9acbfc);
            } else {
                img.setImageResource(R.drawable.ad_dot_9acbfc_hol);
            }
            dotList.add(img);
            layout_dot.addView(img);
        }
    }

    @Override
    public void useStyle(StylesEntity entity) {
        // A style with no style items can't be edited, so the user is asked to pick another
        // template.
        if (entity == null || entity.getStyle() == null || entity.getStyle().size() < 1) {
            ToastHelper.INSTANCE.shortToast(this, "当前模板不可用，请选择其他模板");
            return;
        }
        // Reopening the template chosen before, matched by id, also hands over the saved edits
        // with isEdit set so the editor can restore them; a different template opens fresh with
        // only the entity.
        if (this.entity != null && this.entity.getId() == entity.getId()) {
            Intent intent = new Intent(this, ADEditStyleActivity.class);
            intent.putExtra("entity", entity);
            if (myStyleList != null) {
                // myStyleList comes from getParcelableArrayListExtra, which yields an ArrayList,
                // so this cast holds.
                intent.putParcelableArrayListExtra("myStyleList", (ArrayList<? extends Parcelable>) myStyleList);
                intent.putExtra("isEdit", true);
            }
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(this, ADEditStyleActivity.class);
            intent.putExtra("entity", entity);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; on OK the editor's content, entity and myStyleList are
        // forwarded unchanged to this activity's caller and this screen closes, so the editor's
        // result ends the whole style selection.
        if (resultCode == RESULT_OK && data != null) {
            String content = data.getStringExtra("content");
            entity = data.getParcelableExtra("entity");
            myStyleList = data.getParcelableArrayListExtra("myStyleList");
            Intent intent = new Intent();
            intent.putExtra("content", content);
            intent.putExtra("entity", entity);
            intent.putParcelableArrayListExtra("myStyleList", (ArrayList<? extends Parcelable>) myStyleList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}

/*
 * Banner pager that cycles endlessly when there are at least two banners. Each pager position maps
 * to a banner with `position % size`. `instantiateItem` inflates a page, loads that banner's image
 * with rounded corners, and makes a tap open `WebActivity` with the banner URL. `destroyItem`
 * removes the page view again.
 */
package com.garvenix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garvenix.R;
import com.garvenix.activity.WebActivity;
import com.garvenix.entity.BannerEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.CornerTransform;

import java.util.List;

public class HomePagerAdapter extends PagerAdapter {


    private List<BannerEntity> list;
    private Context context;
    /**
     * Overwritten on each `instantiateItem`, so it only ever refers to the most recently created
     * page's image.
     */
    private ImageView imageView;

    public HomePagerAdapter(List<BannerEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fewer than two banners, including an empty list, gives one page. Otherwise the count is
        // effectively unbounded: with 3 banners, position 7 maps to 7 % 3 = 1, the second banner.
        if (list.size()<2){
            return 1;
        }else{
            return Integer.MAX_VALUE;
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated without a parent and added to the container by hand below. The view itself is
        // returned as the page key, which `isViewFromObject` compares by identity.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_pager_adapter, null);
        imageView = view.findViewById(R.id.img_ad);

        CornerTransform cornerTransformOne = new CornerTransform(context, BasicHelper.dip2px(context, 5));
        cornerTransformOne.setExceptCorner(false, false, false, false);
        // The size check keeps an empty list from dividing by zero and shows the holder image
        // instead. The click handler repeats the same guard.
        if (list.size() > 0 && !TextUtils.isEmpty(list.get(position % list.size()).getImage())) {
            Glide.with(context).load(list.get(position % list.size()).getImage()).asBitmap().centerCrop().placeholder(R.mipmap.holder)
                    .skipMemoryCache(true).transform(cornerTransformOne).into(imageView);
        } else {
            Glide.with(context).load(R.mipmap.holder).asBitmap().centerCrop()
                    .skipMemoryCache(true).transform(cornerTransformOne).into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.size() > 0 && !TextUtils.isEmpty(list.get(position%list.size()).getUrl())){
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url",list.get(position%list.size()).getUrl());
                    intent.putExtra("isUseWebTitle",true);
                    // `FLAG_ACTIVITY_NEW_TASK` is required when starting an activity from a
                    // context that may not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }
}

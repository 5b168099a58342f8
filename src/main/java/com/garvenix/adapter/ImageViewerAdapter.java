/*
 * Pages through a list of image URLs. Each page inflates a pinch-zoom image with an "n/total"
 * counter and loads its URL, or a placeholder when the string is empty. A tap anywhere on a page
 * finishes the host when it is an ImageViewerActivity. instantiateItem adds each page to the
 * container and returns the view itself as its key. destroyItem removes it again, and
 * isViewFromObject matches pages by identity.
 */
package com.garvenix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvenix.R;
import com.garvenix.activity.ImageViewerActivity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.widget.PinchImageView;

import java.util.List;

public class ImageViewerAdapter extends PagerAdapter {
    private List<String> imgList;
    /**
     * These two fields hold only the views of the page built last, because every instantiateItem
     * call overwrites them.
     */
    private PinchImageView img;
    private TextView txt_count;
    private Context context;

    public ImageViewerAdapter(Context context, List<String> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent; the view is attached to the container explicitly before it is
        // returned.
        View view = LayoutInflater.from(context).inflate(R.layout.item_img_viewer, null);
        img = view.findViewById(R.id.pinchImg);
        txt_count = view.findViewById(R.id.txt_count);
        // Position is zero-based, so page 0 of 5 reads "1/5".
        txt_count.setText((position + 1) + "/" + imgList.size());
        if (!TextUtils.isEmpty(imgList.get(position))) {
            BasicHelper.loadNormalImage(container.getContext(), imgList.get(position), img);
        } else {
            BasicHelper.loadNormalImage(container.getContext(), R.mipmap.holder, img);
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof ImageViewerActivity) {
                    ((ImageViewerActivity) context).finish();
                }
            }
        });

        // The pager needs the page attached here, and the returned view is the key compared in
        // isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}

/*
 * Supplies ViewPager pages for choosing an ad style, inflating one page per StylesEntity in list.
 * Each page shows the price or a free label, the name, a preview image and a purchase badge.
 * Tapping the image opens WebActivity on the entry's blade URL, and the use button hands the entry
 * to the listener registered through setListener. Pages are added to the container in
 * instantiateItem and removed in destroyItem, and the page view itself serves as the key.
 */
package com.garvenix.adapter.ad;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvenix.R;
import com.garvenix.activity.WebActivity;
import com.garvenix.entity.StylesEntity;

import java.util.List;

public class ADStylePagerAdapter extends PagerAdapter {

    private List<StylesEntity> list;

    private Context context;

    /**
     * These view fields are overwritten on each instantiateItem, so they refer only to the most
     * recently built page; the click handlers capture position, not these fields.
     */
    private ImageView img_statu;
    private ImageView imageView;
    private TextView txt_price;
    private TextView txt_name;
    private Button btn_use;

    public interface OnUseStyleClickListener {
        void useStyle(StylesEntity entity);
    }

    /**
     * Optional; use clicks are ignored while it is null.
     */
    OnUseStyleClickListener listener;

    public ADStylePagerAdapter(List<StylesEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A list with fewer than two entries still reports one page.
        if (list.size() < 2) {
            return 1;
        }
        return list.size();
    }

    public void setListener(OnUseStyleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with no parent, so the page is attached later by container.addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ad_style_pager_adapter, null);

        img_statu = (ImageView) view.findViewById(R.id.img_statu);
        imageView = (ImageView) view.findViewById(R.id.img_style);
        txt_price = (TextView) view.findViewById(R.id.txt_price);
        txt_name = (TextView) view.findViewById(R.id.txt_name);
        btn_use = (Button) view.findViewById(R.id.btn_use);

        if (list.get(position).getPrice() <= 0) {

            txt_price.setText("免费使用");
        } else {

            txt_price.setText("$" + list.get(position).getPrice() / 100);
        }
        txt_name.setText(list.get(position).getName());
        if (list.size() > 0 && !TextUtils.isEmpty(list.get(position).getUrl())) {
            Glide.with(context).load(list.get(position).getUrl()).asBitmap().placeholder(R.mipmap.holder).into(imageView);
        } else {
            Glide.with(context).load(R.mipmap.holder).asBitmap().into(imageView);
        }

        // Unbought free styles get the first label, unbought paid styles get none, and bought
        // styles get the second label.
        if (list.get(position).getIs_buy() == 0) {

            if (list.get(position).getPrice() <= 0) {

                img_statu.setVisibility(View.VISIBLE);
                img_statu.setImageResource(R.mipmap.pic_label1_border);
            } else {
                img_statu.setVisibility(View.GONE);
            }
        } else {
            img_statu.setVisibility(View.VISIBLE);
            img_statu.setImageResource(R.mipmap.pic_label2_border);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", list.get(position).getBlade_url());
                intent.putExtra("isUseWebTitle", true);
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        btn_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {

                    listener.useStyle(list.get(position));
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

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so an identity comparison matches a
        // page to its view.
        return view == object;
    }
}

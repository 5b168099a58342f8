/*
 * Shows one listing of five kinds (job, rental, used goods, business transfer, car), chosen by the
 * type extra, and offers favourite, call, share and ad actions. The type index selects the entry
 * in four parallel arrays for host, service path, title and description label, so it must be 0 to
 * 4. onCreate reads the parcelled entity and type, fills the views, builds the media list and
 * requests an ad for the region CountryActivity saved. collect, call and share each post to a URL
 * built from the type. On a 200 response they update the screen or hand off to another app.
 */
package com.garvenix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.R;
import com.garvenix.adapter.ImgAdapter;
import com.garvenix.api.ApiService;
import com.garvenix.application.MyApplication;
import com.garvenix.base.BaseActivity;
import com.garvenix.entity.ADShowEntity;
import com.garvenix.entity.DefCountryEntity;
import com.garvenix.entity.DetailEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.UploadEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.WeixinHelper;
import com.garvenix.net.HttpFactory;
import com.garvenix.widget.MyToolBar;
import com.garvenix.widget.dialog.ShareDialog;
import com.welderia.library.helper.ToastHelper;
import com.welderia.library.net.RxTSubscriber;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 信息详情：招聘、租房、二手、生意转让、车辆
 */
public class DetailActivity extends BaseActivity implements ShareDialog.OnDialogItemClickListener {

    /**
     * Parallel arrays indexed by type; for example, index 3 pairs ZR_HOST with trade/, 转让详情 and
     * 转让描述.
     */
    private static final String[] HOSTS = {ApiService.JOB_HOST, ApiService.RENT_HOST, ApiService.ERSHOU_HOST, ApiService.ZR_HOST, ApiService.CAR_HOST};
    private static final String[] SERVICES = {"job/", "house/", "used/", "trade/", "car/"};
    private static final String[] TITLES = {"招聘详情", "租房详情", "二手详情", "转让详情", "车辆详情"};
    private static final String[] DESCRIPTIONS = {"职位描述", "房屋描述", "商品描述", "转让描述", "车辆描述"};

    @InjectView(R.id.myToolBar_detail)
    MyToolBar myToolBar;
    @InjectView(R.id.txt_job_detail)
    TextView txt_job;
    @InjectView(R.id.txt_type_detail)
    TextView txt_type;
    @InjectView(R.id.txt_address_detail)
    TextView txt_address;
    @InjectView(R.id.txt_salary_detail)
    TextView txt_salary;
    @InjectView(R.id.txt_time_detail)
    TextView txt_time;
    @InjectView(R.id.txt_browse_detail)
    TextView txt_browse;
    @InjectView(R.id.layout_description_detail)
    LinearLayout layout_description;
    @InjectView(R.id.img_company_detail)
    ImageView img_company;
    @InjectView(R.id.txt_company_detail)
    TextView txt_company;
    @InjectView(R.id.txt_company_info_detail)
    TextView txt_company_info;
    @InjectView(R.id.img_star_detail)
    ImageView img_star;
    @InjectView(R.id.txt_star_detail)
    TextView txt_star;
    @InjectView(R.id.txt_content_detail)
    TextView txt_content;
    @InjectView(R.id.img_hired_detail)
    ImageView img_hired;
    @InjectView(R.id.recyclerView_detail)
    RecyclerView recyclerView;
    @InjectView(R.id.img_type_detail)
    ImageView img_type;
    @InjectView(R.id.txt_str_detail)
    TextView txt_str;
    @InjectView(R.id.txt_year_detail)
    TextView txt_year;
    @InjectView(R.id.txt_brand_detail)
    TextView txt_brand;
    @InjectView(R.id.txt_car_type_detail)
    TextView txt_car_type;
    @InjectView(R.id.txt_mile_detail)
    TextView txt_mile;
    @InjectView(R.id.layout_car_detail)
    LinearLayout layout_car;
    @InjectView(R.id.txt_setting_detail)
    TextView txt_setting;
    @InjectView(R.id.img_avatar_detail)
    ImageView img_avatar;
    @InjectView(R.id.txt_nickname_detail)
    TextView txt_nickname;
    @InjectView(R.id.layout_other_detail)
    LinearLayout layout_other;
    @InjectView(R.id.txt_other_title_detail)
    TextView txt_other_title;
    @InjectView(R.id.img_ad_detail)
    ImageView img_ad;
    @InjectView(R.id.img_border_ad_detail)
    ImageView img_border_ad;
    @InjectView(R.id.layout_ad_detail)
    RelativeLayout layout_ad;

    private DetailEntity entity;
    private int type;//0-求职招聘，1-租房，2-二手，3-生意转让，4-车辆
    private ADShowEntity adEntity;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuBarColor(true, myToolBar, false);
        myToolBar.setImgLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // entity must be present, since setData and setAdapter dereference it straight away.
        entity = getIntent().getParcelableExtra("entity");
        // type defaults to 0 when the extra is missing; a value outside 0 to 4 makes the TITLES
        // lookup throw.
        type = getIntent().getIntExtra("type", 0);
        myToolBar.setTitle(TITLES[type]);
        setData();
        setAdapter();
        getAD();
    }

    /**
     * Joins host and service path for the current type; for example, type 1 and collect give
     * RENT_HOST + house/collect.
     */
    private String url(String path) {
        return HOSTS[type] + SERVICES[type] + path;
    }

    private void setData() {
        // role 1 is 个人 and 2 is 经纪人. Anything else gives an empty string, which still leaves the
        // leading space in the type line.
        String role = entity.getRole() == 1 ? "个人" : entity.getRole() == 2 ? "经纪人" : "";
        switch (type) {
            case 0:
                txt_type.setText(entity.getPb() + " " + entity.getPc());
                break;
            case 1:
                txt_type.setText(role + " " + entity.getPa());
                break;
            // For cars, entity.getType() 1 means rental and anything else means sale; the same
            // flag picks the monthly price and the hired icon below.
            case 4:
                txt_type.setText(role + (entity.getType() == 1 ? " 租赁" : " 买卖"));
                break;
            // Types 2 and 3 show pb, falling back to pa when pb is empty.
            default:
                txt_type.setText(TextUtils.isEmpty(entity.getPb()) ? entity.getPa() : entity.getPb());
                break;
        }
        txt_job.setText(entity.getTitle());
        txt_address.setText(entity.getCa() + " " + entity.getCb() + " " + entity.getCc());
        // A zero or negative price shows 电议. A car rental at 500 shows $500/月, and any other
        // listing at 500 shows $500.
        if (entity.getPrice() <= 0) {
            txt_salary.setText("电议");
        } else if (type == 4 && entity.getType() == 1) {
            txt_salary.setText("$" + entity.getPrice() + "/月");
        } else {
            txt_salary.setText("$" + entity.getPrice());
        }
        txt_time.setText(entity.getCreated_at());
        // Example: 12 views shows 浏览12次.
        txt_browse.setText("浏览" + entity.getViews() + "次");
        txt_str.setText(DESCRIPTIONS[type]);
        txt_content.setText(entity.getContent());
        img_type.setVisibility(entity.getIs_stick() == 1 ? View.VISIBLE : View.GONE);
        img_hired.setVisibility(entity.getStatus() == 2 ? View.VISIBLE : View.GONE);
        // The icon shows only for status 2. Used goods and car sales get icon_sell, rentals and
        // car rentals get icon_alreadysold, and jobs and transfers get icon_already. Example: type
        // 4 with entity type 1 fails the first test and takes icon_alreadysold.
        img_hired.setImageResource(type == 2 || (type == 4 && entity.getType() == 2) ? R.mipmap.icon_sell
                : type == 1 || type == 4 ? R.mipmap.icon_alreadysold : R.mipmap.icon_already);

        // The car fields are filled for every type but shown only for type 4.
        layout_car.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        txt_year.setText(entity.getYear());
        txt_brand.setText(entity.getPa());
        txt_car_type.setText(entity.getPb());
        txt_setting.setText(entity.getPc());
        txt_mile.setText(entity.getMile());

        // The description block shows only for jobs.
        layout_description.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        // Without an account, the avatar, the company logo and the nicknames keep their layout
        // defaults.
        if (entity.getAccount() != null) {
            BasicHelper.loadCircleImage(this, entity.getAccount().getThumb(), img_avatar);
            BasicHelper.loadCircleImage(this, entity.getAccount().getThumb(), img_company);
            txt_nickname.setText(entity.getAccount().getNickname());
            txt_company.setText(entity.getAccount().getNickname());
        }
        txt_company_info.setText(entity.getPa() + " " + entity.getPb());
        txt_other_title.setText("TA的其他发布");
        setStar();
    }

    private void setStar() {
        // is_collect 1 means favourited; collect flips this flag locally and calls setStar again.
        img_star.setImageResource(entity.getIs_collect() == 1 ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        txt_star.setText(entity.getIs_collect() == 1 ? "已收藏" : "收藏");
    }

    private void setAdapter() {
        // imgList mirrors the adapter's data in order, so a tapped position indexes both the
        // viewer list and entity.getImages(). With null images, imgList stays empty.
        final ArrayList<String> imgList = new ArrayList<>();
        if (entity.getImages() != null) {
            for (DetailEntity.ImagesEntity image : entity.getImages()) {
                imgList.add(image.getImage());
            }
        }
        ImgAdapter adapter = new ImgAdapter();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.layout_video) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(entity.getImages().get(position).getVideo()), "video/*");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(DetailActivity.this, ImageViewerActivity.class);
                    intent.putExtra("imgList", imgList);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(entity.getImages());
    }

    private void getAD() {
        HashMap<String, Object> params = new HashMap<>();
        // Reads the region CountryActivity saved. Only non-empty ids become the ca, cb and cc
        // parameters; with nothing saved, the request goes out without them.
        DefCountryEntity country = ConfigHelper.getObject("defCountryEntity", DefCountryEntity.class);
        if (country != null) {
            if (!TextUtils.isEmpty(country.getCa())) params.put("ca", country.getCa());
            if (!TextUtils.isEmpty(country.getCb())) params.put("cb", country.getCb());
            if (!TextUtils.isEmpty(country.getCc())) params.put("cc", country.getCc());
        }
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).adShow(params), lifeCycleSubject, new RxTSubscriber<HttpResult<ADShowEntity>>(this) {
            @Override
            public void onCallback() {
            }

            // Unlike the other requests, onError here skips super.onError and just hides the ad
            // block.
            @Override
            public void onError(Throwable e) {
                layout_ad.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String tag, HttpResult<ADShowEntity> response) {
                // The ad shows only for a 200 response with data, and the border image loads only
                // when the ad has one.
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    adEntity = response.getData();
                    layout_ad.setVisibility(View.VISIBLE);
                    BasicHelper.loadNormalImage(DetailActivity.this, adEntity.getBanner(), img_ad);
                    if (adEntity.getBorder() != null) {
                        BasicHelper.loadNormalImage(DetailActivity.this, adEntity.getBorder().getUrl(), img_border_ad);
                    }
                } else {
                    layout_ad.setVisibility(View.GONE);
                }
            }
        });
    }

    private void collect() {
        HashMap<String, Object> params = new HashMap<>();
        // The id is sent as a string, and the endpoint is url("collect") for the current type.
        params.put("id", entity.getId() + "");
        // showDialog pairs with dismissDialog in onCallback and onError, as in call and share.
        showDialog();
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).collect(url("collect"), params), lifeCycleSubject, new RxTSubscriber<HttpResult<Object>>(this) {
            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onSuccess(String tag, HttpResult<Object> response) {
                if (response == null) return;
                if (response.getCode() == 200) {
                    // On success the local flag is toggled rather than refetched, and RESULT_OK
                    // tells the launching screen that the favourite state changed. The toast reads
                    // the new state, so a flag of 1 gives 收藏成功.
                    entity.setIs_collect(entity.getIs_collect() == 1 ? 0 : 1);
                    setStar();
                    setResult(RESULT_OK);
                    ToastHelper.INSTANCE.shortToast(DetailActivity.this, entity.getIs_collect() == 1 ? "收藏成功" : "已取消收藏");
                } else {
                    ToastHelper.INSTANCE.shortToast(DetailActivity.this, response.getMsg());
                }
            }
        });
    }

    private void call() {
        showDialog();
        // The call endpoint must answer 200 before the dialer opens with entity.getTel(); any
        // other code only shows the server message.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).call(url("call"), entity.getId() + ""), lifeCycleSubject, new RxTSubscriber<HttpResult<Object>>(this) {
            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onSuccess(String tag, HttpResult<Object> response) {
                if (response == null) return;
                if (response.getCode() == 200) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entity.getTel())));
                } else {
                    ToastHelper.INSTANCE.shortToast(DetailActivity.this, response.getMsg());
                }
            }
        });
    }

    private void share(final boolean toFriends) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", entity.getId() + "");
        showDialog();
        // Unlike collect and call, the share endpoint uses only the host plus tool/drawing, not
        // the type's service path.
        HttpFactory.request(MyApplication.Companion.getInstance().retrofit().createClazz(ApiService.class).share(HOSTS[type] + "tool/drawing", params), lifeCycleSubject, new RxTSubscriber<HttpResult<UploadEntity>>(this) {
            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }

            @Override
            public void onSuccess(String tag, HttpResult<UploadEntity> response) {
                if (response == null) return;
                // A share needs a non-empty img in the response. Chat shares send it with the
                // title and content, while moment shares send the image alone.
                if (response.getCode() == 200 && response.getData() != null && !TextUtils.isEmpty(response.getData().getImg())) {
                    if (toFriends) {
                        WeixinHelper.shareToWeixinFriends(DetailActivity.this, response.getData().getImg(), entity.getTitle(), entity.getContent());
                    } else {
                        WeixinHelper.sharePhotoToWeixinMonment(DetailActivity.this, response.getData().getImg());
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(DetailActivity.this, response.getMsg());
                }
            }
        });
    }

    /**
     * ShareDialog callbacks: chat shares to friends, and circle shares to moments.
     */
    @Override
    public void shareToChat() {
        share(true);
    }

    @Override
    public void shareToCircle() {
        share(false);
    }

    @OnClick({R.id.img_ad_detail, R.id.layout_share_detail, R.id.layout_star_detail, R.id.btn_contact_detail, R.id.layout_ta_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_ad_detail:
                // The ad image does nothing until getAD has stored an adEntity.
                if (adEntity != null) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", adEntity.getUrl());
                    intent.putExtra("title", "广告详情");
                    startActivity(intent);
                }
                break;
            case R.id.layout_share_detail:
                // WeChat must be installed before the share dialog opens.
                if (!WeixinHelper.isWeChatAppInstalled(this)) {
                    ToastHelper.INSTANCE.shortToast(this, "请先安装微信");
                    return;
                }
                // The dialog calls back into shareToChat or shareToCircle through this activity as
                // its listener.
                new ShareDialog(this).builder().setOnDialogItemClickListener(this).show();
                break;
            case R.id.layout_star_detail:
                collect();
                break;
            case R.id.btn_contact_detail:
                call();
                break;
            case R.id.layout_ta_detail:
                // TaPublishActivity gets the account id as a string; with no account, the tap is
                // ignored.
                if (entity.getAccount() != null) {
                    Intent intent = new Intent(this, TaPublishActivity.class);
                    intent.putExtra("id", entity.getAccount().getId() + "");
                    startActivity(intent);
                }
                break;
        }
    }
}

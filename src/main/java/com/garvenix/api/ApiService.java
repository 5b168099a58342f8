/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable whose request
 * runs once it is subscribed to. Most paths are joined to a host constant at compile time, so they
 * are absolute and ignore the Retrofit base URL. Methods with a @Url argument take the full
 * address from the caller, and the few bare relative paths resolve against whatever base URL the
 * Retrofit instance was built with. Form-encoded calls send each @Field argument or map entry as
 * one form field, while the news calls use query strings and their own response envelope types.
 */
package com.garvenix.api;

import com.garvenix.entity.ADShowEntity;
import com.garvenix.entity.AnswerEntity;
import com.garvenix.entity.BannerEntity;
import com.garvenix.entity.BindEntity;
import com.garvenix.entity.BrandEntity;
import com.garvenix.entity.CarSetEntity;
import com.garvenix.entity.CarTypeEntity;
import com.garvenix.entity.CountryEntity;
import com.garvenix.entity.DetailEntity;
import com.garvenix.entity.ESTypeEntity;
import com.garvenix.entity.HomeListEntity;
import com.garvenix.entity.HotCountryEntity;
import com.garvenix.entity.HotWordEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.JobEntity;
import com.garvenix.entity.JobTypeEntity;
import com.garvenix.entity.NewsHttpResult;
import com.garvenix.entity.NewsListEntity;
import com.garvenix.entity.NewsListHttpResult;
import com.garvenix.entity.NewsTypeEntity;
import com.garvenix.entity.NoticeListEntity;
import com.garvenix.entity.PayEntity;
import com.garvenix.entity.PublishCountEntity;
import com.garvenix.entity.PublishResultEntity;
import com.garvenix.entity.RedPacketEntity;
import com.garvenix.entity.RedPacketListEntity;
import com.garvenix.entity.RegisterEntity;
import com.garvenix.entity.RentTypeEntity;
import com.garvenix.entity.SignEntity;
import com.garvenix.entity.StylesEntity;
import com.garvenix.entity.SystemEntity;
import com.garvenix.entity.TelAreaEntity;
import com.garvenix.entity.TelAreaGroupEntity;
import com.garvenix.entity.UploadEntity;
import com.garvenix.entity.UserInfoEntity;
import com.garvenix.entity.WXEntity;
import com.garvenix.entity.WarnEntity;
import com.garvenix.entity.YearEntity;
import com.garvenix.entity.ad.ADListEntity;
import com.garvenix.entity.ad.ADPayEntity;
import com.garvenix.entity.ad.ADPublishEntity;
import com.garvenix.entity.ad.ADStaDetailEntity;
import com.garvenix.entity.ad.AgeEntity;
import com.garvenix.entity.ad.AppendEntity;
import com.garvenix.entity.ad.BorderEntity;
import com.garvenix.entity.ad.CodeMoneyEntity;
import com.garvenix.entity.ad.FeatureEntity;
import com.garvenix.entity.ad.PreviewEntity;
import com.garvenix.entity.ad.SetEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit generates the implementation at runtime. The host fields are implicitly public static
 * final constants, which is what allows them to be concatenated inside annotation values.
 */
public interface ApiService {

    /**
     * COMMON_HOST and JG_HOST hold the same text, so endpoints built from either reach one server,
     * but editing one does not change the other.
     */
    String COMMON_HOST = "https://register.listing.example/";
    String JOB_HOST = "https://hiring.listing.example/";
    String RENT_HOST = "https://house.listing.example/";
    String CAR_HOST = "https://cars.listing.example/";
    /**
     * The trade, used-goods and house publish calls further down spell out addresses matching
     * ZR_HOST, ERSHOU_HOST and RENT_HOST as literals, so changing these constants does not move
     * those three calls.
     */
    String ZR_HOST = "https://business.listing.example/";
    String ERSHOU_HOST = "https://secondhand.listing.example/";
    String JG_HOST = "https://register.listing.example/";
    String NEWS_HOST = "https://news.listing.example/";

    /**
     * Each map entry becomes one form field, and Retrofit throws IllegalArgumentException for a
     * null map, key or value while building the request. The data part comes back untyped as
     * Object.
     */
    @FormUrlEncoded
    @POST(JG_HOST + "account/editMsg")
    Observable<HttpResult<Object>> editMsg(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST(JG_HOST + "pay/adCardPay")
    Observable<HttpResult<Object>> adCardPay(@FieldMap HashMap<String, Object> params);

    /**
     * Unlike adCardPay just above, the response data is mapped to ADPayEntity for the caller to
     * use.
     */
    @FormUrlEncoded
    @POST(JG_HOST + "pay/adAppPay")
    Observable<HttpResult<ADPayEntity>> adPay(@FieldMap HashMap<String, Object> params);
    /**
     * 获取广告列表
     */
    @FormUrlEncoded
    @POST(JG_HOST + "ad/lists")
    Observable<HttpResult<List<ADListEntity>>> adList(@Field("page") String page);

    /**
     * 发布
     */
    @FormUrlEncoded
    @POST(JG_HOST + "ad/release")
    Observable<HttpResult<ADPublishEntity>> adPublish(@FieldMap HashMap<String, Object> params);

    /**
     * 编辑内容
     */
    @FormUrlEncoded
    @POST(JG_HOST + "ad/editContent")
    Observable<HttpResult<ADPublishEntity>> adEditContent(@FieldMap HashMap<String, Object> params);

    /**
     * 编辑除内容以外 其他所有参数
     */
    @FormUrlEncoded
    @POST(JG_HOST + "ad/editOther")
    Observable<HttpResult<ADPublishEntity>> adEditOther(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST(JG_HOST + "ad/show")
    Observable<HttpResult<ADShowEntity>> adShow(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST(JG_HOST + "ad/preview")
    Observable<HttpResult<PreviewEntity>> preview(@FieldMap HashMap<String, Object> params);

    /**
     * This is the first of five parameterless GET lookups that each return a list for the ad
     * editing options.
     */
    @GET(JG_HOST + "ad/packages")
    Observable<HttpResult<List<SetEntity>>> packages();

    @GET(JG_HOST + "ad/borders")
    Observable<HttpResult<List<BorderEntity>>> borders();

    @GET(JG_HOST + "ad/age")
    Observable<HttpResult<List<AgeEntity>>> age();

    /**
     * The server path is ad/blades even though the method and its entity are named for styles.
     */
    @GET(JG_HOST + "ad/blades")
    Observable<HttpResult<List<StylesEntity>>> styles();

    @GET(JG_HOST + "ad/features")
    Observable<HttpResult<List<FeatureEntity>>> features();

    @FormUrlEncoded
    @POST(JG_HOST + "ad/append")
    Observable<HttpResult<AppendEntity>> append(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST(JG_HOST + "jg/publishCount")
    Observable<HttpResult<PublishCountEntity>> publishCount(@FieldMap HashMap<String, Object> params);

    @GET(JG_HOST + "jg/getCode")
    Observable<HttpResult<RedPacketEntity>> redPacket();

    /**
     * This is a POST with no form encoding and no body, so Retrofit sends an empty request body.
     */
    @POST(JG_HOST + "jg/codeRecord")
    Observable<HttpResult<List<RedPacketListEntity>>> redPacketList();

    @FormUrlEncoded
    @POST(JG_HOST + "jg/goodsCode")
    Observable<HttpResult<CodeMoneyEntity>> codeMoney(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST
    Observable<HttpResult<List<JobEntity>>> publishList(@Url String url, @FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST(JG_HOST + "ad/isShow")
    Observable<HttpResult<Object>> isShow(@Field("id") String id);

    @FormUrlEncoded
    @POST(JG_HOST + "ad/deductDetail")
    Observable<HttpResult<List<ADStaDetailEntity>>> deductDetail(@FieldMap HashMap<String, Object> params);

    /**
     * 投诉
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<Object>> complete(@Url String url, @FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST(JG_HOST + "jg/answer")
    Observable<HttpResult<List<AnswerEntity>>> answer(@FieldMap HashMap<String, Object> params);

    /**
     * The path recommendGoods is exposed under the name homeList.
     */
    @FormUrlEncoded
    @POST(JG_HOST + "jg/recommendGoods")
    Observable<HttpResult<List<HomeListEntity>>> homeList(@FieldMap HashMap<String, Object> params);

    @GET(JG_HOST + "jg/banner")
    Observable<HttpResult<List<BannerEntity>>> banner();

    @FormUrlEncoded
    @POST(JG_HOST + "tool/checkCode")
    Observable<HttpResult<Object>> checkCode(@Field("code") String code);

    @GET(JG_HOST + "tool/system")
    Observable<HttpResult<SystemEntity>> system();

    @GET(JG_HOST + "tool/videoSign")
    Observable<HttpResult<SignEntity>> videoSign();

    /**
     * This is a POST with no body or fields, so the server has to tell the user from the request
     * headers or session alone.
     */
    @POST(JG_HOST + "notice/read")
    Observable<HttpResult<Object>> readNotice();

    @GET(JG_HOST + "notice/index")
    Observable<HttpResult<NoticeListEntity>> noticeList();

    @FormUrlEncoded
    @POST(JG_HOST + "notice/bind")
    Observable<HttpResult<Object>> bind(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST()
    Observable<HttpResult<Object>> bindWX(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * This posts to the same path as warn below, but as an absolute form request whose response is
     * mapped to UserInfoEntity.
     */
    @FormUrlEncoded
    @POST(JG_HOST + "account/msg")
    Observable<HttpResult<UserInfoEntity>> uesrInfo(@FieldMap HashMap<String, Object> params);

    /**
     * The relative path resolves against the Retrofit base URL rather than JG_HOST. It sends no
     * fields, and the same path's response is mapped to WarnEntity here.
     */
    @POST("account/msg")
    Observable<HttpResult<WarnEntity>> warn();

    /**
     * 图片上传
     */
    @POST(JG_HOST + "tool/uploadImg")
    Observable<HttpResult<UploadEntity>> upload(@Body RequestBody file);

    /**
     * 头条
     * 置顶，推送，续费
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<Object>> top(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * The caller picks the payment endpoint per listing type through the url argument, and the
     * response data is mapped to PayEntity.
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<PayEntity>> pay(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * 捷报新闻
     */
    @GET(NEWS_HOST + "api/get_recent_posts")
    Observable<NewsListHttpResult<List<NewsListEntity>>> newsList(@QueryMap HashMap<String, Object> params);

    /**
     * The news endpoints answer with NewsHttpResult or NewsListHttpResult instead of HttpResult,
     * so their status and data are read from different envelope fields.
     */
    @GET(NEWS_HOST + "api/get_category_index")
    Observable<NewsHttpResult<List<NewsTypeEntity>>> newsType();

    /**
     * 分享数据上报
     */
    @FormUrlEncoded
    @POST()
    Observable<HttpResult<UploadEntity>> share(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * Category lists are fetched from a caller-supplied address, so one method serves any host
     * that returns JobTypeEntity items.
     */
    @GET()
    Observable<HttpResult<List<JobTypeEntity>>> category(@Url String url);

    @GET()
    Observable<HttpResult<HotWordEntity>> hot(@Url String url);

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST()
    Observable<HttpResult<WXEntity>> wxLogin(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST()
    Observable<HttpResult<RegisterEntity>> login(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST()
    Observable<HttpResult<RegisterEntity>> register(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * Like login and register, this takes its address from the caller, and the response carries no
     * typed data.
     */
    @FormUrlEncoded
    @POST()
    Observable<HttpResult<Object>> resetPwd(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * The phone number is sent as the single form field tel.
     */
    @FormUrlEncoded
    @POST()
    Observable<HttpResult<Object>> sendCode(@Url String url, @Field("tel") String phone);

    /**
     * 判断是否已绑定手机号
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<BindEntity>> bind(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * 首页列表
     */
    @FormUrlEncoded
    @POST()
    Observable<HttpResult<List<JobEntity>>> zrList(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * 详情
     */
    @FormUrlEncoded
    @POST()
    Observable<HttpResult<DetailEntity>> detail(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST()
    Observable<HttpResult<Object>> del(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * 发布
     */
    @FormUrlEncoded
    @POST("https://business.listing.example/trade/publish")
    Observable<HttpResult<PublishResultEntity>> zr_publish(@FieldMap HashMap<String, Object> params);

    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST()
    Observable<HttpResult<Object>> collect(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * 收藏列表
     */
    @FormUrlEncoded
    @POST()
    Observable<HttpResult<List<JobEntity>>> collectList(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * This sends only the listing id to the caller-chosen address and returns no typed data.
     */
    @FormUrlEncoded
    @POST()
    Observable<HttpResult<Object>> call(@Url String url, @Field("id") String id);

    /**
     * This has the same shape as publishList and collectList, so it differs only by the url the
     * caller passes.
     */
    @FormUrlEncoded
    @POST()
    Observable<HttpResult<List<JobEntity>>> taPubList(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * 国家/地区联想
     */
    @POST()
    Observable<HttpResult<List<TelAreaEntity>>> countryCode(@Url String url);

    /**
     * 国家/地区分组字母
     */
    @GET()
    Observable<HttpResult<List<TelAreaGroupEntity>>> countryCodeGroup(@Url String url);

    /**
     * 首页
     */
    @FormUrlEncoded
    @POST
    Observable<HttpResult<List<JobEntity>>> esList(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * 发布
     */
    @FormUrlEncoded
    @POST("https://secondhand.listing.example/used/publish")
    Observable<HttpResult<PublishResultEntity>> es_publish(@FieldMap HashMap<String, Object> params);

    /**
     * 分类接口
     */
    @GET()
    Observable<HttpResult<List<ESTypeEntity>>> esCategory(@Url String url);

    /**
     * 首页列表
     */
    @FormUrlEncoded
    @POST(RENT_HOST + "house/lists")
    Observable<HttpResult<List<JobEntity>>> rentList(@FieldMap HashMap<String, Object> params);

    /**
     * The category items are mapped to RentTypeEntity, whose names the kind popup adapter compares
     * against its selection.
     */
    @GET()
    Observable<HttpResult<List<RentTypeEntity>>> rentCategory(@Url String url);

    /**
     * 汽车品牌
     */
    @FormUrlEncoded
    @POST(CAR_HOST + "tool/brands")
    Observable<HttpResult<List<BrandEntity>>> carBrand(@FieldMap HashMap<String, Object> params);

    /**
     * 年份
     */
    @GET()
    Observable<HttpResult<List<YearEntity>>> year(@Url String url);

    /**
     * 汽车车型
     */
    @FormUrlEncoded
    @POST(CAR_HOST + "tool/names")
    Observable<HttpResult<List<CarTypeEntity>>> carType(@FieldMap HashMap<String, Object> params);

    /**
     * 汽车在售车型
     */
    @FormUrlEncoded
    @POST(CAR_HOST + "tool/trims")
    Observable<HttpResult<List<CarSetEntity>>> carSet(@FieldMap HashMap<String, Object> params);

    /**
     * 发布
     */
    @FormUrlEncoded
    @POST(CAR_HOST + "car/publish")
    Observable<HttpResult<PublishResultEntity>> car_publish(@FieldMap HashMap<String, Object> params);

    /**
     * The car list address comes from the caller, unlike rentList, which is fixed to RENT_HOST.
     */
    @FormUrlEncoded
    @POST()
    Observable<HttpResult<List<JobEntity>>> carList(@Url String url, @FieldMap HashMap<String, Object> params);

    /**
     * Relative path: this resolves against the Retrofit base URL, as do hotCity, jobList and
     * publish below.
     */
    @GET("tool/city")
    Observable<HttpResult<List<CountryEntity>>> city();

    @GET("tool/hotCity")
    Observable<HttpResult<List<HotCountryEntity>>> hotCity();

    /**
     * This is the only list call with a relative path, so it goes to whichever host the Retrofit
     * base URL names.
     */
    @FormUrlEncoded
    @POST("job/lists")
    Observable<HttpResult<List<JobEntity>>> jobList(@FieldMap HashMap<String, Object> params);

    @FormUrlEncoded
    @POST("job/publish")
    Observable<HttpResult<PublishResultEntity>> publish(@FieldMap HashMap<String, Object> params);

    /**
     * The literal address matches RENT_HOST plus house/publish but does not use the constant.
     */
    @FormUrlEncoded
    @POST("https://house.listing.example/house/publish")
    Observable<HttpResult<PublishResultEntity>> rent_publish(@FieldMap HashMap<String, Object> params);

    /**
     * This posts a caller-built raw body to its own fixed absolute address and port, apart from
     * every host constant, with no form encoding.
     */
    @POST("http://203.0.113.13:8992/api/logging")
    Observable<HttpResult<Object>> errorUpload(@Body RequestBody body);
}

/*
 * Publishes listings through Seed against the test backend, fetches each detail through the API
 * and opens DetailActivity, ImageViewerActivity and TaPublishActivity with Robolectric, then
 * checks their views and the intents they start. publish builds the form fields for a type index,
 * and openDetail turns the returned id into a started DetailActivity, so most tests run publish,
 * then Seed.logIn again, then openDetail. All helpers and screens share the session token kept in
 * ConfigHelper. Each Seed.logIn overwrites it, so tests that must act as the publisher later save
 * the token first and set it back themselves.
 */
package com.garvenix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvenix.activity.DetailActivity;
import com.garvenix.activity.ImageViewerActivity;
import com.garvenix.activity.TaPublishActivity;
import com.garvenix.activity.WebActivity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.JobEntity;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.widget.PinchImageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22 a listing's detail and its actions, J23 a publisher's other listings. */
public class DetailJobsTest extends AppTestCase {

    /**
     * Service path segment per type index, joined to HOST of the same index: type 2 gives HOST[2]
     * + "used/detail", and the same pair builds the complete and del URLs.
     */
    private static final String[] SVC = {"job", "house", "used", "trade", "car"};
    /**
     * Host per type index, kept in step with SVC; collected also reads HOST[type] +
     * "account/collects".
     */
    private static final String[] HOST = {"https://hiring.listings.example/", "https://house.listings.example/",
            "https://secondhand.listings.example/", "https://business.listings.example/", "https://cars.listings.example/"};

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Image served by the test backend; j22 appends "?cover" to it for the second item so the two
     * images have different URLs.
     */
    private static String image() {
        return backend.url() + "/static/blank.png";
    }

    /** Publishes a listing of this type as the logged-in user, the way the publish forms send it; returns its id. */
    private static int publish(int type, String title, JSONArray images) {
        // Car listings take their fields from Seed.car and every other type from Seed.listing, and
        // the rest of the fields are added on top of that map.
        HashMap<String, Object> params = type == Seed.CAR ? Seed.car(title, "1") : Seed.listing(title);
        // A null images argument is sent as an empty JSON array rather than being left out.
        params.put("images", images == null ? new JSONArray() : images);
        params.put("stick_num", "0");
        // Only the job and trade types get pb and pc, and the two differ only in pc.
        if (type == Seed.JOB || type == Seed.TRADE) {
            params.put("pb", "11");
            params.put("pc", type == Seed.JOB ? "111" : "112");
        }
        if (type == Seed.HOUSE) params.put("role", "2");
        // Every type except car gets pa, with "3" for the used type and "1" for the rest.
        if (type != Seed.CAR) params.put("pa", type == Seed.USED ? "3" : "1");
        return Seed.publish(type, params);
    }

    /** What every caller does: fetch the detail, then start DetailActivity with the entity and the type. */
    private static DetailActivity openDetail(int type, int id) {
        // The id is sent as a string, so 17 becomes "17".
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", "" + id);
        HttpResult<com.garvenix.entity.DetailEntity> result = Seed.api().detail(HOST[type] + SVC[type] + "/detail", map).blockingFirst();
        // Any code other than 200 fails here, with the backend's message as the failure text.
        assertEquals(result.getMsg(), 200, result.getCode());
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("entity", result.getData());
        intent.putExtra("type", type);
        // setup drives the activity through create, start and resume, and settle then lets the
        // queued work and layout finish, so callers can read child rows at once.
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void j22DetailShowsTheListingAndItsActionsReachTheBackend() throws Exception {
        // The publisher's token is kept so that stopAd in the finally block can act as the
        // publisher after the later logIn has replaced the session.
        String publisherToken = Seed.logIn(backend);
        // The expected nickname is the fixed prefix plus the stored tel from index 7 on, so an
        // 11-character tel such as "13800001234" gives the prefix plus "1234".
        String publisher = "用户" + ((String) ConfigHelper.get("tel", "")).substring(7);
        // The first item is a photo (type 1) and the second a video cover (type 2) that carries
        // the clip URL; the list below expects them in this order.
        JSONArray images = new JSONArray()
                .put(new JSONObject().put("url", image()).put("compress", "").put("type", 1).put("video", ""))
                .put(new JSONObject().put("url", image() + "?cover").put("compress", "").put("type", 2).put("video", backend.url() + "/upload/clip.mp4"));
        String title = "J22 九成新书桌 " + System.nanoTime();
        int id = publish(2, title, images);
        Seed.publishAd(backend, true, "one_day_times", "10", "pre_price", "500");
        int adId = Seed.api().adList("1").blockingFirst().getData().get(0).getId();
        // A second logIn replaces the publisher's session, so the detail below is opened by
        // another session, and the view count reads one.
        Seed.logIn(backend);
        try {
            DetailActivity detail = openDetail(2, id);
            assertEquals(title, text(detail, R.id.txt_job_detail));
            assertEquals("家具", text(detail, R.id.txt_type_detail));
            assertEquals("美国 加利福尼亚州 洛杉矶", text(detail, R.id.txt_address_detail));
            assertEquals("$100", text(detail, R.id.txt_salary_detail));
            assertEquals("浏览1次", text(detail, R.id.txt_browse_detail));
            // The publish time must be shown as yyyy-MM-dd HH:mm, with minutes and no seconds.
            assertTrue(text(detail, R.id.txt_time_detail).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
            assertEquals(title + "，详情面议", text(detail, R.id.txt_content_detail));
            assertEquals(publisher, text(detail, R.id.txt_nickname_detail));
            // images: the photo opens the pinch viewer, the video cover opens the video
            RecyclerView list = detail.findViewById(R.id.recyclerView_detail);
            assertEquals(2, list.getAdapter().getItemCount());
            // Child 1 is the video cover, the only row whose video layout is visible; getChildAt
            // needs the rows that settle laid out in openDetail.
            assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.layout_video).getVisibility());
            list.getChildAt(0).findViewById(R.id.iv_photo).performClick();
            // getNextStartedActivity removes the intent it returns, so each later call sees only
            // what the next click started.
            Intent viewer = shadowOf(detail).getNextStartedActivity();
            assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
            ImageViewerActivity pinch = Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get();
            // The counter reads "1/2" because the tapped photo is position 0 of the two images.
            assertEquals("1/2", text(pinch, R.id.txt_count));
            ViewPager pager = pinch.findViewById(R.id.viewPager);
            assertEquals(2, pager.getAdapter().getCount());
            assertTrue(pager.getChildAt(0).findViewById(R.id.pinchImg) instanceof PinchImageView);
            // Tapping a page closes the viewer.
            pager.getChildAt(0).performClick();
            assertTrue(pinch.isFinishing());
            list.getChildAt(1).findViewById(R.id.layout_video).performClick();
            Intent video = shadowOf(detail).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, video.getAction());
            assertEquals(backend.url() + "/upload/clip.mp4", video.getDataString());
            // the paid ad shows and opens its page
            waitFor(() -> visibility(detail, R.id.layout_ad_detail) == View.VISIBLE);
            detail.findViewById(R.id.img_ad_detail).performClick();
            Intent web = shadowOf(detail).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertTrue(web.getStringExtra("url").contains("/ad/view/"));
            // collect
            detail.findViewById(R.id.layout_star_detail).performClick();
            waitFor(() -> text(detail, R.id.txt_star_detail).equals("已收藏"));
            // The activity sets RESULT_OK once the item is collected.
            assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
            assertEquals(title, collected(2).get(0).getTitle());
            // contact: the call is counted, then the dialer opens
            detail.findViewById(R.id.btn_contact_detail).performClick();
            // The dialer starts only after the counting request answers, so the test polls with
            // peek, which leaves the intent in place, and then takes it.
            waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
            Intent dial = shadowOf(detail).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:14155550000", dial.getDataString());
            // share: WeChat is not installed here
            detail.findViewById(R.id.layout_share_detail).performClick();
            assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
            // After the toast, no chat dialog is shown.
            assertNull(shownDialog(R.id.layout_chat));
        } finally {
            stopAd(publisherToken, adId);
        }
    }

    @Test
    public void aFirstPinchZoomsThePhotoFromWhereItIsShown() {
        // A one-image list opened at position 0.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putExtra("imgList", new ArrayList<>(Collections.singletonList(image()))).putExtra("position", 0);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        PinchImageView photo = ((ViewPager) viewer.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.pinchImg);
        // The photo needs its drawable and a laid-out size before the gesture has a real centre.
        waitFor(() -> photo.getDrawable() != null && photo.getWidth() > 0);
        settle();
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // The first finger goes down alone, 100 px left of the centre.
        photo.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, x, y, 100, 1));
        // The second finger goes down as pointer index 1, 100 px right of the centre.
        photo.dispatchTouchEvent(touch(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 100, 2));
        // Both fingers move out symmetrically, first to 120 px and then to 140 px from the centre,
        // so their distance grows from 200 to 280 px, a ratio of 1.4.
        photo.dispatchTouchEvent(touch(time + 20, MotionEvent.ACTION_MOVE, x, y, 120, 2));
        photo.dispatchTouchEvent(touch(time + 40, MotionEvent.ACTION_MOVE, x, y, 140, 2));
        // spread about the centre of a centred photo: it grows and stays centred
        RectF shown = new RectF(photo.getDrawable().getBounds());
        photo.getImageMatrix().mapRect(shown);
        assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType());
        assertEquals(x, shown.centerX(), 1f);
        assertEquals(y, shown.centerY(), 1f);
    }

    @Test
    public void j23PublisherListingsOpenFromTheDetailInFiveTabs() {
        Seed.logIn(backend);
        String stamp = " " + System.nanoTime();
        // One listing per type, all sharing the stamp so the titles can be told apart from other
        // runs.
        for (int type = 0; type < 5; type++) publish(type, "J23 " + SVC[type] + stamp, null);
        // A second job is published last, so the job tab holds two listings and the detail opened
        // below is this one.
        int job = publish(0, "J23 最新职位" + stamp, null);
        // Another session views the detail, as in j22.
        Seed.logIn(backend);
        DetailActivity detail = openDetail(0, job);
        detail.findViewById(R.id.layout_ta_detail).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(TaPublishActivity.class.getName(), intent.getComponent().getClassName());
        TaPublishActivity ta = Robolectric.buildActivity(TaPublishActivity.class, intent).setup().get();
        // The count covers all six listings: the five from the loop plus the second job.
        waitFor(() -> text(ta, R.id.txt_count_tpub).equals("TA共发布了6条消息"));
        ViewPager pager = ta.findViewById(R.id.viewPager_tpub);
        assertEquals(5, pager.getAdapter().getCount());
        for (int type = 0; type < 5; type++) {
            pager.setCurrentItem(type);
            RecyclerView list = tab(ta, type);
            // A tab loads its list only after it becomes the current page, so each page is waited
            // for in turn.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            assertEquals(type == 0 ? 2 : 1, list.getAdapter().getItemCount());
            // In the job tab the loop's listing sits at index 1, behind the job published after
            // it, so the tab shows the newest first.
            assertEquals("J23 " + SVC[type] + stamp, ((JobEntity) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(type == 0 ? 1 : 0)).getTitle());
        }
        // settle lays out the car tab's rows before one of them is tapped.
        settle();
        RecyclerView cars = tab(ta, 4);
        cars.getChildAt(0).performClick();
        waitFor(() -> shadowOf(ta).peekNextStartedActivity() != null);
        Intent next = shadowOf(ta).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        // The tapped car row passes its type index, 4, to the detail.
        assertEquals(4, next.getIntExtra("type", -1));
        DetailActivity car = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        assertEquals("J23 car" + stamp, text(car, R.id.txt_job_detail));
    }

    @Test
    public void j23AFailedLoadMoreOfThePublishersListingsIsRetriedForTheSamePage() {
        Seed.logIn(backend);
        String stamp = " " + System.nanoTime();
        // job ends up holding the id of the last job published, which is the detail opened below.
        int job = 0;
        // 21 listings of each type is one more than the 20 the first page holds, so a second page
        // is needed.
        for (int i = 0; i < 21; i++) {
            job = publish(0, "J23 职位" + i + stamp, null);
            publish(Seed.USED, "J23 二手" + i + stamp, null);
        }
        Seed.logIn(backend);
        DetailActivity detail = openDetail(0, job);
        detail.findViewById(R.id.layout_ta_detail).performClick();
        TaPublishActivity ta = Robolectric.buildActivity(TaPublishActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The tab pages exist only once the pager has its adapter.
        waitFor(() -> ((ViewPager) ta.findViewById(R.id.viewPager_tpub)).getAdapter() != null);
        for (int type : new int[]{Seed.JOB, Seed.USED}) {
            ((ViewPager) ta.findViewById(R.id.viewPager_tpub)).setCurrentItem(type);
            RecyclerView list = tab(ta, type);
            // The first page stops at 20 rows.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
            // The AppTestCase helper makes the next load-more fail and then retries it; the 21st
            // row can only come from that retry.
            failThenRetryLoadMore(list);
            waitFor(() -> list.getAdapter().getItemCount() == 21);
        }
    }

    /**
     * Takes the list from the view of the fragment that getItem returns for that page, so callers
     * make the page current and wait first; a fragment without a view would give null from
     * getView() here.
     */
    private static RecyclerView tab(TaPublishActivity ta, int type) {
        ViewPager pager = ta.findViewById(R.id.viewPager_tpub);
        android.support.v4.app.Fragment fragment = ((com.garvenix.adapter.ViewPagerAdapter) pager.getAdapter()).getItem(type);
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void eachListingTypeShowsItsOwnBlocks() {
        Seed.logIn(backend);
        String stamp = " " + System.nanoTime();
        int[] ids = new int[5];
        // One listing per type, with its id kept at the same index as the expected values below.
        for (int type = 0; type < 5; type++) ids[type] = publish(type, "类型" + type + stamp, null);
        // Expected category line, section header and price per type index; only the car (index 4)
        // shows a monthly price.
        String[] kinds = {"厨师 中餐厨师", "经纪人 整租", "家具", "中餐馆", "个人 租赁"};
        String[] headers = {"职位描述", "房屋描述", "商品描述", "转让描述", "车辆描述"};
        String[] prices = {"$100", "$100", "$100", "$100", "$100/月"};
        for (int type = 0; type < 5; type++) {
            DetailActivity detail = openDetail(type, ids[type]);
            assertEquals("类型" + type + stamp, text(detail, R.id.txt_job_detail));
            assertEquals(kinds[type], text(detail, R.id.txt_type_detail));
            assertEquals(headers[type], text(detail, R.id.txt_str_detail));
            assertEquals(prices[type], text(detail, R.id.txt_salary_detail));
            // The description block appears only for jobs, and the car block only for cars.
            assertEquals(type == 0 ? View.VISIBLE : View.GONE, visibility(detail, R.id.layout_description_detail));
            assertEquals(type == 4 ? View.VISIBLE : View.GONE, visibility(detail, R.id.layout_car_detail));
            // The completed stamp stays hidden until a listing is marked complete.
            assertEquals(View.GONE, visibility(detail, R.id.img_hired_detail));
            if (type == 0) assertEquals("餐饮 厨师", text(detail, R.id.txt_company_info_detail));
            if (type == 4) {
                // The five car fields are joined with single spaces and compared as one string.
                assertEquals("2020 Toyota Camry LE 3.5", text(detail, R.id.txt_year_detail) + " " + text(detail, R.id.txt_brand_detail) + " "
                        + text(detail, R.id.txt_car_type_detail) + " " + text(detail, R.id.txt_setting_detail) + " " + text(detail, R.id.txt_mile_detail));
            }
        }
        // price 0 is "电议"; a completed listing carries the stamp
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", "" + ids[2]);
        // Marks the used listing complete through the used host, and a freshly opened detail must
        // then show the stamp.
        assertEquals(200, Seed.api().complete(HOST[2] + "used/complete", map).blockingFirst().getCode());
        DetailActivity sold = openDetail(2, ids[2]);
        assertEquals(View.VISIBLE, visibility(sold, R.id.img_hired_detail));
        // A job with price "0" is published straight through the API, and its detail must show the
        // negotiable label instead of "$0".
        HashMap<String, Object> free = Seed.listing("电议职位" + stamp);
        free.put("price", "0");
        free.put("pa", "1");
        free.put("pb", "12");
        free.put("pc", "121");
        DetailActivity negotiable = openDetail(0, Seed.api().publish(free).blockingFirst().getData().getId());
        assertEquals("电议", text(negotiable, R.id.txt_salary_detail));
    }

    @Test
    public void collectTogglesAndTheCollectionsFollow() {
        Seed.logIn(backend);
        String title = "收藏车辆 " + System.nanoTime();
        int id = publish(4, title, null);
        // Clearing the config drops the session, so the next detail is opened as a guest.
        ConfigHelper.clear();
        DetailActivity guest = openDetail(4, id);
        guest.findViewById(R.id.layout_star_detail).performClick();
        // A guest's tap only brings up the login toast and leaves the label unchanged.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", text(guest, R.id.txt_star_detail));
        Seed.logIn(backend);
        DetailActivity detail = openDetail(4, id);
        detail.findViewById(R.id.layout_star_detail).performClick();
        waitFor(() -> text(detail, R.id.txt_star_detail).equals("已收藏"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(title, collected(4).get(0).getTitle());
        // A newly opened detail reads the collected state from the server and shows the label
        // already set.
        assertEquals("已收藏", text(openDetail(4, id), R.id.txt_star_detail));
        // A second tap on the same detail removes the item, and the server's list is then empty.
        detail.findViewById(R.id.layout_star_detail).performClick();
        waitFor(() -> text(detail, R.id.txt_star_detail).equals("收藏"));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(collected(4).isEmpty());
    }

    @Test
    public void aDeletedListingIsToldAndARawAnswerStillOpensTheDetail() {
        Seed.logIn(backend);
        String stamp = " " + System.nanoTime();
        // A house listing that is deleted later, while its row is still shown in the publisher's
        // tab.
        int gone = publish(1, "已删房源" + stamp, null);
        // A used listing with a fractional price, sent through es_publish.
        HashMap<String, Object> odd = Seed.listing("小数价格" + stamp);
        odd.put("price", "99.5");
        odd.put("pa", "3");
        assertEquals(200, Seed.api().es_publish(odd).blockingFirst().getCode());
        // The publisher's token is saved here, since the following logIn replaces it and the
        // delete below must be made as the publisher.
        String publisher = (String) ConfigHelper.get("token", "");
        Seed.logIn(backend);
        DetailActivity detail = openDetail(1, gone);
        detail.findViewById(R.id.layout_ta_detail).performClick();
        TaPublishActivity ta = Robolectric.buildActivity(TaPublishActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ViewPager pager = ta.findViewById(R.id.viewPager_tpub);
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(1);
        // The house row is loaded before the deletion, so the tab keeps showing it afterwards.
        waitFor(() -> tab(ta, 1).getChildCount() > 0);
        ConfigHelper.set("token", publisher);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", "" + gone);
        assertEquals(200, Seed.api().del(HOST[1] + "house/del", map).blockingFirst().getCode());
        settle();
        // Tapping the row of the deleted listing only shows the toast and starts no activity.
        tab(ta, 1).getChildAt(0).performClick();
        waitFor(() -> "信息不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(ta).getNextStartedActivity());
        // a price the declared int can't take: the caller parses the raw answer and still opens the detail
        pager.setCurrentItem(2);
        waitFor(() -> tab(ta, 2).getChildCount() > 0);
        settle();
        tab(ta, 2).getChildAt(0).performClick();
        waitFor(() -> shadowOf(ta).peekNextStartedActivity() != null);
        DetailActivity used = Robolectric.buildActivity(DetailActivity.class, shadowOf(ta).getNextStartedActivity()).setup().get();
        assertEquals("小数价格" + stamp, text(used, R.id.txt_job_detail));
    }

    /** Takes the test's ads off the air again, so that other tests' details don't show them. */
    private static void stopAd(String token, int id) {
        // Leaves the session as the given token's owner.
        ConfigHelper.set("token", token);
        assertEquals(200, Seed.api().isShow("" + id).blockingFirst().getCode());
    }

    private static List<JobEntity> collected(int type) {
        HashMap<String, Object> map = new HashMap<>();
        // Reads only the first page of the collection, which is enough for the single items these
        // tests check.
        map.put("page", 1);
        return Seed.api().collectList(HOST[type] + "account/collects", map).blockingFirst().getData();
    }

    /** Two fingers on a horizontal line through (x, y), each half apart from it. */
    private static MotionEvent touch(long time, int action, float x, float y, float half, int fingers) {
        // With fingers 1 only the left pointer is built, which is how the first ACTION_DOWN is
        // made.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 is placed half to the left of x and every other pointer half to the right,
            // all on the same y.
            coords[i].x = i == 0 ? x - half : x + half;
            coords[i].y = y;
        }
        // Down time and event time are both set to time, with pressure and size of 1 and no meta
        // state, buttons or flags.
        return MotionEvent.obtain(time, time, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}

/*
 * Drives the app's browsing screens under Robolectric: the home feed, the region picker, the five
 * category list screens with their pop-window filters, search and search results. Each test first
 * publishes its own listings through seed(), which logs in a fresh account, publishes (service
 * type, params) pairs and logs out. It then builds an activity, polls with waitFor until rows
 * arrive, and acts through click, tap and pullToRefresh, which send the clicks and touch events a
 * user's finger would. Assertions read only what the screen really shows (shownTitles,
 * rowWithText, rowText) and the intents a screen starts, which waitForStarted takes off that
 * activity's queue. The backend and several static fields outlive a single test, so every title
 * carries a tag from tag(), and freshProcess resets the static area choices before each test.
 */
package com.garvenix;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvenix.activity.CountryActivity;
import com.garvenix.activity.DetailActivity;
import com.garvenix.activity.MainActivity;
import com.garvenix.activity.SearchActivity;
import com.garvenix.activity.SearchOneActivity;
import com.garvenix.activity.SearchResultActivity;
import com.garvenix.activity.car.CarListActivity;
import com.garvenix.activity.ershou.ErShouListActivity;
import com.garvenix.activity.ershou.ErShouOneListActivity;
import com.garvenix.activity.job.JobListActivity;
import com.garvenix.activity.rent.RentHouseListActivity;
import com.garvenix.activity.zhuanrang.ZhuanRangListActivity;
import com.garvenix.fragment.SearchFragment;
import com.garvenix.helper.ContantsHelper;
import com.garvenix.entity.DefCountryEntity;
import com.garvenix.adapter.OtherListAdapter;
import com.garvenix.entity.DetailEntity;
import com.garvenix.entity.JobEntity;
import com.garvenix.helper.ConfigHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.garvenix.Seed.CAR;
import static com.garvenix.Seed.HOUSE;
import static com.garvenix.Seed.JOB;
import static com.garvenix.Seed.TRADE;
import static com.garvenix.Seed.USED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13-J21: the home feed, the region, the five listing lists and search, on a phone-sized screen. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseJobsTest extends AppTestCase {

    /** A fresh process: no cached reference data, no area chosen on any list screen. */
    @Before
    public void freshProcess() {
        // Static fields keep their values across tests run in one JVM, so each list screen's area
        // fields, and the second-hand screen's text copies of them, are nulled here. Left set, an
        // area picked in one test would filter the lists of the next screen built.
        ContantsHelper.clearAll();
        JobListActivity.ca = JobListActivity.cb = JobListActivity.cc = null;
        RentHouseListActivity.ca = RentHouseListActivity.cb = RentHouseListActivity.cc = null;
        CarListActivity.ca = CarListActivity.cb = CarListActivity.cc = null;
        ZhuanRangListActivity.ca = ZhuanRangListActivity.cb = ZhuanRangListActivity.cc = null;
        ErShouListActivity.ca = ErShouListActivity.cb = ErShouListActivity.cc = null;
        ErShouListActivity.ca_str = ErShouListActivity.cb_str = ErShouListActivity.cc_str = null;
    }

    // ---- J13 ----

    @Test
    public void j13_homeFeedShowsTheServedListingsAndATapOpensTheDetail() {
        // The backend is started once and shared by all tests in the JVM, so titles carry this
        // tag; matching on the tagged title keeps other tests' listings out of every check.
        String t = tag();
        seed(USED, Seed.used("沙发" + t, "3"), CAR, Seed.car("凯美瑞" + t, "2"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.recyclerView_home);
        // scrolledIntoView is used rather than shownTitles because a feed row can be laid out yet
        // lie outside the visible screen; the helper scrolls it into view before checking.
        waitFor(() -> scrolledIntoView(feed, "凯美瑞" + t) && scrolledIntoView(feed, "沙发" + t));
        assertTrue(((ViewPager) main.findViewById(R.id.viewPager_home)).getAdapter().getCount() > 0);

        // The test expects a second-hand row to open the detail screen with type 2 and the tapped
        // listing as its parcelable entity.
        tapRow(feed, "沙发" + t);
        Intent detail = waitForStarted(main, DetailActivity.class);
        assertEquals(2, detail.getIntExtra("type", -1));
        assertEquals("沙发" + t, ((DetailEntity) detail.getParcelableExtra("entity")).getTitle());

        // A listing published after the feed loaded can only appear through a refresh, which the
        // pull below must start.
        seed(USED, Seed.used("台灯" + t, "2"));
        for (int i = 0; i < 4; i++) settle(); // a refresh still under way ignores the pull
        for (View v = feed; v.getParent() instanceof View; v = (View) v.getParent()) v.scrollTo(0, 0); // back to the top, then pull
        feed.scrollToPosition(0);
        settle();
        pullToRefresh(main.findViewById(R.id.srl));
        waitFor(() -> scrolledIntoView(feed, "台灯" + t));

        // buttons and screens are parallel arrays: a click on buttons[i] must start screens[i], so
        // both rent buttons lead to one activity and both job buttons to another. waitForStarted
        // already took the detail intent off the queue earlier in the test.
        int[] buttons = {R.id.img_search_home, R.id.layout_car_home, R.id.layout_ershou_home, R.id.layout_zr_home,
                R.id.layout_rent_home, R.id.layout_good_house_home, R.id.layout_job_home, R.id.layout_good_job_home};
        Class<?>[] screens = {SearchActivity.class, CarListActivity.class, ErShouListActivity.class, ZhuanRangListActivity.class,
                RentHouseListActivity.class, RentHouseListActivity.class, JobListActivity.class, JobListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(main.findViewById(buttons[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void j13_aFailedLoadMoreOfTheHomeFeedIsRetriedForTheSamePage() {
        String t = tag();
        // Twenty-one used listings fill 42 slots: slot 2i holds the service type and slot 2i+1 its
        // params. For example, i = 5 puts USED in slot 10 and the listing 书架<tag>-5 in slot 11.
        Object[] pairs = new Object[42];
        for (int i = 0; i < 21; i++) {
            pairs[2 * i] = USED;
            pairs[2 * i + 1] = Seed.used("书架" + t + "-" + i, "5");
        }
        seed(pairs);
        RecyclerView feed = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.recyclerView_home);
        // The first page is expected to hold exactly 20 rows, so the 21st listing can only come
        // from a load-more. failThenRetryLoadMore makes that request fail once and then retries
        // it.
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 20);
        failThenRetryLoadMore(feed);
        waitFor(() -> feed.getAdapter().getItemCount() > 20);
    }

    // ---- J14 ----

    @Test
    public void j14_regionChosenByHandFiltersTheFeed() {
        String t = tag();
        // The Toronto sofa gets the three region values. The Los Angeles sofa keeps whatever
        // Seed.used sets, and the filters below rely on the two differing.
        HashMap<String, Object> toronto = Seed.used("多伦多沙发" + t, "3");
        region(toronto, "2", "201", "2001");
        seed(USED, toronto, USED, Seed.used("洛杉矶沙发" + t, "3"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.recyclerView_home);
        waitFor(() -> shownTitles(feed).contains("洛杉矶沙发" + t));

        click(main.findViewById(R.id.layout_address_home));
        Intent pick = waitForStarted(main, CountryActivity.class);
        // The picker is built from the intent the main screen started. Activities built separately
        // are not linked, so its result is handed back to the main screen with receiveResult
        // below.
        CountryActivity country = Robolectric.buildActivity(CountryActivity.class, pick).setup().get();
        RecyclerView left = country.findViewById(R.id.recyclerView_left_cy);
        RecyclerView middle = country.findViewById(R.id.recyclerView_middle_cy);
        RecyclerView right = country.findViewById(R.id.recyclerView_right_cy);
        waitFor(() -> rowWithText(left, "加拿大") != null && rowWithText(country.findViewById(R.id.recyclerView_hot_cy), "伦敦") != null);
        // Each column fills only after the previous one is clicked. Tapping the third column
        // finishes the picker and stores the choice under defCountryEntity, which the test reads
        // back through ConfigHelper.
        rowWithText(left, "加拿大").performClick();
        waitFor(() -> rowWithText(middle, "安大略省") != null);
        rowWithText(middle, "安大略省").performClick();
        waitFor(() -> rowWithText(right, "多伦多") != null);
        rowWithText(right, "多伦多").performClick();
        assertTrue(country.isFinishing());
        DefCountryEntity chosen = ConfigHelper.getObject("defCountryEntity", DefCountryEntity.class);
        assertEquals("2001", chosen.getCc());

        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, null);
        waitFor(() -> !shownTitles(feed).contains("洛杉矶沙发" + t) && shownTitles(feed).contains("多伦多沙发" + t));
        assertEquals("多伦多", text(main, R.id.txt_address_home));
        // A list screen built after the choice filters by the stored region too, with nothing
        // about the region in its intent.
        RecyclerView usedInToronto = Robolectric.buildActivity(ErShouListActivity.class).setup().get().findViewById(R.id.recyclerView_el);
        waitFor(() -> shownTitles(usedInToronto).contains("多伦多沙发" + t) && !shownTitles(usedInToronto).contains("洛杉矶沙发" + t));

        //全部 on the home tab: the lists no longer keep the old region
        click(main.findViewById(R.id.layout_address_home));
        // After 全部 is chosen in the first column, a newly built second-hand list must show 全部 and
        // both sofas, so the earlier Toronto choice no longer limits the lists.
        Intent pickAll = waitForStarted(main, CountryActivity.class);
        CountryActivity all = Robolectric.buildActivity(CountryActivity.class, pickAll).setup().get();
        waitFor(() -> rowWithText(all.findViewById(R.id.recyclerView_left_cy), "全部") != null);
        rowWithText(all.findViewById(R.id.recyclerView_left_cy), "全部").performClick();
        shadowOf(main).receiveResult(pickAll, Activity.RESULT_OK, null);
        ErShouListActivity used = Robolectric.buildActivity(ErShouListActivity.class).setup().get();
        assertEquals("全部", text(used, R.id.txt_area_el));
        waitFor(() -> shownTitles(used.findViewById(R.id.recyclerView_el)).containsAll(list("多伦多沙发" + t, "洛杉矶沙发" + t)));
    }

    @Test
    public void j14_regionFromGpsGoesThroughTheGeocoder() {
        // The shadow LocationManager gets the permissions, an enabled GPS provider and a last
        // known fix. The test then expects MainActivity, with no user input, to store an entity
        // whose ca is "3" and to show 英国 in the header.
        Context app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        shadowApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location london = new Location(LocationManager.GPS_PROVIDER);
        london.setLatitude(51.5072);
        london.setLongitude(-0.1276);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, london);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ConfigHelper.getObject("defCountryEntity", DefCountryEntity.class) != null
                && "3".equals(ConfigHelper.getObject("defCountryEntity", DefCountryEntity.class).getCa()));
        waitFor(() -> "英国".equals(text(main, R.id.txt_address_home)));
    }

    @Test
    public void j14_noEnabledLocationProviderLeavesTheRegionAsItIs() {
        // With every provider disabled, the stored entity must keep ca "0" and the header 全部. So a
        // default entity is expected to exist even when no location is found.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals("0", ConfigHelper.getObject("defCountryEntity", DefCountryEntity.class).getCa());
        assertEquals("全部", text(main, R.id.txt_address_home));
    }

    // ---- J15 ----

    @Test
    public void j15_jobListFiltersByJobSalaryAndArea() {
        String t = tag();
        // The cook has price 5000, a region and the codes 1/11/111. The developer has price 2500,
        // the codes 2/21/211 and no region. Each filter below therefore keeps one of the two and
        // drops the other.
        HashMap<String, Object> cook = listing("厨师" + t, "1", "11", "111");
        cook.put("price", "5000");
        region(cook, "2", "201", "2001");
        HashMap<String, Object> dev = listing("前端" + t, "2", "21", "211");
        dev.put("price", "2500");
        seed(JOB, cook, JOB, dev);
        JobListActivity jobs = Robolectric.buildActivity(JobListActivity.class).setup().get();
        RecyclerView list = jobs.findViewById(R.id.recyclerView_jl);
        waitFor(() -> shownTitles(list).containsAll(list("厨师" + t, "前端" + t)));

        // Picking 技术, then 软件开发, then 前端开发 across the three columns narrows the list to the
        // developer, and the header then shows the third-level name.
        click(jobs.findViewById(R.id.layout_job_jl));
        RecyclerView[] pop = popLists();
        tap(pop[0], "技术");
        tap(pop[1], "软件开发");
        tap(pop[2], "前端开发");
        waitFor(() -> shownTitles(list).contains("前端" + t) && !shownTitles(list).contains("厨师" + t));
        assertEquals("前端开发", text(jobs, R.id.txt_job_jl));

        click(jobs.findViewById(R.id.layout_job_jl));
        // 全部职位 in the first column drops the job filter without any pick in the other two columns.
        tap(popLists()[0], "全部职位");
        waitFor(() -> shownTitles(list).containsAll(list("厨师" + t, "前端" + t)));
        click(jobs.findViewById(R.id.layout_salary_jl));
        // 3000以上 keeps the 5000 price and drops the 2500 one.
        tap(popList(), "3000以上");
        waitFor(() -> shownTitles(list).contains("厨师" + t) && !shownTitles(list).contains("前端" + t));

        click(jobs.findViewById(R.id.layout_salary_jl));
        tap(popList(), "全部");
        waitFor(() -> shownTitles(list).containsAll(list("厨师" + t, "前端" + t)));
        click(jobs.findViewById(R.id.layout_area_jl));
        pop = popLists();
        // Picking 美国 in both the first and the second column selects the whole country. The test
        // expects JobListActivity.ca to read "1" afterwards and only the listing seeded without
        // region() to remain.
        tap(pop[0], "美国");
        tap(pop[1], "美国");
        waitFor(() -> shownTitles(list).contains("前端" + t) && !shownTitles(list).contains("厨师" + t));
        assertEquals("1", JobListActivity.ca);

        tapRow(list, "前端" + t);
        Intent detail = waitForStarted(jobs, DetailActivity.class);
        assertEquals(0, detail.getIntExtra("type", -1));
        assertEquals("前端" + t, ((DetailEntity) detail.getParcelableExtra("entity")).getTitle());
    }

    // ---- J16 ----

    @Test
    public void j16_rentListFiltersByKindSourceAndArea() {
        String t = tag();
        // Whole flat: pa "1", role "1" and a region. Shared room: pa "2", role "2" and no region.
        // The row check passes only if the text "经纪人 合租" sits within a single TextView of the
        // shared room's row.
        HashMap<String, Object> whole = listing("整租公寓" + t, "1", "0", "0");
        whole.put("role", "1");
        region(whole, "2", "201", "2001");
        HashMap<String, Object> shared = listing("合租单间" + t, "2", "0", "0");
        shared.put("role", "2");
        seed(HOUSE, whole, HOUSE, shared);
        RentHouseListActivity rent = Robolectric.buildActivity(RentHouseListActivity.class).setup().get();
        RecyclerView list = rent.findViewById(R.id.recyclerView_rl);
        waitFor(() -> shownTitles(list).containsAll(list("整租公寓" + t, "合租单间" + t)));
        assertTrue(rowText(list, "合租单间" + t).contains("经纪人 合租"));

        click(rent.findViewById(R.id.layout_kind_rl));
        tap(popList(), "合租");
        waitFor(() -> shownTitles(list).contains("合租单间" + t) && !shownTitles(list).contains("整租公寓" + t));
        click(rent.findViewById(R.id.layout_kind_rl));
        // Reopening the kind pop must show the check mark on the current choice, 合租. The poll
        // waits until that row is laid out and its img_choose view is visible.
        waitFor(() -> rowWithText(popList(), "合租") != null && rowWithText(popList(), "合租").findViewById(R.id.img_choose).getVisibility() == View.VISIBLE);
        tap(popList(), "全部");
        waitFor(() -> shownTitles(list).containsAll(list("整租公寓" + t, "合租单间" + t)));

        click(rent.findViewById(R.id.layout_origin_rl));
        // 个人 keeps the listing seeded with role "1".
        tap(popList(), "个人");
        waitFor(() -> shownTitles(list).contains("整租公寓" + t) && !shownTitles(list).contains("合租单间" + t));
        click(rent.findViewById(R.id.layout_origin_rl));
        tap(popList(), "全部");
        waitFor(() -> shownTitles(list).containsAll(list("整租公寓" + t, "合租单间" + t)));

        click(rent.findViewById(R.id.layout_area_rl));
        RecyclerView[] pop = popLists();
        tap(pop[0], "加拿大");
        tap(pop[1], "安大略省");
        tap(pop[2], "多伦多");
        waitFor(() -> shownTitles(list).contains("整租公寓" + t) && !shownTitles(list).contains("合租单间" + t));
        assertEquals("多伦多", text(rent, R.id.txt_area_rl));

        tapRow(list, "整租公寓" + t);
        // Rent listings open the detail screen with type 1.
        assertEquals(1, waitForStarted(rent, DetailActivity.class).getIntExtra("type", -1));
    }

    // ---- J17 ----

    @Test
    public void j17_carListFiltersByAreaBrandTypeAndYear() {
        String t = tag();
        // The Tesla differs from the Camry in pa, pb, year, price, region and its second argument,
        // "1" against "2", so each filter below can set one apart. Its row must show the price as
        // $900/月.
        HashMap<String, Object> camry = Seed.car("凯美瑞" + t, "2");
        HashMap<String, Object> tesla = Seed.car("特斯拉" + t, "1");
        tesla.put("pa", "Tesla");
        tesla.put("pb", "Model 3");
        tesla.put("year", "2022");
        tesla.put("price", "900");
        region(tesla, "2", "201", "2001");
        seed(CAR, camry, CAR, tesla);
        CarListActivity cars = Robolectric.buildActivity(CarListActivity.class).setup().get();
        RecyclerView list = cars.findViewById(R.id.recyclerView_cl);
        waitFor(() -> shownTitles(list).containsAll(list("凯美瑞" + t, "特斯拉" + t)));
        assertTrue(rowText(list, "特斯拉" + t).contains("$900/月"));

        click(cars.findViewById(R.id.layout_brand_cl));
        tap(popList(), "Tesla");
        waitFor(() -> shownTitles(list).contains("特斯拉" + t) && !shownTitles(list).contains("凯美瑞" + t));
        click(cars.findViewById(R.id.layout_brand_cl));
        tap(popList(), "全部");
        waitFor(() -> shownTitles(list).containsAll(list("凯美瑞" + t, "特斯拉" + t)));

        click(cars.findViewById(R.id.layout_type_cl));
        // 买卖 keeps the Camry, seeded with "2", and drops the Tesla, seeded with "1".
        tap(popList(), "买卖");
        waitFor(() -> shownTitles(list).contains("凯美瑞" + t) && !shownTitles(list).contains("特斯拉" + t));
        click(cars.findViewById(R.id.layout_type_cl));
        tap(popList(), "全部");
        waitFor(() -> shownTitles(list).containsAll(list("凯美瑞" + t, "特斯拉" + t)));

        click(cars.findViewById(R.id.layout_year_cl));
        tap(popList(), "2022");
        waitFor(() -> shownTitles(list).contains("特斯拉" + t) && !shownTitles(list).contains("凯美瑞" + t));
        click(cars.findViewById(R.id.layout_year_cl));
        tap(popList(), "不限年份");
        waitFor(() -> shownTitles(list).containsAll(list("凯美瑞" + t, "特斯拉" + t)));

        click(cars.findViewById(R.id.layout_area_cl));
        // The test expects the Camry, seeded without region(), to fall under 洛杉矶 and the Tesla not
        // to.
        tap(popLists()[0], "美国");
        tap(popLists()[1], "加利福尼亚州");
        tap(popLists()[2], "洛杉矶");
        waitFor(() -> shownTitles(list).contains("凯美瑞" + t) && !shownTitles(list).contains("特斯拉" + t));

        tapRow(list, "凯美瑞" + t);
        // Cars open the detail screen with type 4.
        assertEquals(4, waitForStarted(cars, DetailActivity.class).getIntExtra("type", -1));
    }

    // ---- J18 ----

    @Test
    public void j18_shopTransferListFiltersByCategoryAndArea() {
        String t = tag();
        // The tea shop has codes 1/12/121 and a region. The convenience store has codes 2/21/211
        // and no region.
        HashMap<String, Object> tea = listing("奶茶店" + t, "1", "12", "121");
        region(tea, "2", "201", "2001");
        seed(TRADE, tea, TRADE, listing("便利店" + t, "2", "21", "211"));
        ZhuanRangListActivity shops = Robolectric.buildActivity(ZhuanRangListActivity.class).setup().get();
        RecyclerView list = shops.findViewById(R.id.recyclerView_zl);
        waitFor(() -> shownTitles(list).containsAll(list("奶茶店" + t, "便利店" + t)));

        click(shops.findViewById(R.id.layout_job_zl));
        // 全部店铺 in the third column takes the whole of 饮品店. The same entry in the first column
        // clears the category filter.
        tap(popLists()[0], "餐饮店");
        tap(popLists()[1], "饮品店");
        tap(popLists()[2], "全部店铺");
        waitFor(() -> shownTitles(list).contains("奶茶店" + t) && !shownTitles(list).contains("便利店" + t));
        click(shops.findViewById(R.id.layout_job_zl));
        tap(popLists()[0], "全部店铺");
        waitFor(() -> shownTitles(list).containsAll(list("奶茶店" + t, "便利店" + t)));

        click(shops.findViewById(R.id.layout_area_zl));
        tap(popLists()[0], "美国");
        tap(popLists()[1], "美国");
        // 美国 in both of the first two columns keeps only the store seeded without region().
        waitFor(() -> shownTitles(list).contains("便利店" + t) && !shownTitles(list).contains("奶茶店" + t));

        tapRow(list, "便利店" + t);
        // Shop transfers open the detail screen with type 3.
        assertEquals(3, waitForStarted(shops, DetailActivity.class).getIntExtra("type", -1));
    }

    // ---- J19 ----

    @Test
    public void j19_secondHandByCategoryAndArea() {
        String t = tag();
        // Phone and sofa share ca "2" but differ in cb and cc, and the crib has no region().
        // Picking 加拿大 twice must keep both Canadian rows and hide the crib.
        HashMap<String, Object> phone = Seed.used("手机" + t, "1");
        region(phone, "2", "201", "2001");
        HashMap<String, Object> sofa = Seed.used("沙发" + t, "3");
        region(sofa, "2", "202", "2003");
        seed(USED, phone, USED, sofa, USED, Seed.used("婴儿床" + t, "4"));
        ErShouListActivity market = Robolectric.buildActivity(ErShouListActivity.class).setup().get();
        RecyclerView list = market.findViewById(R.id.recyclerView_el);
        RecyclerView kinds = market.findViewById(R.id.recyclerView_type_el);
        waitFor(() -> shownTitles(list).containsAll(list("手机" + t, "沙发" + t, "婴儿床" + t)));
        // The category strip is expected to lay out five children.
        assertEquals(5, kinds.getChildCount());

        click(market.findViewById(R.id.layout_area_el));
        tap(popLists()[0], "加拿大");
        tap(popLists()[1], "加拿大");
        waitFor(() -> shownTitles(list).containsAll(list("手机" + t, "沙发" + t)) && !shownTitles(list).contains("婴儿床" + t));

        // Tapping 家具 must open the one-category screen with pa "3", the value the sofa was seeded
        // with. That screen's header must show the area chosen on the list screen, 加拿大.
        click(rowWithText(kinds, "家具"));
        Intent one = waitForStarted(market, ErShouOneListActivity.class);
        assertEquals("3", one.getStringExtra("pa"));
        ErShouOneListActivity furniture = Robolectric.buildActivity(ErShouOneListActivity.class, one).setup().get();
        RecyclerView oneList = furniture.findViewById(R.id.recyclerView_el);
        waitFor(() -> shownTitles(oneList).contains("沙发" + t));
        assertFalse(shownTitles(oneList).contains("手机" + t));
        assertEquals("加拿大", text(furniture, R.id.txt_area_el));

        tapRow(oneList, "沙发" + t);
        assertEquals(2, waitForStarted(furniture, DetailActivity.class).getIntExtra("type", -1));
    }

    @Test
    public void aFailedLoadMoreOfEachListScreenIsRetriedForTheSamePage() {
        String t = tag();
        // Twenty-one rounds of five (type, params) pairs fill 210 slots, ten per round: round i
        // copies into slots 10i to 10i+9, so round 3 fills 30 to 39. Every screen thus has 21
        // listings titled 第<tag>-i, one more than a page.
        Object[] pairs = new Object[210];
        for (int i = 0; i < 21; i++) {
            String title = "第" + t + "-" + i;
            Object[] five = {JOB, listing(title, "1", "11", "111"), HOUSE, listing(title, "1", "0", "0"), CAR, Seed.car(title, "2"),
                    TRADE, listing(title, "1", "12", "121"), USED, Seed.used(title, "5")};
            System.arraycopy(five, 0, pairs, 10 * i, 10);
        }
        seed(pairs);
        Class<?>[] screens = {JobListActivity.class, RentHouseListActivity.class, CarListActivity.class,
                ZhuanRangListActivity.class, ErShouListActivity.class, ErShouOneListActivity.class};
        int[] lists = {R.id.recyclerView_jl, R.id.recyclerView_rl, R.id.recyclerView_cl, R.id.recyclerView_zl, R.id.recyclerView_el, R.id.recyclerView_el};
        for (int s = 0; s < screens.length; s++) {
            // Every screen gets pa "5", the value the second-hand listings were seeded with, for
            // ErShouOneListActivity to read. asSubclass turns the Class<?> into the Activity
            // subtype that buildActivity requires.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screens[s]).putExtra("pa", "5");
            RecyclerView list = Robolectric.buildActivity(screens[s].asSubclass(Activity.class), intent).setup().get().findViewById(lists[s]);
            waitFor(() -> list.getAdapter().getItemCount() == 20);
            failThenRetryLoadMore(list);
            // The check looks for 第<tag>-0, the listing published first, in the adapter's data
            // rather than in the shown rows, because appended rows may lie below the screen.
            waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().anyMatch(e -> ((JobEntity) e).getTitle().equals("第" + t + "-0")));
        }
    }

    @Test
    public void secondHandListLoadsOnAPullAfterItsCategoriesFailed() {
        String t = tag();
        seed(USED, Seed.used("台灯" + t, "5"));
        // The network is down while the screen starts, so its first requests, the categories
        // included, fail. Four settles give them time to fail before finally brings the network
        // back. A pull must then load the listing.
        networkDown();
        ErShouListActivity market;
        try {
            market = Robolectric.buildActivity(ErShouListActivity.class).setup().get();
            for (int i = 0; i < 4; i++) settle();
        } finally {
            networkUp();
        }
        pullToRefresh(market.findViewById(R.id.srl));
        RecyclerView list = market.findViewById(R.id.recyclerView_el);
        waitFor(() -> shownTitles(list).contains("台灯" + t));
    }

    // ---- J20 ----

    @Test
    public void j20_searchAllKindsWithHotWordsHistoryAndResults() {
        String t = tag();
        seed(JOB, listing("司机" + t, "3", "31", "311"), CAR, Seed.car("凯美瑞" + t, "2"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View jobsTab = searchTab(search, 0);
        // The jobs tab is index 0. Its hot words load from the backend, and its history stays
        // hidden while empty.
        waitFor(() -> rowWithText(jobsTab.findViewById(R.id.recyclerView_want_search), "厨师") != null);
        assertEquals(View.GONE, jobsTab.findViewById(R.id.layout_history_search).getVisibility());
        TextView button = search.findViewById(R.id.txt_cancel_search);
        // One TextView serves as cancel while the box is empty and as search once text is typed,
        // so the test checks the label before and after typing.
        assertEquals("取消", button.getText().toString());

        ((EditText) search.findViewById(R.id.edt_search)).setText("司机" + t);
        assertEquals("搜索", button.getText().toString());
        // The search must start the result screen with the tab's type and the typed word, and must
        // add the word to this tab's history.
        click(button);
        Intent result = waitForStarted(search, SearchResultActivity.class);
        assertEquals(0, result.getIntExtra("type", -1));
        assertEquals("司机" + t, result.getStringExtra("search"));
        assertEquals(View.VISIBLE, jobsTab.findViewById(R.id.layout_history_search).getVisibility());
        assertNotNull(rowWithText(jobsTab.findViewById(R.id.recyclerView_history_search), "司机" + t));
        assertResults(result, "司机" + t);

        ((ViewPager) search.findViewById(R.id.viewPager_search)).setCurrentItem(4);
        // Tab 4 is the cars tab, whose results carry type 4.
        View carsTab = searchTab(search, 4);
        RecyclerView hot = carsTab.findViewById(R.id.recyclerView_want_search);
        waitFor(() -> rowWithText(hot, "丰田") != null);
        // The hot word is clicked on its item_search view. The test expects it to search at once,
        // to be saved to the cars tab's history, and its results to include the tagged Camry.
        click(rowWithText(hot, "丰田").findViewById(R.id.item_search));
        result = waitForStarted(search, SearchResultActivity.class);
        assertEquals(4, result.getIntExtra("type", -1));
        assertNotNull(rowWithText(carsTab.findViewById(R.id.recyclerView_history_search), "丰田"));
        assertResults(result, "凯美瑞" + t);
    }

    // ---- J21 ----

    @Test
    public void j21_searchInsideOneKind() {
        String t = tag();
        seed(TRADE, listing("奶茶" + t, "1", "12", "121"), TRADE, listing("快餐" + t, "1", "11", "111"));
        ZhuanRangListActivity shops = Robolectric.buildActivity(ZhuanRangListActivity.class).setup().get();
        // The fifth toolbar child must open the search limited to shop transfers, type 3.
        click(((ViewGroup) shops.findViewById(R.id.myToolBar_zl)).getChildAt(4));
        Intent open = waitForStarted(shops, SearchOneActivity.class);
        assertEquals(3, open.getIntExtra("type", -1));
        SearchOneActivity search = Robolectric.buildActivity(SearchOneActivity.class, open).setup().get();
        RecyclerView hot = search.findViewById(R.id.recyclerView_want_search);
        waitFor(() -> rowWithText(hot, "奶茶店") != null);
        assertEquals(View.GONE, search.findViewById(R.id.layout_history_search).getVisibility());

        ((EditText) search.findViewById(R.id.edt_search)).setText("奶茶" + t);
        click(search.findViewById(R.id.txt_cancel_search));
        Intent result = waitForStarted(search, SearchResultActivity.class);
        assertEquals(3, result.getIntExtra("type", -1));
        assertNotNull(rowWithText(search.findViewById(R.id.recyclerView_history_search), "奶茶" + t));
        assertResults(result, "奶茶" + t);

        ((EditText) search.findViewById(R.id.edt_search)).setText("");
        // With the box empty, the same button must finish the screen instead of searching.
        click(search.findViewById(R.id.txt_cancel_search));
        assertTrue(search.isFinishing());
    }

    @Test
    public void aClearedSearchHistoryStaysClearedWhenAHotWordIsTapped() {
        String t = tag();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View jobsTab = searchTab(search, 0);
        waitFor(() -> rowWithText(jobsTab.findViewById(R.id.recyclerView_want_search), "厨师") != null);
        ((EditText) search.findViewById(R.id.edt_search)).setText("司机" + t);
        click(search.findViewById(R.id.txt_cancel_search));
        assertHistoryClearedBeforeHotWord(jobsTab, "司机" + t, "厨师");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchOneActivity.class).putExtra("type", 3);
        SearchOneActivity one = Robolectric.buildActivity(SearchOneActivity.class, intent).setup().get();
        waitFor(() -> rowWithText(one.findViewById(R.id.recyclerView_want_search), "奶茶店") != null);
        ((EditText) one.findViewById(R.id.edt_search)).setText("奶茶" + t);
        click(one.findViewById(R.id.txt_cancel_search));
        // SearchOneActivity has no tabs, so its whole decor view is passed as the screen.
        assertHistoryClearedBeforeHotWord(one.getWindow().getDecorView(), "奶茶" + t, "奶茶店");
    }

    // ---- the rules the lists rest on ----

    @Test
    public void allEntriesClearTheirFilter() {
        String t = tag();
        // Three flats of the same kind: one in Toronto, one in Vancouver with the same ca but
        // another cb and cc, and one with no region().
        HashMap<String, Object> toronto = listing("多伦多整租" + t, "1", "0", "0");
        region(toronto, "2", "201", "2001");
        HashMap<String, Object> vancouver = listing("温哥华整租" + t, "1", "0", "0");
        region(vancouver, "2", "202", "2003");
        seed(HOUSE, toronto, HOUSE, vancouver, HOUSE, listing("洛杉矶整租" + t, "1", "0", "0"));
        List<String> all = list("多伦多整租" + t, "温哥华整租" + t, "洛杉矶整租" + t);

        // MainActivity is built first so that the default entity with ca "0" is stored; the rent
        // list then starts unfiltered and reads 全部.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("0", ConfigHelper.getObject("defCountryEntity", DefCountryEntity.class).getCa());
        RentHouseListActivity rent = Robolectric.buildActivity(RentHouseListActivity.class).setup().get();
        RecyclerView list = rent.findViewById(R.id.recyclerView_rl);
        waitFor(() -> shownTitles(list).containsAll(all));
        assertEquals("全部", text(rent, R.id.txt_area_rl));

        click(rent.findViewById(R.id.layout_area_rl));
        tap(popLists()[0], "加拿大");
        tap(popLists()[1], "安大略省");
        tap(popLists()[2], "多伦多");
        // Toronto alone keeps only the first flat. Canada in both columns then keeps both Canadian
        // flats and sets the static cb to "0".
        waitFor(() -> shownTitles(list).contains(all.get(0)) && !shownTitles(list).contains(all.get(1)));
        click(rent.findViewById(R.id.layout_area_rl));
        tap(popLists()[0], "加拿大");
        tap(popLists()[1], "加拿大");
        waitFor(() -> shownTitles(list).containsAll(all.subList(0, 2)) && !shownTitles(list).contains(all.get(2)));
        assertEquals("0", RentHouseListActivity.cb);

        click(rent.findViewById(R.id.layout_area_rl));
        // 全部 in the first column must bring back all three flats and the 全部 header.
        tap(popLists()[0], "全部");
        waitFor(() -> shownTitles(list).containsAll(all));
        assertEquals("全部", text(rent, R.id.txt_area_rl));
    }

    @Test
    public void pagingStopsAfterAShortPageAndAnEmptyResultShowsNoData() {
        // Twenty-one second-hand listings share the prefix 旧书<tag>. The search result screen for
        // type 2 is expected to show the one ending in -20 on a first page of exactly 20.
        String t = tag();
        Object[] pairs = new Object[42];
        for (int i = 0; i < 21; i++) {
            pairs[2 * i] = USED;
            pairs[2 * i + 1] = Seed.used("旧书" + t + "-" + i, "5");
        }
        seed(pairs);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("type", 2).putExtra("search", "旧书" + t);
        RecyclerView list = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get().findViewById(R.id.recyclerView_sr);
        waitFor(() -> shownTitles(list).contains("旧书" + t + "-20"));
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(19);
        // Scrolling to the 20th row loads the second page, which holds a single row, so the count
        // becomes 21.
        waitFor(() -> list.getAdapter().getItemCount() == 21);

        // Publishing the same 21 titles again gives the backend more matches. Because the previous
        // page was short, scrolling to the end must fetch nothing, and the count stays 21 after
        // four settles of 600 ms each, about 2.4 s.
        seed(pairs);
        list.scrollToPosition(20);
        for (int i = 0; i < 4; i++) settle();
        assertEquals(21, list.getAdapter().getItemCount());

        // The same intent with a word that matches nothing must show layout_no_data and hide the
        // list.
        intent.putExtra("search", "没有这个" + t);
        SearchResultActivity none = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        waitFor(() -> none.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.recyclerView_sr).getVisibility());
    }

    @Test
    public void aFailedLoadMoreIsRetriedForTheSamePage() {
        String t = tag();
        // 105 listings at 21 per type: type = i / 21, so i = 0 to 20 gives 0, and i = 44 gives 2,
        // stored in slots 88 and 89. The params builder is chosen by that type.
        Object[] pairs = new Object[42 * 5];
        for (int i = 0; i < 21 * 5; i++) {
            int type = i / 21;
            String title = "旧车" + t + "-" + i;
            pairs[2 * i] = type;
            pairs[2 * i + 1] = type == USED ? Seed.used(title, "5") : type == CAR ? Seed.car(title, "2")
                    : type == HOUSE ? listing(title, "1", "0", "0") : listing(title, "1", "11", "111");
        }
        seed(pairs);
        // For each search type, the first page must hold 20 rows. After one failed load-more and
        // its retry, the list must hold all 21.
        for (int type : new int[]{JOB, HOUSE, USED, TRADE, CAR}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("type", type).putExtra("search", "旧车" + t);
            RecyclerView list = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get().findViewById(R.id.recyclerView_sr);
            waitFor(() -> list.getAdapter().getItemCount() == 20);
            failThenRetryLoadMore(list);
            waitFor(() -> list.getAdapter().getItemCount() == 21);
        }
    }

    @Test
    public void aListingGoneSinceTheListLoadedShowsTheServersMessage() {
        String t = tag();
        seed(TRADE, listing("已转出" + t, "3", "31", "311"));
        ZhuanRangListActivity shops = Robolectric.buildActivity(ZhuanRangListActivity.class).setup().get();
        RecyclerView list = shops.findViewById(R.id.recyclerView_zl);
        waitFor(() -> shownTitles(list).contains("已转出" + t));
        HashMap<String, Object> id = new HashMap<>();
        // The first adapter row's id is taken as the seeded shop's id. The delete is sent with the
        // token of the account that published it, and the token is cleared again afterwards.
        id.put("id", ((JobEntity) ((OtherListAdapter) list.getAdapter()).getData().get(0)).getId());
        ConfigHelper.set("token", lastToken);
        assertEquals(200, Seed.api().del("https://business.listing.example/trade/del", id).blockingFirst().getCode());
        ConfigHelper.clear();

        // Tapping the deleted listing's row, which is still on screen, must show the server's
        // message and start no activity.
        tapRow(list, "已转出" + t);
        waitFor(() -> "信息不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(shops).getNextStartedActivity());
    }

    // ---- seeding through the app's ApiService ----

    private static String tag() {
        // nanoTime modulo 1,000,000,000 written in base 36 gives at most six characters, since
        // 36^6 is about 2.18 billion.
        return Long.toString(System.nanoTime() % 1000000000L, 36);
    }

    private static List<String> list(String... s) {
        // Returns a new mutable ArrayList holding the arguments in order.
        List<String> out = new ArrayList<>();
        for (String x : s) out.add(x);
        return out;
    }

    private static HashMap<String, Object> listing(String title, String pa, String pb, String pc) {
        // Seed.listing builds the common fields from the title; pa, pb and pc are then set,
        // overwriting any values already there.
        HashMap<String, Object> p = Seed.listing(title);
        p.put("pa", pa);
        p.put("pb", pb);
        p.put("pc", pc);
        return p;
    }

    private static void region(HashMap<String, Object> p, String ca, String cb, String cc) {
        // Writes ca, cb and cc into the given params, overwriting any values set before.
        p.put("ca", ca);
        p.put("cb", cb);
        p.put("cc", cc);
    }

    /**
     * Token of the account the last seed() call logged in with, kept so a test can act as that
     * account after seed() has logged out.
     */
    private static String lastToken;

    /** Publishes (service, params) pairs as a new account, then logs out. */
    private static void seed(Object... pairs) {
        // pairs must alternate an Integer service type and a HashMap of params. An odd count ends
        // in ArrayIndexOutOfBoundsException at pairs[i + 1], and wrong types end in
        // ClassCastException. Screens built after the ConfigHelper.clear() below browse without an
        // account.
        lastToken = Seed.logIn(backend);
        for (int i = 0; i < pairs.length; i += 2) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> p = (HashMap<String, Object>) pairs[i + 1];
            Seed.publish((Integer) pairs[i], p);
        }
        ConfigHelper.clear();
    }

    // ---- screen helpers ----

    /** A finger pulling the content down past the refresh header. */
    private static void pullToRefresh(View srl) {
        // One gesture: down at y = 100, eight moves from 150 to 500 in steps of 50 with event
        // times offset by y ms, and up at 500 after 600 ms, giving a 400-pixel downward drag with
        // rising timestamps.
        long now = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 500; y += 50) srl.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    /** Builds the result screen from the intent its caller started and waits for the row. */
    private static void assertResults(Intent intent, String title) {
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        RecyclerView list = result.findViewById(R.id.recyclerView_sr);
        waitFor(() -> shownTitles(list).contains(title));
    }

    /** The page view of the search tab for the given type. */
    private static View searchTab(SearchActivity search, int type) {
        // Tabs are matched by the int "type" in their fragment arguments, and getView gives the
        // tab's page. If no tab has that type, an AssertionError is thrown.
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment && f.getArguments().getInt("type") == type) return f.getView();
        }
        throw new AssertionError("no search tab " + type);
    }

    /** All texts of the row with this title. */
    private static String rowText(RecyclerView rv, String title) {
        // Only a row whose txt_title_item_main equals the title counts. Without one the method
        // returns "", so the contains checks on its result fail.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.txt_title_item_main);
            if (tv != null && title.equals(tv.getText().toString())) return texts(rv.getChildAt(i));
        }
        return "";
    }

    private static String texts(View v) {
        // Depth first: each TextView adds its text plus "|", and other leaf views add nothing, so
        // a group holding TextViews "a" and "b" gives "a|b|". The separator keeps the texts of
        // neighbouring views from running together.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Titles of the rows that are laid out and visible on the screen. */
    private static List<String> shownTitles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // A list that isn't shown yields nothing. A row counts only when it has height and part of
        // it lies within the visible screen, so bound rows that are off screen or not yet measured
        // are left out.
        if (!rv.isShown()) return out;
        Rect r = new Rect();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView title = row.findViewById(R.id.txt_title_item_main);
            if (title != null && row.getHeight() > 0 && row.getGlobalVisibleRect(r)) out.add(title.getText().toString());
        }
        return out;
    }

    /** Scrolls the row with this title into view, as a user would, and tells whether it then shows. */
    private static boolean scrolledIntoView(RecyclerView rv, String title) {
        View row = rowWithText(rv, title);
        if (row == null || !rv.isShown() || row.getHeight() == 0) return false;
        // requestRectangleOnScreen with immediate set asks each parent to scroll the row's own
        // bounds into view at once. The visible-rect check then tells whether the row really
        // shows.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        return row.getGlobalVisibleRect(new Rect());
    }

    private static View rowWithText(RecyclerView rv, String text) {
        // Returns the first child that has, at any depth, a TextView whose whole text equals the
        // text; partial matches don't count.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (hasText(row, text)) return row;
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void tapRow(RecyclerView rv, String title) {
        View row = null;
        // Unlike rowWithText, only the title view is compared. The loop doesn't stop at a match,
        // so when several rows carry the title, the last one is clicked. assertNotNull fails with
        // the title as its message.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.txt_title_item_main);
            if (tv != null && title.equals(tv.getText().toString())) row = rv.getChildAt(i);
        }
        assertNotNull(title, row);
        click(row);
    }

    /** A finger tap on the row holding the text (pop windows listen to touches, not clicks). */
    private static void tap(RecyclerView rv, String text) {
        waitFor(() -> rowWithText(rv, text) != null);
        View row = rowWithText(rv, text);
        // The tap lands at the row's centre in the list's coordinates: a row at left 0 and top 96,
        // sized 720 by 96, is tapped at (360, 144). Down and up 50 ms apart make a short tap.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The three columns of the area/category pop window. */
    private static RecyclerView[] popLists() {
        // shownPopup waits until the latest pop window is showing; the three columns are then
        // looked up by id in its content view.
        View v = shownPopup().getContentView();
        return new RecyclerView[]{v.findViewById(R.id.rv_left), v.findViewById(R.id.rv_middle), v.findViewById(R.id.rv_right)};
    }

    /** The single list of a salary/kind/origin/type/brand/year pop window. */
    private static RecyclerView popList() {
        return shownPopup().getContentView().findViewById(R.id.recyclerView_salary);
    }

    private static Intent waitForStarted(Activity from, Class<?> target) {
        // The one-element array carries the matching intent out of the lambda, which can't assign
        // a local. Each poll drains getNextStartedActivity until it meets the target class, so
        // intents for other screens found on the way are dropped.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Clears the history holding the typed word, taps the hot word: the history then holds the hot word alone. */
    private static void assertHistoryClearedBeforeHotWord(View screen, String typed, String hotWord) {
        // history is looked up once and checked both before the delete click and after the hot
        // word is tapped.
        RecyclerView history = screen.findViewById(R.id.recyclerView_history_search);
        assertNotNull(rowWithText(history, typed));
        click(screen.findViewById(R.id.img_del_search));
        click(rowWithText(screen.findViewById(R.id.recyclerView_want_search), hotWord).findViewById(R.id.item_search));
        assertNotNull(rowWithText(history, hotWord));
        assertNull(rowWithText(history, typed));
    }
}

/*
 * Robolectric tests for the Mine tab's "my publishes" and "my collections" screens. Each test
 * seeds data through `Seed`'s API, opens the screen by clicking the Mine item on MainActivity's
 * fourth page and builds it from the intent that click started. Rows are then driven by title:
 * `row` scans the current tab's list, and `action` long-presses a row and taps one of its buttons.
 * Results are checked on screen and, through `myUsed`, in the publish list the API returns.
 * Because rows are rebound after each refresh, helpers look a row up again every time rather than
 * keeping a view.
 */
package com.garvenix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvenix.activity.DetailActivity;
import com.garvenix.activity.MainActivity;
import com.garvenix.activity.MyCollectionActivity;
import com.garvenix.activity.MyPublishActivity;
import com.garvenix.adapter.ViewPagerAdapter;
import com.garvenix.entity.DetailEntity;
import com.garvenix.entity.JobEntity;
import com.garvenix.entity.PayEntity;
import com.garvenix.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31 my publishes (detail, handled, pin, delete) and J32 my collections. */
public class MineJobsTest extends AppTestCase {

    /**
     * Tab positions on both screens; `CAR` is also passed as the "type" extra to DetailActivity,
     * and `USED` indexes `collect` below.
     */
    private static final int USED = 2, CAR = 4;

    /**
     * Reads page 1 of the account's publish list straight from the API, so the tests can check the
     * backend state without going through the UI.
     */
    private static List<JobEntity> myUsed() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", 1);
        return Seed.api().publishList("https://secondhand.listings.example/account/publish", map).blockingFirst().getData();
    }

    /** Starts the Mine tab's item screen the way MineFragment does and shows the tab of the given type. */
    private static Activity openFromMine(int itemId, Class<? extends Activity> screen, int tab) {
        // `setup()` runs the activity to resumed, so the pager and the Mine page's views exist
        // before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager_main)).setCurrentItem(3);
        click(main.findViewById(itemId));
        // `getNextStartedActivity` consumes the intent, so each call sees only the screen started
        // by this click.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the started intent so any extras the Mine item set reach the screen.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        pager(activity).setCurrentItem(tab);
        return activity;
    }

    private static ViewPager pager(Activity activity) {
        // The two screens use different pager ids; any activity that is not MyPublishActivity is
        // treated as the collections screen.
        return activity.findViewById(activity instanceof MyPublishActivity ? R.id.viewPager_mpub : R.id.viewPager_mcot);
    }

    /** The current tab's page. */
    private static View page(Activity activity) {
        ViewPager pager = pager(activity);
        // The adapter's fragment for the current position is asked for its root view; the current
        // page has already been created once the pager has laid out.
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static View row(Activity activity, String title) {
        RecyclerView list = page(activity).findViewById(R.id.recyclerView);
        // Returns null while the list is hidden (for example when the empty layout shows), so
        // `waitForRow` keeps waiting. Only the children currently attached are scanned, so a row
        // scrolled out of view is not found.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.txt_title_item_main)).getText().toString())) return row;
        }
        return null;
    }

    private static View waitForRow(Activity activity, String title) {
        // The row is looked up again after the wait, because a refresh can replace the view the
        // condition saw.
        waitFor(() -> row(activity, title) != null);
        return row(activity, title);
    }

    /** Long-presses the row and taps one of its actions. */
    private static void action(Activity activity, String title, int actionId) {
        View row = waitForRow(activity, title);
        // `performLongClick` returns true only when a long-click listener consumed it.
        assertTrue(row.performLongClick());

        // The action layer must be visible before one of its buttons is tapped.
        assertTrue(row.findViewById(R.id.layout_long_click_item_publish).isShown());
        click(row.findViewById(actionId));
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myPublishesOpenHandlePinAndDelete() {
        Seed.logIn(backend);
        // The `nanoTime` suffix keeps the title unique among listings other tests left in the
        // shared backend.
        String title = "我的沙发" + System.nanoTime();
        Seed.publish(Seed.USED, Seed.used(title, "3"));
        Activity activity = openFromMine(R.id.layout_mpub_mine, MyPublishActivity.class, USED);

        click(waitForRow(activity, title));
        // The detail screen is started after the click is handled; peeking does not consume the
        // intent, so the next line can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(title, ((DetailEntity) detail.getParcelableExtra("entity")).getTitle());

        action(activity, title, R.id.layout_hire_item_publish);
        waitForToast("处理成功");
        // After "handled" the listing's status on the backend reads 2.
        assertEquals(2, myUsed().get(0).getStatus());
        // the refreshed row shows it handled: greyed out
        waitFor(() -> ((TextView) row(activity, title).findViewById(R.id.txt_title_item_main)).getCurrentTextColor() == 0xFF9EA0AB);

        action(activity, title, R.id.layout_top_item_publish);
        // The pin dialog starts with a count of 1; one tap on `img_add` makes it 2.
        Dialog top = shownDialog(R.id.layout_confirm);
        top.findViewById(R.id.img_add).performClick();
        assertEquals("2", ((TextView) top.findViewById(R.id.txt_count)).getText().toString());
        // Confirming creates the order that the failing WeChat Pay answer below is matched
        // against.
        top.findViewById(R.id.layout_confirm).performClick();
        settle();
        // WeChat is not installed: what it would hand back is a failure, and the order stays unpaid
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).get();
        PayResp resp = new PayResp();
        // `ERR_COMM` is the SDK's general failure code, so the screen takes the failure path.
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        wx.onResp(resp);
        waitForToast("支付失败");
        // `is_stick` stays 0 because the order was never paid.
        assertEquals(0, myUsed().get(0).getIs_stick());

        action(activity, title, R.id.layout_del_item_publish);
        // Delete asks first; only the confirm button below sends the request.
        Dialog confirm = shownDialog(R.id.txt_content_dialog);
        assertEquals("您确定要删除该发布信息吗？", ((TextView) confirm.findViewById(R.id.txt_content_dialog)).getText().toString());
        confirm.findViewById(R.id.layout_confirm_dialog).performClick();
        waitForToast("删除成功");
        assertTrue(myUsed().isEmpty());
        // Once the last item is gone, the page shows its no-data layout instead of the list.
        waitFor(() -> page(activity).findViewById(R.id.layout_no_data).isShown());
    }

    @Test
    public void myCollectionsShowWhatTheDetailCollectedAndRefreshAfterAnUncollect() {
        Seed.logIn(backend);
        String title = "2020 丰田凯美瑞 " + System.nanoTime();
        // The listing is published and its id kept, so its detail can be fetched below.
        int id = Seed.publish(Seed.CAR, Seed.car(title, "2"));
        Seed.logIn(backend);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id + "");
        // The detail screen is started by hand with the fetched entity and type `CAR`, as a list
        // would start it.
        Intent home = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DetailActivity.class);
        home.putExtra("entity", Seed.api().detail("https://cars.listings.example/car/detail", map).blockingFirst().getData());
        home.putExtra("type", CAR);
        DetailActivity seen = Robolectric.buildActivity(DetailActivity.class, home).setup().get();
        // Tapping the star on an uncollected listing collects it.
        seen.findViewById(R.id.layout_star_detail).performClick();
        waitForToast("收藏成功");

        Activity activity = openFromMine(R.id.layout_mcot_mine, MyCollectionActivity.class, CAR);
        click(waitForRow(activity, title));
        // The collections screen opens the detail for a result, so it can refresh when the detail
        // reports a change.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        // `isFromCollect` tells DetailActivity it was opened from the collections list.
        assertTrue(detail.getBooleanExtra("isFromCollect", false));
        DetailActivity again = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        again.findViewById(R.id.layout_star_detail).performClick();
        waitForToast("已取消收藏");
        // Uncollecting sets `RESULT_OK`; the separately built activities aren't linked, so the
        // result is handed to the list by hand on the next line.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, null);
        // The refresh after the result leaves the car tab empty.
        waitFor(() -> page(activity).findViewById(R.id.layout_no_data).isShown());
    }

    @Test
    public void aFailedLoadMoreOfMyPublishesAndCollectionsIsRetriedForTheSamePage() {
        Seed.logIn(backend);
        // Collect URLs indexed by type; only the entries for the two types looped over are used.
        String[] collect = {"https://hiring.listings.example/job/collect", null, "https://secondhand.listings.example/used/collect"};
        // 21 listings per type is one more than a first page of 20, so the last one only arrives
        // with a second load.
        for (int i = 0; i < 21; i++) {
            for (int type : new int[]{Seed.JOB, USED}) {
                HashMap<String, Object> params = Seed.used("第" + i + "件 " + System.nanoTime(), "1");
                if (type == Seed.JOB) {
                    // The job form's extra params are added to the second-hand params so the same
                    // builder serves both types.
                    params.put("pb", "11");
                    params.put("pc", "111");
                }
                HashMap<String, Object> id = new HashMap<>();
                id.put("id", Seed.publish(type, params) + "");
                // Each listing is also collected, so the collections screen has 21 per type as
                // well.
                assertEquals(200, Seed.api().collect(collect[type], id).blockingFirst().getCode());
            }
        }
        for (int type : new int[]{Seed.JOB, USED}) {
            for (int item : new int[]{R.id.layout_mpub_mine, R.id.layout_mcot_mine}) {
                // Runs for every pair of type and screen: publishes and collections, for jobs and
                // second-hand.
                Activity activity = openFromMine(item, item == R.id.layout_mpub_mine ? MyPublishActivity.class : MyCollectionActivity.class, type);
                RecyclerView list = page(activity).findViewById(R.id.recyclerView);
                waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
                // After a failed load-more the retry must ask for page 2 again. If the page
                // counter had moved on to 3, the answer would be empty and the count would stay at
                // 20 instead of reaching 21.
                failThenRetryLoadMore(list);
                waitFor(() -> list.getAdapter().getItemCount() == 21);
            }
        }
    }

    @Test
    public void handledAndPinnedAreToldAndDeleteAsksFirst() {
        Seed.logIn(backend);
        String title = "置顶的沙发" + System.nanoTime();
        int id = Seed.publish(Seed.USED, Seed.used(title, "3"));
        HashMap<String, Object> stick = new HashMap<>();
        stick.put("id", id + "");
        // Pins for one unit.
        stick.put("num", "1");
        assertEquals(200, Seed.api().top("https://secondhand.listings.example/used/stick", stick).blockingFirst().getCode());
        // The pay request reuses the pin map with the payment's own params added.
        stick.put("type", "used");
        stick.put("pro_name", "jg");
        PayEntity pay = Seed.api().pay("https://register.listings.example/pay/appPay", stick).blockingFirst().getData();
        // The backend is told the order was paid, keyed by the prepay id without its first two
        // characters; the assertion checks that an order matched.
        assertTrue(backend.markPaid(pay.getPrepayid().substring(2)));
        HashMap<String, Object> done = new HashMap<>();
        done.put("id", id + "");
        // Marks the listing handled, so the row opens with both states already set.
        Seed.api().complete("https://secondhand.listings.example/used/complete", done).blockingFirst();
        Activity activity = openFromMine(R.id.layout_mpub_mine, MyPublishActivity.class, USED);

        View row = waitForRow(activity, title);
        // A pinned row shows its pinned label.
        assertEquals("已置顶", ((TextView) row.findViewById(R.id.txt_top_item_publish)).getText().toString());
        action(activity, title, R.id.layout_top_item_publish);
        // A listing that is already pinned gets a toast instead of the pin dialog.
        assertEquals("该条已置顶", ShadowToast.getTextOfLatestToast());
        assertNull(shownDialog(R.id.layout_confirm));
        action(activity, title, R.id.layout_hire_item_publish);
        // An already handled listing is only told so, with no new request.
        assertEquals("已处理", ShadowToast.getTextOfLatestToast());

        action(activity, title, R.id.layout_del_item_publish);
        Dialog confirm = shownDialog(R.id.txt_content_dialog);
        // Cancel closes the confirmation without deleting, so the publish list still holds one
        // item.
        confirm.findViewById(R.id.layout_cancel_dialog).performClick();
        settle();
        assertEquals(1, myUsed().size());
    }
}

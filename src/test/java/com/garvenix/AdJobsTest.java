package com.garvenix;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvenix.activity.MainActivity;
import com.garvenix.activity.ad.ADCountryActivity;
import com.garvenix.activity.ad.ADEditBorderActivity;
import com.garvenix.activity.ad.ADEditStyleActivity;
import com.garvenix.activity.ad.ADFeatureActivity;
import com.garvenix.activity.ad.ADListActivity;
import com.garvenix.activity.ad.ADPayActivity;
import com.garvenix.activity.ad.ADPublishActivity;
import com.garvenix.activity.ad.ADStyleActivity;
import com.garvenix.entity.ad.ADListEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.ad.ADPublishEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33-J39: paid ads, from the Mine tab's ad entry. */
public class AdJobsTest extends AppTestCase {

    // ---- helpers ----

    /** An ad published through the app's ApiService by the logged-in user; paid when asked. */
    private static String publishAd(boolean paid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("package_id", "1");
        map.put("border_id", "1");
        map.put("blade_id", "1");
        map.put("banner", backend.url() + "/static/blank.png");
        map.put("content", "[{\"image\":\"" + backend.url() + "/static/blank.png\",\"style\":\"1\"},{\"text\":\"开业大酬宾\",\"style\":\"2\"}]");
        map.put("age", "0");
        map.put("sex", "0");
        map.put("features", "0");
        map.put("cb", "0");
        map.put("one_day_times", "1");
        map.put("pre_price", "1000");
        HttpResult<ADPublishEntity> result = Seed.api().adPublish(map).blockingFirst();
        assertEquals(result.getMsg(), 200, result.getCode());
        String order = result.getData().getOrder_number();
        if (paid) backend.markPaid(order);
        return order;
    }

    /** Mine tab → 投放广告, the way a logged-in user gets there. */
    private static ADListActivity openAdList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager_main)).setCurrentItem(3);
        settle();
        main.findViewById(R.id.layout_ad_mine).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ADListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ADListActivity.class, intent).setup().get();
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private final Map<Activity, Intent> requests = new HashMap<>();

    /** Builds the screen the caller just started for a result, with the caller's own intent. */
    private <T extends Activity> T open(Activity caller, Class<T> cls) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        T callee = Robolectric.buildActivity(cls, parcelled(started.intent)).setup().get();
        requests.put(callee, started.intent);
        return callee;
    }

    /** Hands a finished screen's result back to its caller. */
    private void back(Activity callee, Activity caller) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(requests.get(callee), shadowOf(callee).getResultCode(), parcelled(shadowOf(callee).getResultIntent()));
        settle();
    }

    /** Intents cross processes as parcels, so screens never share the objects they hand each other. */
    private static Intent parcelled(Intent intent) {
        if (intent == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(AdJobsTest.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    private static Object field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view, chooses 相册 and hands a small real JPEG back as the gallery's result. */
    private static void pickImage(Activity activity, View target) throws IOException {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        target.performClick();
        shownDialog(R.id.layout_photo_album).findViewById(R.id.layout_photo_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(24, pick.requestCode);
        File file = File.createTempFile("picked", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(32, 210, 183));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static void tapItem(RecyclerView list, int position, int childId) {
        waitFor(() -> item(list, position) != null);
        View view = childId == 0 ? item(list, position) : item(list, position).findViewById(childId);
        view.performClick();
        settle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- jobs ----

    @Test
    public void j33MyAdsListedWithBalanceAndShowingPausedAndRestarted() {
        Seed.logIn(backend);
        publishAd(true);
        ADListActivity activity = openAdList();
        RecyclerView recycler = list(activity, R.id.recyclerView_ad_l);
        waitFor(() -> item(recycler, 0) != null);
        View card = item(recycler, 0);
        assertEquals("剩余金额：$100.00", text(card, R.id.txt_remain_ad_l));
        assertEquals("暂停展示", text(card, R.id.txt_statu_item_ad_l));

        card.performLongClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.layout_long_click_item_ad_l).getVisibility());
        card.findViewById(R.id.layout_statu_item_ad_l).performClick();
        waitFor(() -> "已暂停展示".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> item(recycler, 0) != null && "开始展示".equals(text(item(recycler, 0), R.id.txt_statu_item_ad_l)));
        assertEquals(1, Seed.api().adList("1").blockingFirst().getData().get(0).getShow_status());

        item(recycler, 0).performLongClick();
        item(recycler, 0).findViewById(R.id.layout_statu_item_ad_l).performClick();
        waitFor(() -> "已开始展示".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(activity);
    }

    @Test
    public void j34PublishAnAdWithPackageCoverTemplateBorderTargetingAndBudget() throws Exception {
        Seed.logIn(backend);
        ADListActivity adList = openAdList();
        waitFor(() -> adList.findViewById(R.id.layout_no_data_ad_l).isShown());
        adList.findViewById(R.id.btn_publish_ad_l).performClick();
        Dialog notice = shownDialog(R.id.txt_protocol_dialog);
        notice.findViewById(R.id.txt_protocol_dialog).performClick();
        assertEquals("https://register.example/agree.html", shadowOf(adList).getNextStartedActivity().getDataString());
        notice.findViewById(R.id.layout_confirm_dialog).performClick();
        ADPublishActivity publish = open(adList, ADPublishActivity.class);

        RecyclerView packages = list(publish, R.id.recyclerView_ad_p);
        waitFor(() -> item(packages, 0) != null);
        assertEquals("展示一次 $0.05 点击一次 $0.50", text(item(packages, 0), R.id.txt_price_per_item_ad_ps));
        tapItem(packages, 0, 0);

        pickImage(publish, publish.findViewById(R.id.img_ad_p));
        waitFor(() -> field(publish, "url") != null);

        // template: pick 图文模板, look at it, fill it in, preview it
        publish.findViewById(R.id.layout_style_ad_p).performClick();
        ADStyleActivity styles = open(publish, ADStyleActivity.class);
        ViewPager pager = styles.findViewById(R.id.viewPager_ad_s);
        waitFor(() -> pager.getChildCount() > 0);
        View page = pager.getChildAt(0);
        assertEquals("免费使用", text(page, R.id.txt_price));
        page.findViewById(R.id.img_style).performClick();
        assertEquals(backend.url() + "/ad/blade/1.html", shadowOf(styles).getNextStartedActivity().getStringExtra("url"));
        page.findViewById(R.id.btn_use).performClick();
        ADEditStyleActivity edit = open(styles, ADEditStyleActivity.class);
        LinearLayout inputs = edit.findViewById(R.id.layout_content_ad_es);
        waitFor(() -> inputs.getChildCount() == 2);
        pickImage(edit, inputs.getChildAt(0));
        ((EditText) inputs.getChildAt(1)).setText("新店开业，全场八折");
        waitFor(() -> {
            edit.findViewById(R.id.txt_preview_ad_es).performClick();
            settle();
            Intent web = shadowOf(edit).getNextStartedActivity();
            return web != null && "预览效果".equals(web.getStringExtra("title"));
        });
        edit.findViewById(R.id.btn_finish_ad_es).performClick();
        back(edit, styles);
        back(styles, publish);
        assertEquals("图文模板", text(publish.getWindow().getDecorView(), R.id.txt_style_ad_p));

        publish.findViewById(R.id.layout_border_ad_p).performClick();
        ADEditBorderActivity borders = open(publish, ADEditBorderActivity.class);
        tapItem(list(borders, R.id.recyclerView_ad_eb), 1, 0);
        borders.findViewById(R.id.btn_use_ad_eb).performClick();
        back(borders, publish);
        assertEquals("金色边框", text(publish.getWindow().getDecorView(), R.id.txt_border_ad_p));

        // targeting: 女, 18~25岁, 洛杉矶, 学生
        publish.findViewById(R.id.layout_feature_ad_p).performClick();
        settle();
        Dialog targeting = shownDialog(R.id.viewPager_dialog);
        ViewPager tabs = targeting.findViewById(R.id.viewPager_dialog);
        tapItem(tabList(tabs, 0), 1, R.id.txt_ad_publish);
        tabs.setCurrentItem(1);
        tapItem(tabList(tabs, 1), 2, R.id.txt_ad_publish);
        tabs.setCurrentItem(2);
        tapItem(tabList(tabs, 2), 1, R.id.layout_add);
        ADCountryActivity country = open(publish, ADCountryActivity.class);
        tapItem(list(country, R.id.recyclerView_left_country), 0, 0);
        tapItem(list(country, R.id.recyclerView_middle_country), 1, 0);
        tapItem(list(country, R.id.recyclerView_right_country), 1, 0);
        country.findViewById(R.id.btn_confirm).performClick();
        back(country, publish);
        tabs.setCurrentItem(3);
        tapItem(tabList(tabs, 3), 1, R.id.layout_add);
        ADFeatureActivity features = open(publish, ADFeatureActivity.class);
        tapItem(list(features, R.id.recyclerView), 0, R.id.txt_ad_publish);
        features.findViewById(R.id.btn_confirm).performClick();
        back(features, publish);
        targeting.findViewById(R.id.layout_confirm).performClick();
        settle();

        publish.findViewById(R.id.img_add_ad_p).performClick();
        ((EditText) publish.findViewById(R.id.edt_money_ad_p)).setText("10");
        publish.findViewById(R.id.btn_hand_ad_p).performClick();
        waitFor(() -> shadowOf(publish).peekNextStartedActivityForResult() != null);
        ADPayActivity pay = open(publish, ADPayActivity.class);
        assertTrue(pay.getIntent().getBooleanExtra("isPublish", false));
        assertEquals("$105", text(pay.getWindow().getDecorView(), R.id.txt_pay_ad_p));

        ADListEntity ad = Seed.api().adList("1").blockingFirst().getData().get(0);
        assertEquals(2, ad.getStatus());
        assertEquals(1, ad.getSex());
        assertEquals("2", ad.getAge());
        assertEquals("1001", ad.getCb());
        assertEquals("1", ad.getFeatures());
        assertEquals(2, ad.getOne_day_times());
        assertEquals(1000, ad.getPre_price());
        assertEquals(2, ad.getBorder_id());
        assertEquals("新店开业，全场八折", ad.getContent().get(1).gettext());
        assertTrue(ad.getBanner().startsWith(backend.url() + "/upload/"));
    }

    private static RecyclerView tabList(ViewPager tabs, int position) {
        settle();
        Fragment fragment = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(position);
        return fragment.getView().findViewById(R.id.recyclerView);
    }
}

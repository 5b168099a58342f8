/*
 * Drives the paid-ad screens end to end under Robolectric against a test backend: each test logs
 * in and seeds ads through Seed, walks the screens by clicking real views, and then checks both
 * what the screens show and what the backend holds, read back through myAd(). A screen started for
 * a result is built by open(), which records its starting intent in requests so that back() can
 * later deliver the callee's result to the caller's matching request. Every intent passed between
 * screens goes through parcelled() first. A payment finishes when a PayResp is handed to
 * WXPayEntryActivity, and an order counts as paid only after backend.markPaid, so tests check the
 * unpaid state before marking. Amounts read from the backend are in cents and appear on screen in
 * dollars, so 10000 shows as $100.00.
 */
package com.garvenix;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvenix.activity.MainActivity;
import com.garvenix.activity.WebActivity;
import com.garvenix.activity.ad.ADAppendActivity;
import com.garvenix.activity.ad.ADClickItemActivity;
import com.garvenix.activity.ad.ADCountryActivity;
import com.garvenix.activity.ad.ADCreditActivity;
import com.garvenix.activity.ad.ADDetailActivity;
import com.garvenix.activity.ad.ADEditBorderActivity;
import com.garvenix.activity.ad.ADEditContentActivity;
import com.garvenix.activity.ad.ADEditSettingActivity;
import com.garvenix.activity.ad.ADEditStyleActivity;
import com.garvenix.activity.ad.ADFeatureActivity;
import com.garvenix.activity.ad.ADListActivity;
import com.garvenix.activity.ad.ADPayActivity;
import com.garvenix.activity.ad.ADPayItemActivity;
import com.garvenix.activity.ad.ADPaySuccessActivity;
import com.garvenix.activity.ad.ADPublishActivity;
import com.garvenix.activity.ad.ADPublishSuccessActivity;
import com.garvenix.activity.ad.ADStyleActivity;
import com.garvenix.entity.ADShowEntity;
import com.garvenix.entity.ad.ADListEntity;
import com.garvenix.entity.ad.ADPublishEntity;
import com.garvenix.entity.ad.AreaEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.ContantsHelper;
import com.garvenix.widget.CheckableTextView;
import com.garvenix.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33-J39: paid ads, from the Mine tab's ad entry; payment stays unpaid until a test marks the order paid. */
public class AdJobsTest extends AppTestCase {

    /**
     * Keyed by the screen that open() built, holding the intent that started it, so back() can
     * answer the right request; JUnit makes a new test instance per test method, so entries never
     * cross tests.
     */
    private final Map<Activity, Intent> requests = new HashMap<>();

    // ---- jobs ----

    @Test
    public void j33MyAdsListedWithBalanceAndShowingPausedAndRestarted() throws Exception {
        Seed.logIn(backend);
        // The true flag gives an ad that already holds its balance, which the card below shows as
        // $100.00.
        Seed.publishAd(backend, true);
        ADListActivity adList = openAdList();
        View card = firstCard(adList);
        // A balance of 10000 cents reads as $100.00, and the status action offers 暂停展示 because the
        // ad is currently showing.
        assertEquals("剩余金额：$100.00", text(card, R.id.txt_remain_ad_l));
        assertEquals("暂停展示", text(card, R.id.txt_statu_item_ad_l));

        // The status action sits inside the layout the long press reveals, so it has to be visible
        // before the click reaches it.
        card.performLongClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.layout_long_click_item_ad_l).getVisibility());
        click(card.findViewById(R.id.layout_statu_item_ad_l));
        waitFor(() -> "已暂停展示".equals(toast()));
        // The card is looked up again rather than reusing card, so the check reads whichever view
        // the list has bound after reloading.
        waitFor(() -> "开始展示".equals(text(firstCard(adList), R.id.txt_statu_item_ad_l)));
        // The backend stores paused as show_status 1 and showing as 2, as this assert and the one
        // after the restart pin down.
        assertEquals(1, myAd().getShow_status());

        firstCard(adList).performLongClick();
        click(firstCard(adList).findViewById(R.id.layout_statu_item_ad_l));
        waitFor(() -> "已开始展示".equals(toast()));
        assertEquals(2, myAd().getShow_status());
    }

    @Test
    public void j34PublishAnAdWithPackageCoverTemplateBorderTargetingAndBudget() throws Exception {
        Seed.logIn(backend);
        ADListActivity adList = openAdList();
        // With no ads yet the empty layout shows; waiting for it makes sure the list has loaded
        // before publishing starts.
        waitFor(() -> adList.findViewById(R.id.layout_no_data_ad_l).isShown());
        adList.findViewById(R.id.btn_publish_ad_l).performClick();
        // Publishing first shows a notice dialog; its protocol text opens the agreement page, and
        // only its confirm row starts the publish screen.
        Dialog notice = shownDialog(R.id.txt_protocol_dialog);
        notice.findViewById(R.id.txt_protocol_dialog).performClick();
        assertEquals("https://register.example/agree.html", shadowOf(adList).getNextStartedActivity().getDataString());
        notice.findViewById(R.id.layout_confirm_dialog).performClick();
        ADPublishActivity publish = open(adList, ADPublishActivity.class);

        RecyclerView packages = publish.findViewById(R.id.recyclerView_ad_p);
        waitFor(() -> item(packages, 0) != null);
        // The price line of the first package; tapping the whole row (child id 0) selects it.
        assertEquals("展示一次 $0.05 点击一次 $0.50", text(item(packages, 0), R.id.txt_price_per_item_ad_ps));
        tapItem(packages, 0, 0);
        pickImage(publish, publish.findViewById(R.id.img_ad_p));
        // The cover upload stores its URL in the screen's private url field, so the wait ends once
        // the upload has answered.
        waitFor(() -> field(publish, "url") != null);
        chooseTemplate(publish, "新店开业，全场八折");
        assertEquals("图文模板", text(publish.getWindow().getDecorView(), R.id.txt_style_ad_p));
        chooseBorder(publish, 1);
        assertEquals("金色边框", text(publish.getWindow().getDecorView(), R.id.txt_border_ad_p));

        // targeting: 女, 18~25岁, 洛杉矶, 学生
        publish.findViewById(R.id.layout_feature_ad_p).performClick();
        // Lets the targeting dialog fragment attach before shownDialog searches for it.
        settle();
        Dialog targeting = shownDialog(R.id.viewPager_dialog);
        ViewPager tabs = targeting.findViewById(R.id.viewPager_dialog);
        // Tab 0 item 1 is saved as sex 1 and tab 1 item 2 as age "2", as the asserts after payment
        // check.
        tapItem(tab(tabs, 0), 1, R.id.txt_ad_publish);
        tapItem(tab(tabs, 1), 2, R.id.txt_ad_publish);
        // The area and feature tabs choose through their add row, which starts a picker screen for
        // a result from publish rather than checking an item in place.
        tapItem(tab(tabs, 2), 1, R.id.layout_add);
        ADCountryActivity country = open(publish, ADCountryActivity.class);
        // The left, middle and right columns narrow the area step by step; this path is saved as
        // cb "1001".
        tapItem(country.findViewById(R.id.recyclerView_left_country), 0, 0);
        tapItem(country.findViewById(R.id.recyclerView_middle_country), 1, 0);
        tapItem(country.findViewById(R.id.recyclerView_right_country), 1, 0);
        country.findViewById(R.id.btn_confirm).performClick();
        // Returns the picked area to publish, where the dialog still open holds it until its
        // confirm.
        back(country, publish);
        tapItem(tab(tabs, 3), 1, R.id.layout_add);
        ADFeatureActivity features = open(publish, ADFeatureActivity.class);
        tapItem(features.findViewById(R.id.recyclerView), 0, R.id.txt_ad_publish);
        features.findViewById(R.id.btn_confirm).performClick();
        back(features, publish);
        targeting.findViewById(R.id.layout_confirm).performClick();
        settle();

        // Raises the daily count from 1 to 2, saved as one_day_times 2.
        publish.findViewById(R.id.img_add_ad_p).performClick();
        ((EditText) publish.findViewById(R.id.edt_money_ad_p)).setText("10");
        publish.findViewById(R.id.btn_hand_ad_p).performClick();
        ADPayActivity pay = open(publish, ADPayActivity.class);
        assertTrue(pay.getIntent().getBooleanExtra("isPublish", false));
        // $105 is $5 more than the $100 of the unbordered order in j35; j37 charges the same $5
        // when its settings switch to this gold border, border_id 2.
        assertEquals("$105", text(pay.getWindow().getDecorView(), R.id.txt_pay_ad_p));

        ADListEntity ad = myAd();
        // Submitting already stored the ad, with status 2 for unpaid; j35 shows it becoming 3 once
        // paid.
        assertEquals(2, ad.getStatus());
        assertEquals(1, ad.getSex());
        assertEquals("2", ad.getAge());
        assertEquals("1001", ad.getCb());
        assertEquals("1", ad.getFeatures());
        assertEquals(2, ad.getOne_day_times());
        assertEquals(1000, ad.getPre_price());
        assertEquals(2, ad.getBorder_id());
        // Content index 1 is the template's text input; index 0 holds its image.
        assertEquals("新店开业，全场八折", ad.getContent().get(1).gettext());
        assertTrue(ad.getBanner().startsWith(backend.url() + "/upload/"));
    }

    @Test
    public void j35PayByWeChatOrByCardWithRedPacketCodeStaysUnpaidUntilTheOrderIsMarkedPaid() throws Exception {
        // The first user's token is kept to read that user's red packet commission at the end, and
        // its red packet code is what the second user types.
        String friend = Seed.logIn(backend);
        String friendCode = Seed.api().redPacket().blockingFirst().getData().getCode();
        // A second login makes a different user the owner of the ad and the payer.
        Seed.logIn(backend);
        ADPublishEntity order = Seed.publishAd(backend, false);
        // The style and border names are set by hand so the pay screen has them to show, as a
        // publish flow would hand over.
        order.setStyle_name("图文模板");
        order.setBorder_name("无边框");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADPayActivity.class)
                .putExtra("entity", order).putExtra("isPublish", true).putExtra("package_id", "1");
        ADPayActivity pay = Robolectric.buildActivity(ADPayActivity.class, parcelled(intent)).setup().get();
        View root = pay.getWindow().getDecorView();
        // The unbordered order costs $100.
        assertEquals("$100", text(root, R.id.txt_pay_ad_p));
        pay.findViewById(R.id.btn_next_ad_p).performClick();
        settle();
        // ERR_COMM is WeChat's general failure code; the screen answers with 支付未成功 and stays open.
        weChatPayAnswers(BaseResp.ErrCode.ERR_COMM);
        assertEquals("支付未成功", toast());

        ((EditText) pay.findViewById(R.id.edt_code_ad_p)).setText("NOSUCH00");
        // An unknown code shows the invalid-code warning once the screen has checked it.
        waitFor(() -> pay.findViewById(R.id.txt_warn_ad_p).isShown());
        assertEquals("红包口令无效", text(root, R.id.txt_warn_ad_p));
        // typed now, the code reaches the order with the card payment only
        ((EditText) pay.findViewById(R.id.edt_code_ad_p)).setText(friendCode);
        // A valid code replaces the warning with the hint of a $5.00 gift.
        waitFor(() -> pay.findViewById(R.id.txt_hint_ad_p).isShown());
        assertEquals("使用红包口令可获赠$5.00", text(root, R.id.txt_hint_ad_p));
        // Card payment is chosen before next, so the code travels in the card screen's intent, as
        // the assert below checks.
        pay.findViewById(R.id.layout_credit_ad_p).performClick();
        pay.findViewById(R.id.btn_next_ad_p).performClick();
        ADCreditActivity card = open(pay, ADCreditActivity.class);
        assertEquals(friendCode, card.getIntent().getStringExtra("code"));
        payByCard(card);
        // Card payment is refused by toast; the card screen stays open and the ad stays at status
        // 2.
        waitFor(() -> "暂不支持银行卡支付，订单未支付".equals(toast()));
        assertFalse(card.isFinishing());
        assertEquals(2, myAd().getStatus());

        // The order must be marked paid before ERR_OK is handed back, otherwise no success screen
        // appears.
        assertTrue(backend.markPaid(order.getOrder_number()));
        weChatPayAnswers(BaseResp.ErrCode.ERR_OK);
        showsAndCloses(pay, ADPublishSuccessActivity.class);
        assertTrue(pay.isFinishing());
        // Once paid the ad moves to status 3 and holds a balance of 10000 cents, $100.
        assertEquals(3, myAd().getStatus());
        assertEquals(10000, myAd().getBalance());
        // Reading the list with the friend's token shows the commission, 1000, that the code's use
        // earned for the friend.
        ConfigHelper.set("token", friend);
        assertEquals(1000, Seed.api().redPacketList().blockingFirst().getData().get(0).getCommission());
    }

    @Test
    public void j36EditTheContentWithANewCover() throws Exception {
        Seed.logIn(backend);
        Seed.publishAd(backend, true);
        ADListActivity adList = openAdList();
        // editDialog returns the list because the list is what starts the edit screen for a
        // result.
        ADEditContentActivity edit = open(editDialog(adList, R.id.layout_content_dialog), ADEditContentActivity.class);
        assertEquals("图文模板", text(edit.getWindow().getDecorView(), R.id.txt_style_ad_ec));
        pickImage(edit, edit.findViewById(R.id.img_ad_ec));
        // The new cover's URL lands in the screen's private url_edit field once uploaded.
        waitFor(() -> field(edit, "url_edit") != null);
        edit.findViewById(R.id.btn_hand_ad_ec).performClick();
        waitFor(() -> "修改内容成功".equals(toast()));
        // The result goes back to the list first; then the backend's banner must equal the newly
        // uploaded URL.
        back(edit, adList);
        assertEquals(field(edit, "url_edit"), myAd().getBanner());
    }

    @Test
    public void j37EditTheSettingsWithAPaidBorderPaysTheDifference() throws Exception {
        Seed.logIn(backend);
        // The extra pairs set targeting at publish: age "2", cb "1001" and features "1,2", which
        // the dialog below must show as checked.
        Seed.publishAd(backend, true, "age", "2", "cb", "1001", "features", "1,2");
        ADListActivity adList = openAdList();
        ADEditSettingActivity settings = open(editDialog(adList, R.id.layout_setting_dialog), ADEditSettingActivity.class);
        View root = settings.getWindow().getDecorView();
        // Settings open with the saved budget of 10 dollars (pre_price 1000) and the daily count
        // of 1.
        assertEquals("10", text(root, R.id.edt_money_ad_es));
        assertEquals("1", text(root, R.id.txt_count_ad_es));
        settle();
        settings.findViewById(R.id.layout_feature_ad_es).performClick();
        settle();
        Dialog targeting = shownDialog(R.id.viewPager_dialog);
        ViewPager tabs = targeting.findViewById(R.id.viewPager_dialog);
        // checked needs both the label and the checked state at that position, so a list shifted
        // by one fails.
        assertTrue(checked(tab(tabs, 1), 2, "18~25岁"));
        assertTrue(checked(tab(tabs, 2), 1, "洛杉矶"));
        assertTrue(checked(tab(tabs, 3), 2, "上班族"));
        // Tab 0 item 2 is saved as sex 2.
        tapItem(tab(tabs, 0), 2, R.id.txt_ad_publish);
        targeting.findViewById(R.id.layout_confirm).performClick();
        settle();
        // Daily count 1 becomes 2 before the budget is raised to 20.
        settings.findViewById(R.id.img_add_ad_es).performClick();
        ((EditText) settings.findViewById(R.id.edt_money_ad_es)).setText("20");
        settings.findViewById(R.id.layout_border_ad_es).performClick();
        ADEditBorderActivity borders = open(settings, ADEditBorderActivity.class);
        // Border item 1 is the gold border, saved as border_id 2 once paid.
        tapItem(borders.findViewById(R.id.recyclerView_ad_eb), 1, 0);
        borders.findViewById(R.id.btn_use_ad_eb).performClick();
        back(borders, settings);
        settings.findViewById(R.id.btn_pay_ad_es).performClick();
        ADPayActivity pay = open(settings, ADPayActivity.class);
        // Only the border's $5 is charged; the budget and targeting changes add nothing, and the
        // red packet code row stays hidden for an edit.
        assertEquals("$5", text(pay.getWindow().getDecorView(), R.id.txt_pay_ad_p));
        assertEquals(View.GONE, pay.findViewById(R.id.layout_code_ad_p).getVisibility());
        // Before payment the backend already holds the new budget 2000, count 2, sex 2 and the
        // kept targeting, but the border is still 1 because a paid border waits for its order.
        ADListEntity ad = myAd();
        assertEquals(2000, ad.getPre_price());
        assertEquals(2, ad.getOne_day_times());
        assertEquals(2, ad.getSex());
        assertEquals("1001", ad.getCb());
        assertEquals("1,2", ad.getFeatures());
        assertEquals("2", ad.getAge());
        assertEquals(1, ad.getBorder_id());

        // The order number comes from the entity the settings screen handed the pay screen.
        backend.markPaid(((ADPublishEntity) pay.getIntent().getParcelableExtra("entity")).getOrder_number());
        weChatPayAnswers(BaseResp.ErrCode.ERR_OK);
        showsAndCloses(pay, ADPaySuccessActivity.class);
        // The payment result returns to settings, which then toasts success and finishes.
        back(pay, settings);
        assertEquals("修改广告配置成功", toast());
        assertTrue(settings.isFinishing());
        // Paid, so the gold border now applies.
        assertEquals(2, myAd().getBorder_id());
    }

    @Test
    public void j38TopUpStaysUnpaidUntilTheOrderIsMarkedPaid() throws Exception {
        Seed.logIn(backend);
        Seed.publishAd(backend, true);
        ADListActivity adList = openAdList();
        View card = firstCard(adList);
        card.performLongClick();
        click(card.findViewById(R.id.layout_append_item_ad_l));
        ADAppendActivity append = open(adList, ADAppendActivity.class);
        // The top-up screen shows the current balance of $100.
        assertEquals("$100", text(append.getWindow().getDecorView(), R.id.txt_money_ad_a));
        // The second preset fills the amount field with 200.
        append.findViewById(R.id.txt_append2_sel_ad_a).performClick();
        assertEquals("200", text(append.getWindow().getDecorView(), R.id.edt_append_ad_a));

        append.findViewById(R.id.btn_pay_ad_a).performClick();
        settle();
        weChatPayAnswers(BaseResp.ErrCode.ERR_COMM);
        assertEquals("支付未成功", toast());

        // A failed payment leaves the balance at 10000 cents.
        assertEquals(10000, myAd().getBalance());

        // The top-up order number is not on screen, so it is found as the newest order for the
        // stored phone number.
        assertTrue(backend.markPaid(backend.lastOrder(ConfigHelper.get("tel", ""))));
        weChatPayAnswers(BaseResp.ErrCode.ERR_OK);
        showsAndCloses(append, ADPaySuccessActivity.class);
        back(append, adList);
        // $100 balance plus the $200 top-up gives $300.00 once the list reloads.
        waitFor(() -> "剩余金额：$300.00".equals(text(firstCard(adList), R.id.txt_remain_ad_l)));
    }

    @Test
    public void j39DetailWithPreviewClickAndSpendRecords() throws Exception {
        // The owner's token is kept; the second login acts as another user who views the ad.
        String owner = Seed.logIn(backend);
        Seed.publishAd(backend, true);
        Seed.logIn(backend);
        // The viewer's nickname is what the click list must later show.
        String viewerName = Seed.api().uesrInfo(new HashMap<>()).blockingFirst().getData().getNickname();
        new URL(Seed.api().adShow(new HashMap<>()).blockingFirst().getData().getUrl()).openStream().close(); // the WebView opening the ad
        // Back to the owner before the detail screens are opened.
        ConfigHelper.set("token", owner);

        ADListActivity adList = openAdList();
        click(firstCard(adList));
        // The detail screen is started without a result, so it is built from the intent read by
        // started().
        ADDetailActivity detail = Robolectric.buildActivity(ADDetailActivity.class, parcelled(started(adList, ADDetailActivity.class))).setup().get();
        View root = detail.getWindow().getDecorView();
        assertEquals("$100", text(root, R.id.txt_cost_money_ad_d));
        // $100 less $0.50 for the one click and $0.05 for the one show leaves $99.45.
        assertEquals("$99.45", text(root, R.id.txt_remain_money_ad_d));
        assertEquals("200", text(root, R.id.txt_show_count_ad_d));
        assertEquals("20", text(root, R.id.txt_click_count_ad_d));
        // The real counts, 1次 each, come from the single fetch and open above.
        assertEquals("1次", text(root, R.id.txt_show_real_count_ad_d));
        assertEquals("1次", text(root, R.id.txt_click_real_count_ad_d));

        detail.findViewById(R.id.img_ad_d).performClick();
        // Tapping the cover opens a web preview of the ad.
        assertTrue(started(detail, WebActivity.class).getStringExtra("url").startsWith(backend.url() + "/ad/preview/"));

        detail.findViewById(R.id.layout_click_real_count_ad_d).performClick();
        ADClickItemActivity clicks = Robolectric.buildActivity(ADClickItemActivity.class, parcelled(started(detail, ADClickItemActivity.class))).setup().get();
        RecyclerView clickList = clicks.findViewById(R.id.recyclerView_ad_ci);
        waitFor(() -> item(clickList, 0) != null);
        assertEquals(1, clickList.getAdapter().getItemCount());
        assertEquals(viewerName, text(item(clickList, 0), R.id.txt_name_item_ad_ci));

        ArrayList<View> right = new ArrayList<>();
        // The charges entry is found by its text 消费记录 rather than by an id.
        root.findViewsWithText(right, "消费记录", View.FIND_VIEWS_WITH_TEXT);
        right.get(0).performClick();
        ADPayItemActivity charges = Robolectric.buildActivity(ADPayItemActivity.class, parcelled(started(detail, ADPayItemActivity.class))).setup().get();
        RecyclerView chargeList = charges.findViewById(R.id.recyclerView_ad_pi);
        waitFor(() -> item(chargeList, 1) != null);
        // The click's $0.50 charge is listed above the show's $0.05.
        assertEquals("-$0.50", text(item(chargeList, 0), R.id.txt_money_item_ad_pi));
        assertEquals("-$0.05", text(item(chargeList, 1), R.id.txt_money_item_ad_pi));
    }

    // ---- the checks the jobs rest on ----

    @Test
    public void publishStopsAtTheFirstMissingPartAndAtABudgetBelowADollarOrOneShow() throws Exception {
        Seed.logIn(backend);
        ADPublishActivity publish = Robolectric.buildActivity(ADPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ADPublishActivity.class)).setup().get();
        View submit = publish.findViewById(R.id.btn_hand_ad_p);
        RecyclerView packages = publish.findViewById(R.id.recyclerView_ad_p);
        // Waiting for the third package makes sure the list has loaded, since it is the one tapped
        // below.
        waitFor(() -> item(packages, 2) != null);
        submit.performClick();
        // Each click stops at the first missing part in this order: package, cover, template,
        // border, budget.
        assertEquals("请选择套餐", toast());
        tapItem(packages, 2, 0);
        submit.performClick();
        assertEquals("请先上传广告封面", toast());
        pickImage(publish, publish.findViewById(R.id.img_ad_p));
        waitFor(() -> field(publish, "url") != null);
        submit.performClick();
        assertEquals("请选择模板", toast());
        chooseTemplate(publish, "周末特价");
        submit.performClick();
        assertEquals("请选择边框", toast());
        chooseBorder(publish, 0);
        submit.performClick();
        assertEquals("请输入每日预算金额", toast());
        EditText money = publish.findViewById(R.id.edt_money_ad_p);
        money.setText("0");
        submit.performClick();
        assertEquals("每日预算金额必须大于0", toast());
        // Eleven digits fail the amount format check rather than being saved.
        money.setText("12345678901");
        submit.performClick();
        assertEquals("请输入正确格式的金额", toast());
        money.setText("1");
        submit.performClick();
        // With package 2, a $1 budget is below the price of one show and is refused.
        assertEquals("每日预算金额必须不小于展示一次的金额", toast());
        settle();
        // None of the refused submits created an ad.
        assertTrue(Seed.api().adList("1").blockingFirst().getData().isEmpty());
    }

    @Test
    public void editsWithNothingChangedSayContentUnchangedAndTopUpNeedsADollar() throws Exception {
        Seed.logIn(backend);
        Seed.publishAd(backend, true);
        ADListActivity adList = openAdList();
        ADEditContentActivity content = open(editDialog(adList, R.id.layout_content_dialog), ADEditContentActivity.class);
        content.findViewById(R.id.btn_hand_ad_ec).performClick();
        // Submitting unchanged content toasts 内容未修改 and closes the screen.
        assertEquals("内容未修改", toast());
        assertTrue(content.isFinishing());

        ADEditSettingActivity settings = open(editDialog(adList, R.id.layout_setting_dialog), ADEditSettingActivity.class);
        EditText money = settings.findViewById(R.id.edt_money_ad_es);
        money.setText("0");
        settings.findViewById(R.id.btn_pay_ad_es).performClick();
        assertEquals("每日预算金额必须大于0", toast());
        money.setText("12345678901");
        settings.findViewById(R.id.btn_pay_ad_es).performClick();
        assertEquals("请输入正确格式的金额", toast());
        money.setText("10");
        settings.findViewById(R.id.btn_pay_ad_es).performClick();
        // Setting the same budget of 10 counts as unchanged too.
        assertEquals("内容未修改", toast());
        assertTrue(settings.isFinishing());

        firstCard(adList).performLongClick();
        click(firstCard(adList).findViewById(R.id.layout_append_item_ad_l));
        ADAppendActivity append = open(adList, ADAppendActivity.class);
        append.findViewById(R.id.btn_pay_ad_a).performClick();
        // With no amount entered or chosen the top-up asks for one.
        assertEquals("输入其他金额", toast());
        ((EditText) append.findViewById(R.id.edt_append_ad_a)).setText("0");
        append.findViewById(R.id.btn_pay_ad_a).performClick();
        assertEquals("追加金额必须大于0", toast());
        ((EditText) append.findViewById(R.id.edt_append_ad_a)).setText("12345678901");
        append.findViewById(R.id.btn_pay_ad_a).performClick();
        assertEquals("请输入正确格式的金额", toast());
        settle();
        // None of the refused edits changed the budget or balance.
        assertEquals(1000, myAd().getPre_price());
        assertEquals(10000, myAd().getBalance());
    }

    @Test
    public void aPaidTemplateAndTheContentWithItTakeEffectWhenPaidAndAnUnpaidBorderIsNotBought() {
        Seed.logIn(backend);
        // An unpaid ad published with border_id 2.
        Seed.publishAd(backend, false, "border_id", "2");
        String id = "" + myAd().getId(), banner = myAd().getBanner();
        // An edit of the other settings with the same border answers code 200.
        assertEquals(200, Seed.api().adEditOther(Seed.adForm(backend, "id", id, "border_id", "2")).blockingFirst().getCode());
        // A content edit with template 2 and a new banner creates an order whose number is kept
        // for marking.
        String order = Seed.api().adEditContent(Seed.adForm(backend, "id", id, "border_id", "2", "blade_id", "2", "banner", banner + "?new"))
                .blockingFirst().getData().getOrder_number();
        // The banner stays as it was until that order is paid.
        assertEquals(banner, myAd().getBanner());
        assertTrue(backend.markPaid(order));
        // Paying the order applies the banner that came with the template.
        assertEquals(banner + "?new", myAd().getBanner());
        // The border from the unpaid publish shows is_buy 0 in the border list, so it was not
        // bought.
        assertEquals(0, Seed.api().borders().blockingFirst().getData().get(1).getIs_buy());
    }

    @Test
    public void aFailedLoadMoreOfTheAdsTheirClicksAndTheirChargesIsRetriedForTheSamePage() throws Exception {
        Seed.logIn(backend);
        // Twenty unpaid ads and then one paid; a page holds 20, so the 21st arrives only with load
        // more.
        for (int i = 0; i < 20; i++) Seed.publishAd(backend, false);
        Seed.publishAd(backend, true);
        // myAd() reads the newest ad, the paid one that the show loop and the screens below use.
        int id = myAd().getId();
        RecyclerView ads = openAdList().findViewById(R.id.recyclerView_ad_l);
        waitFor(() -> ads.getAdapter().getItemCount() == 20);
        failThenRetryLoadMore(ads);
        // After the failed load more is retried, the same page brings exactly one more ad, 21 in
        // all.
        waitFor(() -> ads.getAdapter().getItemCount() == 21);

        // ad/show takes turns among the running ads; each show of this one is opened: 21 clicks, 42 charges
        for (int clicks = 0, i = 0; clicks < 21 && i < 2000; i++) {
            // Only this ad's turns count: each is opened once, and the loop gives up after 2000
            // fetches if it never reaches 21 clicks.
            ADShowEntity shown = Seed.api().adShow(new HashMap<>()).blockingFirst().getData();
            if (shown.getId() != id) continue;
            new URL(shown.getUrl()).openStream().close();
            clicks++;
        }
        // The same intent carrying the ad id serves the clicks screen and then, after setClass,
        // the charges screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADClickItemActivity.class).putExtra("id", id);
        RecyclerView clicks = Robolectric.buildActivity(ADClickItemActivity.class, intent).setup().get().findViewById(R.id.recyclerView_ad_ci);
        // The first page holds 20 of the 21 clicks.
        waitFor(() -> clicks.getAdapter().getItemCount() == 20);
        failThenRetryLoadMore(clicks);
        waitFor(() -> clicks.getAdapter().getItemCount() == 21 && clicks.isShown());

        intent.setClass(RuntimeEnvironment.getApplication(), ADPayItemActivity.class);
        RecyclerView charges = Robolectric.buildActivity(ADPayItemActivity.class, intent).setup().get().findViewById(R.id.recyclerView_ad_pi);
        waitFor(() -> charges.getAdapter().getItemCount() == 20);
        failThenRetryLoadMore(charges);
        // Each open yields a show charge and a click charge, 42 in all; the retried second page
        // adds 20 to the first 20, giving 40.
        waitFor(() -> charges.getAdapter().getItemCount() == 40 && charges.isShown());
    }

    @Test
    public void aDistrictOfACityWithFewerDistrictsIsChosenAfterOneLowInALongerList() {
        // The area picker needs no login.
        ADCountryActivity country = Robolectric.buildActivity(ADCountryActivity.class).setup().get();
        tapItem(country.findViewById(R.id.recyclerView_left_country), 0, 0);
        tapItem(country.findViewById(R.id.recyclerView_middle_country), 1, 0);
        // Picks a district low in the longer district list of the second city before switching to
        // a city with fewer districts.
        tapItem(country.findViewById(R.id.recyclerView_right_country), 3, 0);
        tapItem(country.findViewById(R.id.recyclerView_middle_country), 2, 0);
        // The new pick within the shorter list must win; the result area is 纽约州.
        tapItem(country.findViewById(R.id.recyclerView_right_country), 0, 0);
        country.findViewById(R.id.btn_confirm).performClick();
        assertEquals("纽约州", ((AreaEntity) shadowOf(country).getResultIntent().getParcelableExtra("entity")).getArea());
    }

    @Test
    public void targetingClearedBackToUnlimitedIsSaved() throws Exception {
        Seed.logIn(backend);
        Seed.publishAd(backend, true, "age", "2", "cb", "1001", "features", "2");
        for (int tab = 3; tab > 0; tab--) { // 目标群体 cleared on its own page, then 区域 and 年龄 on their tabs
            // Each pass opens settings from the backend's current ad, so the earlier passes'
            // clearing is included.
            ADEditSettingActivity settings = editSettings(myAd());
            settle();
            settings.findViewById(R.id.layout_feature_ad_es).performClick();
            settle();
            Dialog targeting = shownDialog(R.id.viewPager_dialog);
            RecyclerView choices = tab(targeting.findViewById(R.id.viewPager_dialog), tab);
            if (tab == 3) {
                // With a feature already chosen, the add row sits at position 2.
                tapItem(choices, 2, R.id.layout_add);
                ADFeatureActivity features = open(settings, ADFeatureActivity.class);
                // Feature item 1 clears the choice back to unlimited on the feature page.
                tapItem(features.findViewById(R.id.recyclerView), 1, R.id.txt_ad_publish);
                features.findViewById(R.id.btn_confirm).performClick();
                back(features, settings);
            } else {
                // Area item 1 and age item 2 clear their tab back to unlimited.
                tapItem(choices, tab == 2 ? 1 : 2, R.id.txt_ad_publish);
            }
            targeting.findViewById(R.id.layout_confirm).performClick();
            settings.findViewById(R.id.btn_pay_ad_es).performClick();
            // Waits for the screen to finish after saving, then checks its toast.
            waitFor(settings::isFinishing);
            assertEquals("修改广告配置成功", toast());
        }
        ADListEntity ad = myAd();
        // Each cleared choice is stored as "0".
        assertEquals("0", ad.getFeatures());
        assertEquals("0", ad.getCb());
        assertEquals("0", ad.getAge());
    }

    @Test
    public void featuresAndAnAreaAreConfirmedWhenTheirListsFailedToLoad() throws Exception {
        Seed.logIn(backend);
        Seed.publishAd(backend, true);
        ADListEntity ad = myAd();
        // The cached lists are cleared so both screens must fetch them while the network is down.
        ContantsHelper.featuresList = null;
        ContantsHelper.countryList = null;
        ADFeatureActivity features;
        ADEditSettingActivity settings;
        // The network is restored in finally, so a failed wait does not leave it down for the rest
        // of the test.
        networkDown();
        try {
            features = Robolectric.buildActivity(ADFeatureActivity.class).setup().get();
            settings = editSettings(ad);
            waitFor(() -> "网络连接失败".equals(toast()));
            settle();
        } finally {
            networkUp();
        }
        // Confirming the features page still closes it though its list failed to load.
        features.findViewById(R.id.btn_confirm).performClick();
        assertTrue(features.isFinishing());

        settings.findViewById(R.id.layout_feature_ad_es).performClick();
        settle();
        Dialog targeting = shownDialog(R.id.viewPager_dialog);
        // The area tab's add row opens the picker, which works once the network is back.
        tapItem(tab(targeting.findViewById(R.id.viewPager_dialog), 2), 1, R.id.layout_add);
        ADCountryActivity country = open(settings, ADCountryActivity.class);
        tapItem(country.findViewById(R.id.recyclerView_left_country), 0, 0);
        tapItem(country.findViewById(R.id.recyclerView_middle_country), 1, 0);
        tapItem(country.findViewById(R.id.recyclerView_right_country), 1, 0);
        country.findViewById(R.id.btn_confirm).performClick();
        back(country, settings);
        targeting.findViewById(R.id.layout_confirm).performClick();
        settings.findViewById(R.id.btn_pay_ad_es).performClick();
        waitFor(settings::isFinishing);
        assertEquals("修改广告配置成功", toast());
        // The area picked after the failed load is saved as cb "1001".
        assertEquals("1001", myAd().getCb());
    }

    @Test
    public void theTargetingDialogIsShownAgainWhenTheScreenIsRecreated() {
        Seed.logIn(backend);
        Seed.publishAd(backend, true);
        // The controller is kept because recreate is called on it.
        ActivityController<ADEditSettingActivity> controller = Robolectric.buildActivity(ADEditSettingActivity.class, settingsIntent(myAd())).setup();
        controller.get().findViewById(R.id.layout_feature_ad_es).performClick();
        settle();
        // Recreating destroys and rebuilds the activity, as a configuration change would.
        controller.recreate();
        settle();
        // The targeting dialog fragment under the tag "" must be showing again on the rebuilt
        // screen.
        assertTrue(((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("")).getDialog().isShowing());
    }

    @Test
    public void aCameraPhotoWhoseUploadFailsLeavesNoLoadingDialog() throws Exception {
        Seed.logIn(backend);
        Seed.publishAd(backend, true);
        ADPublishActivity publish = Robolectric.buildActivity(ADPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ADPublishActivity.class)).setup().get();
        // The same camera failure is checked on the publish screen, the content editor and, below,
        // the template editor.
        takePhotoWhileTheNetworkIsDown(publish, publish.findViewById(R.id.img_ad_p));
        ADEditContentActivity content = Robolectric.buildActivity(ADEditContentActivity.class, parcelled(
                new Intent(RuntimeEnvironment.getApplication(), ADEditContentActivity.class).putExtra("entity", myAd()))).setup().get();
        takePhotoWhileTheNetworkIsDown(content, content.findViewById(R.id.img_ad_ec));
        ADEditStyleActivity style = Robolectric.buildActivity(ADEditStyleActivity.class, parcelled(new Intent(RuntimeEnvironment.getApplication(),
                ADEditStyleActivity.class).putExtra("entity", Seed.api().styles().blockingFirst().getData().get(0)))).setup().get();
        LinearLayout inputs = style.findViewById(R.id.layout_content_ad_es);
        waitFor(() -> inputs.getChildCount() == 2);
        // Child 0 of the template editor's inputs is its image input.
        takePhotoWhileTheNetworkIsDown(style, inputs.getChildAt(0));
    }

    // ---- helpers ----

    /** The logged-in user's newest ad as the backend holds it. */
    private static ADListEntity myAd() {
        // Page "1", index 0: the newest ad of the logged-in user.
        return Seed.api().adList("1").blockingFirst().getData().get(0);
    }

    /** Mine tab → 投放广告, the way a logged-in user gets there. */
    private static ADListActivity openAdList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager_main)).setCurrentItem(3);
        settle();
        main.findViewById(R.id.layout_ad_mine).performClick();
        // The list is started without a result, so its intent is read and checked before the list
        // is built with it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ADListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ADListActivity.class, intent).setup().get();
    }

    private static View firstCard(ADListActivity adList) {
        RecyclerView recycler = adList.findViewById(R.id.recyclerView_ad_l);
        // Waits until the list has bound its first row.
        waitFor(() -> item(recycler, 0) != null);
        return item(recycler, 0);
    }

    /** Long-press the first ad → 编辑 → the chosen row of ADEditDialog; returns the list, which starts the screen. */
    private static ADListActivity editDialog(ADListActivity adList, int row) throws InterruptedException {
        View card = firstCard(adList);
        card.performLongClick();
        click(card.findViewById(R.id.layout_edit_item_ad_l));
        // shownDialog finds the dialog holding that row's id.
        shownDialog(row).findViewById(row).performClick();
        return adList;
    }

    /** ADStyleActivity → 图文模板 (its page opens blade_url) → ADEditStyleActivity: image, text, preview, finish. */
    private void chooseTemplate(ADPublishActivity publish, String words) throws IOException {
        publish.findViewById(R.id.layout_style_ad_p).performClick();
        ADStyleActivity styles = open(publish, ADStyleActivity.class);
        ViewPager pager = styles.findViewById(R.id.viewPager_ad_s);
        // Pages appear only once the templates have loaded.
        waitFor(() -> pager.getChildCount() > 0);
        View page = pager.getChildAt(0);
        assertEquals("免费使用", text(page, R.id.txt_price));
        page.findViewById(R.id.img_style).performClick();
        // Tapping the template image opens its page in the web screen.
        assertEquals(backend.url() + "/ad/blade/1.html", started(styles, WebActivity.class).getStringExtra("url"));
        page.findViewById(R.id.btn_use).performClick();
        ADEditStyleActivity edit = open(styles, ADEditStyleActivity.class);
        LinearLayout inputs = edit.findViewById(R.id.layout_content_ad_es);
        waitFor(() -> inputs.getChildCount() == 2);
        View finish = edit.findViewById(R.id.btn_finish_ad_es);
        finish.performClick();
        // Finishing before any image is uploaded is refused.
        assertEquals("当前还有图片没有上传", toast());
        pickImage(edit, inputs.getChildAt(0));
        // The upload is asynchronous, so finish is clicked again until the toast moves from the
        // missing image to the missing text.
        waitFor(() -> {
            finish.performClick();
            return "当前还有内容没有输入".equals(toast());
        });
        ((EditText) inputs.getChildAt(1)).setText(words);
        edit.findViewById(R.id.txt_preview_ad_es).performClick();
        Intent preview = started(edit, WebActivity.class);
        assertEquals("预览效果", preview.getStringExtra("title"));
        // The preview URL is served under the backend's preview path.
        assertTrue(preview.getStringExtra("url").startsWith(backend.url() + "/ad/preview/"));
        finish.performClick();
        // Results go back in turn, editor to template list and template list to publish, so each
        // caller receives its callee's answer.
        back(edit, styles);
        back(styles, publish);
    }

    private void chooseBorder(ADPublishActivity publish, int position) {
        publish.findViewById(R.id.layout_border_ad_p).performClick();
        ADEditBorderActivity borders = open(publish, ADEditBorderActivity.class);
        // Position 0 is no border and 1 the gold border, as j34 and the checks tests use them.
        tapItem(borders.findViewById(R.id.recyclerView_ad_eb), position, 0);
        borders.findViewById(R.id.btn_use_ad_eb).performClick();
        back(borders, publish);
    }

    /** Card holder, auto-dashed number, CVV, the expiry picker (after a look at the CVV help) and 支付. */
    private static void payByCard(ADCreditActivity card) throws InterruptedException {
        ((EditText) card.findViewById(R.id.edt_name_ad_c)).setText("ZHANG SAN");
        EditText number = card.findViewById(R.id.edt_number_ad_c);
        // Typed a character at a time so the dash formatting runs on each keystroke; 16 digits
        // become 19 characters in four groups.
        for (char c : "4111111111111111".toCharArray()) number.append(String.valueOf(c));
        assertEquals("4111-1111-1111-1111", number.getText().toString());
        ((EditText) card.findViewById(R.id.edt_cvv_ad_c)).setText("123");
        click(card.findViewById(R.id.img_question_ad_c));
        // The CVV help dialog is dismissed by its confirm before the expiry picker is opened.
        shownDialog(R.id.layout_confirm_dialog).findViewById(R.id.layout_confirm_dialog).performClick();
        click(card.findViewById(R.id.layout_time_ad_c));
        card.findViewById(R.id.tv_finish).performClick();
        // The expiry reads as two digits, a slash and two digits.
        assertTrue(text(card.getWindow().getDecorView(), R.id.txt_time_ad_c).matches("\\d\\d/\\d\\d"));
        click(card.findViewById(R.id.btn_pay_ad_c));
    }

    /** What the WeChat app hands back to WXPayEntryActivity after a payment attempt. */
    private static void weChatPayAnswers(int errCode) {
        // Only create() runs, since onResp is called directly with the answer.
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        callback.onResp(resp);
        settle();
    }

    /** Builds the screen the caller just started for a result, with the caller's own intent. */
    private <T extends Activity> T open(Activity caller, Class<T> cls) {
        // The queue is only peeked until the wanted screen shows up;
        // getNextStartedActivityForResult then removes it. The component check skips intents
        // without one.
        waitFor(() -> shadowOf(caller).peekNextStartedActivityForResult() != null
                && shadowOf(caller).peekNextStartedActivityForResult().intent.getComponent() != null
                && cls.getName().equals(shadowOf(caller).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        T callee = Robolectric.buildActivity(cls, parcelled(started.intent)).setup().get();
        // Kept for back(), which needs the intent the caller used for this request.
        requests.put(callee, started.intent);
        return callee;
    }

    /** The screen the activity has just started (without a result), once it has. */
    private static Intent started(Activity activity, Class<? extends Activity> cls) {
        // Peeks until the wanted screen starts, then removes that intent from the queue.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null && shadowOf(activity).peekNextStartedActivity().getComponent() != null
                && cls.getName().equals(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName()));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Hands a finished screen's result back to its caller. */
    private void back(Activity callee, Activity caller) {
        // The callee must have finished, or it has no result to hand back yet.
        assertTrue(callee.isFinishing());
        // The result intent is parcelled too, so the caller gets its own copy and the code and
        // data the callee set.
        shadowOf(caller).receiveResult(requests.get(callee), shadowOf(callee).getResultCode(), parcelled(shadowOf(callee).getResultIntent()));
        settle();
    }

    /** Intents cross processes as parcels, so screens never share the objects they hand each other. */
    private static Intent parcelled(Intent intent) {
        // The callee may have set no result data, in which case there is nothing to copy.
        if (intent == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Reading restarts at the beginning of what was just written.
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            // The test class loader lets the app's own Parcelable extras be read back from the
            // copy.
            copy.setExtrasClassLoader(AdJobsTest.class.getClassLoader());
            return copy;
        } finally {
            // The parcel goes back to its pool whether or not the copy succeeds.
            parcel.recycle();
        }
    }

    /** Taps the view, chooses 相册 and hands a small real JPEG back as the gallery's result. */
    private static void pickImage(Activity activity, View target) throws IOException {
        // Storage permission is granted so the tap goes straight to the photo source dialog.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        target.performClick();
        shownDialog(R.id.layout_photo_album).findViewById(R.id.layout_photo_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The album is started with request code 24.
        assertEquals(24, pick.requestCode);
        File file = File.createTempFile("picked", ".jpg");
        writeJpeg(file);
        // The temp file's Uri is handed back as the gallery's chosen image.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static RecyclerView tab(ViewPager tabs, int position) {
        tabs.setCurrentItem(position);
        settle();
        // After settling, the page's fragment has a view holding its choices list.
        return ((FragmentPagerAdapter) tabs.getAdapter()).getItem(position).getView().findViewById(R.id.recyclerView);
    }

    /** Whether the targeting tab shows this choice, checked, at this position. */
    private static boolean checked(RecyclerView tab, int position, String label) {
        waitFor(() -> item(tab, position) != null);
        CheckableTextView choice = item(tab, position).findViewById(R.id.txt_ad_publish);
        // Both the label and the checked state must match.
        return label.equals(choice.getText().toString()) && choice.isChecked();
    }

    /** The success screen the activity has just started: it shows, and its button closes it. */
    private static <T extends Activity> void showsAndCloses(Activity starter, Class<T> cls) {
        T success = Robolectric.buildActivity(cls, started(starter, cls)).setup().get();
        // Both success screens close with the same button id.
        success.findViewById(R.id.btn_finish_ad_ps).performClick();
        assertTrue(success.isFinishing());
    }

    private static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A row not yet bound has no holder, so callers wait on null.
        return holder == null ? null : holder.itemView;
    }

    private static void tapItem(RecyclerView list, int position, int childId) {
        waitFor(() -> item(list, position) != null);
        // Child id 0 means the whole row.
        View view = childId == 0 ? item(list, position) : item(list, position).findViewById(childId);
        view.performClick();
        // Lets the click's effects run before the caller's next step.
        settle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // The latest toast's text, null when none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    private static Object field(Object target, String name) {
        try {
            // Only fields declared on the exact class are found, not inherited ones.
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    /** The settings editor as ADListActivity opens it for this ad. */
    private static Intent settingsIntent(ADListEntity ad) {
        // Parcelled so the screen gets a copy of the ad, as it would when started by the list.
        return parcelled(new Intent(RuntimeEnvironment.getApplication(), ADEditSettingActivity.class).putExtra("entity", ad));
    }

    private static ADEditSettingActivity editSettings(ADListEntity ad) {
        return Robolectric.buildActivity(ADEditSettingActivity.class, settingsIntent(ad)).setup().get();
    }

    /** Taps the view, chooses 拍照 and hands the camera's photo back while the network is down: its upload fails and leaves no loading dialog. */
    private static void takePhotoWhileTheNetworkIsDown(Activity activity, View target) throws IOException {
        // BasicHelper.permissons are granted so the tap reaches the photo source dialog.
        shadowOf(activity.getApplication()).grantPermissions(BasicHelper.permissons);
        target.performClick();
        shownDialog(R.id.layout_take_photo).findViewById(R.id.layout_take_photo).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // The screen keeps the camera's target path in cameraPath; a real JPEG is written there as
        // the camera would.
        writeJpeg(new File((String) field(activity, "cameraPath")));
        // Clears older toasts so an earlier failure message cannot end the wait below.
        ShadowToast.reset();
        networkDown();
        try {
            // The camera hands back no data; the photo is the file at cameraPath.
            shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
            waitFor(() -> "网络连接失败".equals(toast()));
            settle();
        } finally {
            networkUp();
        }
        // shownDialog answers null when no loading indicator dialog is left showing.
        assertEquals(null, shownDialog(R.id.avi));
    }
}

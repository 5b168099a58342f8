/*
 * Drives MainActivity's news, notice and Mine pages, the help chat in FeedBackActivity, the
 * red-packet screens and the push service against the test backend, and checks what they show and
 * start. The helpers walk the view tree for the texts and the list that are actually shown, build
 * a fresh MainActivity on a page, read the posted notifications from the Robolectric
 * NotificationManager, and make raw HTTP GETs with a token header. State is shared through static
 * fields and settings: the session token in ConfigHelper, the cached ContantsHelper.newsTypeList
 * that the news tests null so categories are fetched again, and the MyApplication.BACKEND system
 * property, which one test points elsewhere and then restores.
 */
package com.garvenix;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvenix.activity.FeedBackActivity;
import com.garvenix.activity.HelperActivity;
import com.garvenix.activity.MainActivity;
import com.garvenix.activity.RedPacketActivity;
import com.garvenix.activity.RewardActivity;
import com.garvenix.activity.WebActivity;
import com.garvenix.adapter.MainViewPagerAdapter;
import com.garvenix.adapter.VoiceAdapter;
import com.garvenix.application.MyApplication;
import com.garvenix.entity.MyVoiceEntity;
import com.garvenix.fragment.main.NewsFragment;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.helper.ContantsHelper;
import com.garvenix.tcpsocket.BackService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J40 news, J41 notices, J42 push, J43 red packets, J44 help bot, J45 the Mine tab's other items. */
public class InfoJobsTest extends AppTestCase {

    /**
     * Page indexes of viewPager_main; page 0 is the first page, passed to main(0).
     */
    private static final int NEWS = 1, INFO = 2, MINE = 3;

    /** The texts of the shown TextViews under the view. */
    private static List<String> texts(View view) {
        // Depth-first and in child order, so the list follows the order of the views on screen.
        List<String> out = new ArrayList<>();
        // A view that is not shown adds nothing, and neither does anything under it, so text on
        // hidden pages and panels is left out.
        if (!view.isShown()) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The shown list under the view. */
    private static RecyclerView list(View view) {
        // Returns the first shown RecyclerView in depth-first order, or null when there is none.
        if (view instanceof RecyclerView && view.isShown()) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static MainActivity main(int tab) {
        // Each call builds a new activity, so state from an earlier screen does not carry over.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager_main)).setCurrentItem(tab);
        return main;
    }

    /** The Mine tab's item: the screen it starts. */
    private static Intent fromMine(int itemId) {
        MainActivity main = main(MINE);
        // Returns null if the click starts no activity.
        click(main.findViewById(itemId));
        return shadowOf(main).getNextStartedActivity();
    }

    /** Another user buys an ad with this red-packet code and pays; the session stays the code owner's. */
    private static void useCode(String code) {
        // The code owner's token is saved first, since the logIn below replaces it.
        String token = (String) ConfigHelper.get("token", "");
        Seed.logIn(backend);
        // The other user's ad order, at pre_price 100, is paid with the code, and the backend then
        // marks it paid so the code counts as used.
        String order = Seed.publishAd(backend, false, "pre_price", "100").getOrder_number();
        HashMap<String, Object> pay = new HashMap<>();
        pay.put("pro_name", "jg");
        pay.put("order_number", order);
        pay.put("code", code);
        assertEquals(200, Seed.api().adPay(pay).blockingFirst().getCode());
        assertTrue(backend.markPaid(order));
        ConfigHelper.set("token", token);
    }

    private static String get(String path, String token) throws Exception {
        // A plain GET, outside the app's own client, with the session token in a "token" header.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/" + path).openConnection();
        c.setRequestProperty("token", token);
        // HttpURLConnection throws an IOException here for an error status, so a failed request
        // fails the test, and a waitFor calling it would see that exception.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static List<Notification> notifications() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getAllNotifications();
    }

    private static String text(Notification n) {
        // Gives "title: text", the form the tests compare against.
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private static List<String> chat(FeedBackActivity activity) {
        List<String> out = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recyclerView_feedback);
        // The content of each chat entry in adapter order, the greeting first.
        for (MyVoiceEntity e : ((VoiceAdapter) list.getAdapter()).getData()) out.add(e.getContent());
        return out;
    }

    private static void send(FeedBackActivity activity, String content) {
        ((EditText) activity.findViewById(R.id.edt_content_feedback)).setText(content);
        activity.findViewById(R.id.img_send_feedback).performClick();
    }

    @Test
    public void newsByCategoryOpensTheArticle() {
        // Drops the cached category list so the categories are fetched from the backend again.
        ContantsHelper.newsTypeList = null;
        MainActivity main = main(NEWS);
        RecyclerView types = main.findViewById(R.id.recyclerView_news);
        // The backend offers three categories, and the first one's list loads without a tap.
        waitFor(() -> types.getChildCount() == 3);
        assertEquals("本地新闻", ((TextView) types.getChildAt(0).findViewById(R.id.txt_type_news)).getText().toString());
        View news = main.findViewById(R.id.frameLayout_news);
        waitFor(() -> texts(news).contains("地铁线路周末部分停运"));
        assertTrue(texts(news).contains("342人浏览"));

        // Selecting the second category replaces the list, so the first category's article must be
        // gone.
        types.getChildAt(1).performClick();
        waitFor(() -> texts(news).contains("新学年留学签证申请提示"));
        assertFalse(texts(news).contains("地铁线路周末部分停运"));
        list(news).getChildAt(0).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        // The article opens in WebActivity at the backend's page for that news item.
        assertEquals(backend.url() + "/news/3.html", article.getStringExtra("url"));
        assertTrue(texts(Robolectric.buildActivity(WebActivity.class, article).setup().get()).contains("新闻详情"));

        View again = main(NEWS).findViewById(R.id.frameLayout_news);//a new MainActivity, as a login starts, shows the first category
        waitFor(() -> texts(again).contains("地铁线路周末部分停运"));
    }

    @Test
    public void newsListsComeBackOnceWhenTheScreenIsRecreated() {
        // Drops the cached categories, as above.
        ContantsHelper.newsTypeList = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewPager_main)).setCurrentItem(NEWS);
        View before = controller.get().findViewById(R.id.frameLayout_news);
        waitFor(() -> texts(before).contains("地铁线路周末部分停运"));
        // recreate destroys the activity and builds a new one, so the later lookups go through
        // controller.get() again.
        controller.recreate();
        ((ViewPager) controller.get().findViewById(R.id.viewPager_main)).setCurrentItem(NEWS);
        ViewGroup news = controller.get().findViewById(R.id.frameLayout_news);
        waitFor(() -> texts(news).contains("地铁线路周末部分停运"));
        // The news frame still holds 3 children after the recreate, so lists attached a second
        // time would fail this check.
        assertEquals(3, news.getChildCount());
    }

    @Test
    public void noticesAreListedThenMarkedRead() throws Exception {
        String token = Seed.logIn(backend);
        // The backend counts one unread notice before the notice page is opened.
        assertTrue(get("notice/index", token).contains("\"unread\":1"));
        MainActivity main = main(INFO);
        waitFor(() -> texts(main).contains("欢迎加入简购生活"));
        // Showing the list on the notice page makes the backend report the notice as read.
        waitFor(() -> get("notice/index", token).contains("\"unread\":0"));
    }

    @Test
    public void pushServiceGetsAClientIdBindsItAndTurnsNoticesIntoNotifications() throws Exception {
        Seed.logIn(backend);
        Application app = RuntimeEnvironment.getApplication();
        // Counts the heartbeat broadcasts that the service sends over LocalBroadcastManager.
        AtomicInteger beats = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                beats.incrementAndGet();
            }
        }, new IntentFilter("org.feng.heart_beat_ACTION"));
        // MainActivity binds the push service only when there is a session, as the last test
        // checks.
        main(0);
        // the system starts the service MainActivity bound and hands its binder to the connection
        ServiceController<BackService> service = Robolectric.buildService(BackService.class).create();
        shadowOf(app).getBoundServiceConnections().get(0).onServiceConnected(new ComponentName(app, BackService.class),
                service.get().onBind(new Intent(app, BackService.class)));
        try {
            // The notice that already exists becomes the first notification.
            waitFor(() -> notifications().size() == 1);
            assertEquals("简购生活: 欢迎加入简购生活", text(notifications().get(0)));
            assertTrue(beats.get() > 0);

            // a notice made while connected is pushed at once
            useCode(Seed.api().redPacket().blockingFirst().getData().getCode());
            waitFor(() -> notifications().size() == 2);
            assertTrue(texts(notifications()).contains("简购生活: 好友使用了您的红包口令，您获得了佣金"));
        } finally {
            // Destroys the service even when an assertion fails, so it keeps running into no other
            // test.
            service.destroy();
        }
    }

    private static List<String> texts(List<Notification> notifications) {
        List<String> out = new ArrayList<>();
        for (Notification n : notifications) out.add(text(n));
        return out;
    }

    @Test
    public void redPacketCodeAndRewards() {
        Seed.logIn(backend);
        // Fetches the current user's red-packet code; useCode then has another user pay with it.
        String code = Seed.api().redPacket().blockingFirst().getData().getCode();
        useCode(code);
        Intent intent = fromMine(R.id.txt_red_mine);
        RedPacketActivity red = Robolectric.buildActivity(RedPacketActivity.class, intent).setup().get();
        waitFor(() -> code.equals(((TextView) red.findViewById(R.id.txt_code_rp)).getText().toString()));
        // One use of the code earns $10.00.
        assertEquals("$10.00", ((TextView) red.findViewById(R.id.txt_money_rp)).getText().toString());
        red.findViewById(R.id.layout_share_rp).performClick();
        // Sharing only opens the dialog.
        assertNotNull(shownDialog(R.id.txt_content_dialog));

        red.findViewById(R.id.layout_money_rp).performClick();
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class, shadowOf(red).getNextStartedActivity()).setup().get();
        assertEquals("$10.00", ((TextView) reward.findViewById(R.id.txt_money_rw)).getText().toString());
        assertEquals("$10.00", ((TextView) reward.findViewById(R.id.txt_remain_money_rw)).getText().toString());
        // The reward list shows the $10.00 entry once it has loaded.
        waitFor(() -> texts(reward).contains("+$10.00"));
        assertTrue(texts(reward).toString(), texts(reward).stream().anyMatch(t -> t.endsWith("使用了你的口令红包")));
    }

    @Test
    public void helpBotAnswersFromTheDataFile() {
        Intent intent = fromMine(R.id.txt_feedback_mine);
        FeedBackActivity bot = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        // The chat opens with two messages, the greeting first.
        waitFor(() -> chat(bot).size() == 2);
        assertEquals("您好，欢迎使用简购生活。", chat(bot).get(0));
        send(bot, "怎么置顶？");
        // Each question adds two entries, the question and then the answer looked up for it.
        waitFor(() -> chat(bot).size() == 4);
        assertEquals("怎么置顶？", chat(bot).get(2));
        assertEquals("在“我的发布”中点击“置顶”，选择天数并完成支付即可置顶。", chat(bot).get(3));
        // The input is cleared after sending.
        assertEquals("", ((EditText) bot.findViewById(R.id.edt_content_feedback)).getText().toString());
    }

    @Test
    public void mineHelpPrivacyRateAndShare() {
        // Each fromMine call builds its own MainActivity and returns the intent of the screen it
        // started.
        Intent help = fromMine(R.id.txt_helper_mine);
        assertTrue(String.join("", texts(Robolectric.buildActivity(HelperActivity.class, help).setup().get())).contains("问：怎么置顶？"));
        Intent privacy = fromMine(R.id.txt_private_mine);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://www.app-site.example/static/private.html", privacy.getDataString());
        assertEquals("market://details?id=com.garvenix", fromMine(R.id.txt_evaluate_mine).getDataString());
        MainActivity main = main(MINE);
        click(main.findViewById(R.id.txt_share_mine));
        // The share item only opens a dialog with the coming-soon text.
        Dialog share = shownDialog(R.id.txt_content_dialog);
        assertEquals("敬请期待", ((TextView) share.findViewById(R.id.txt_content_dialog)).getText().toString());
    }

    @Test
    public void failedNewsCategoriesAreLoadedAgainOnReturnToTheTab() {
        ContantsHelper.newsTypeList = null;
        MainActivity main;
        // Points the app at a local port where no server is expected, so the category request
        // fails, and the finally block puts the test backend back.
        System.setProperty(MyApplication.BACKEND, "http://127.0.0.1:1");
        try {
            main = main(NEWS);
            ViewPager pager = main.findViewById(R.id.viewPager_main);
            NewsFragment news = (NewsFragment) ((MainViewPagerAdapter) pager.getAdapter()).getItem(NEWS);
            // Waits for the fragment's isLoadFailed flag rather than for a view.
            waitFor(() -> news.isLoadFailed);
        } finally {
            System.setProperty(MyApplication.BACKEND, backend.url());
        }
        RecyclerView types = main.findViewById(R.id.recyclerView_news);
        // No categories are shown after the failure.
        assertEquals(0, types.getChildCount());
        ViewPager pager = main.findViewById(R.id.viewPager_main);
        // Leaving the news page and coming back makes the fragment fetch the categories again, now
        // from the restored backend.
        pager.setCurrentItem(0);
        pager.setCurrentItem(NEWS);
        waitFor(() -> types.getChildCount() == 3);
    }

    @Test
    public void emptyOrUnansweredChatMessages() {
        FeedBackActivity bot = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        waitFor(() -> chat(bot).size() == 2);
        // A whitespace-only message is rejected with a toast.
        send(bot, "   ");
        assertEquals("请输入聊天内容", ShadowToast.getTextOfLatestToast());
        // settle lets any queued work run, and the chat must still hold only the two opening
        // messages.
        settle();
        assertEquals(2, chat(bot).size());
        // A question the data has no answer for gets the default reply.
        send(bot, "今天天气怎么样");
        waitFor(() -> chat(bot).size() == 4);
        assertEquals("暂无信息", chat(bot).get(3));
    }

    @Test
    public void pushMessageWithoutTitleShowsNothingAndNoSessionNoPush() {
        Application app = RuntimeEnvironment.getApplication();
        main(0);
        // Without a session MainActivity binds no service.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        Seed.logIn(backend);
        main(0);
        // After logIn the new MainActivity binds once.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // A message without a title produces no notification, while the next one with only a title
        // does, so exactly one appears.
        broadcasts.sendBroadcast(new Intent("org.feng.message_ACTION").putExtra("message", "{\"type\":\"say\",\"content\":\"hi\"}"));
        broadcasts.sendBroadcast(new Intent("org.feng.message_ACTION").putExtra("message", "{\"title\":\"新消息\"}"));
        waitFor(() -> notifications().size() == 1);
        assertEquals("简购生活: 新消息", text(notifications().get(0)));
    }
}

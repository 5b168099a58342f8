/*
 * Robolectric tests for the five publish forms (job, rental, second-hand, shop, car), the pin
 * payment and the result screen. A test opens a form from MainActivity's publish dialog and fills
 * it: it types text, adds media by answering the gallery, camera and recorder intents with
 * `receiveResult`, and picks values in the three-column dialogs and the wheel picker. It then
 * publishes and follows PublishResultActivity to the DetailActivity intent, comparing the stored
 * entity and the list API's first page with what was entered. Views are found by their resource
 * name, so the same helpers and `assertChecksInOrder` serve each form through its id suffix.
 * Activities are built one by one, so every result between them is passed on by hand.
 */
package com.garvenix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.garvenix.activity.DetailActivity;
import com.garvenix.activity.MainActivity;
import com.garvenix.activity.PublishResultActivity;
import com.garvenix.activity.car.PCTradeActivity;
import com.garvenix.activity.car.PCTypeActivity;
import com.garvenix.activity.car.PublishCarActivity;
import com.garvenix.activity.car.PublishCarInfoActivity;
import com.garvenix.activity.ershou.PublishErShouActivity;
import com.garvenix.activity.job.PublishJobActivity;
import com.garvenix.activity.rent.PublishRentHouseActivity;
import com.garvenix.activity.zhuanrang.PublishShopActivity;
import com.garvenix.activity.zhuanrang.ZhuanRangListActivity;
import com.garvenix.entity.DetailEntity;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.PublishResultEntity;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.tcvideo.ui.TCVideoRecordActivity;
import com.garvenix.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welderia.library.net.DataThrowable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;

import io.reactivex.Observable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24-J30: the publish forms with photos and video, the pin payment and the result screen. */
public class PublishJobsTest extends AppTestCase {

    @Before
    public void grant() {
        // Granted before each test, so the camera, storage and audio checks in the forms and the
        // recorder pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    // ---- driving the screens ----

    /** Logs in, taps MainActivity's publish button and the given item of PublishDialog; returns the started intent. */
    private static Intent fromPublishDialog(int itemId) {
        // Logs in before MainActivity is built, so the forms open with the stored phone number
        // already set.
        Seed.logIn(backend);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_publish_main).performClick();
        // The dialog's items may get their listeners after it shows; a tap made earlier would do
        // nothing, so the wait also requires a listener.
        waitFor(() -> shownDialog(itemId) != null && shownDialog(itemId).findViewById(itemId).hasOnClickListeners());
        shownDialog(itemId).findViewById(itemId).performClick();
        // Consumes the started intent; `start` then checks that it targets the expected screen.
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Fails early with a clear message when a tap opened some other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View view(Activity a, String name) {
        // Resolves the id by its XML name at run time, so helpers can build names such as
        // "edt_title_" plus a form's suffix.
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    private static void type(Activity a, String name, String text) {
        ((EditText) view(a, name)).setText(text);
    }

    private static String text(Activity a, String name) {
        return ((TextView) view(a, name)).getText().toString();
    }

    private static String hint(Activity a, String name) {
        return ((TextView) view(a, name)).getHint().toString();
    }

    private static void click(Activity a, String name) {
        view(a, name).performClick();
    }

    private static RecyclerView.ViewHolder item(RecyclerView rv, int position) {
        // A RecyclerView built under Robolectric has no size until it is measured and laid out.
        // Here the width is exactly 1080 and the height at most 1920, and only items bound within
        // that space get a ViewHolder, so a position further down fails the assertion below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no item " + position, holder);
        return holder;
    }

    /** Taps the grid's add cell and the given item of TakePhotoDialog; returns the request the form started. */
    private static Intent addMedia(Activity form, String grid, int dialogItem) {
        RecyclerView rv = (RecyclerView) view(form, grid);
        // The add cell is the adapter's last item, after any media already added.
        item(rv, rv.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.iv_photo).performClick();
        shownDialog(dialogItem).findViewById(dialogItem).performClick();
        // Consumes the request the form started, so the caller can answer that exact intent.
        return shadowOf(form).getNextStartedActivityForResult().intent;
    }

    private static void waitForMedia(Activity form, String grid, int count) {
        RecyclerView rv = (RecyclerView) view(form, grid);
        // The add cell stays at the end, so `count` pieces of media make `count + 1` items; for
        // example one photo gives 2.
        waitFor(() -> rv.getAdapter().getItemCount() == count + 1);
    }

    /** A small real JPEG file. */
    private static File jpeg() throws Exception {
        // A new temp file each time, so each pick hands the form a distinct path.
        File file = File.createTempFile("pick", ".jpg");
        writeJpeg(file);
        return file;
    }

    /** Picks a photo from the gallery (request 24): the gallery hands back a file Uri. */
    private static void pickPhoto(Activity form, String grid, int count) throws Exception {
        Intent pick = addMedia(form, grid, R.id.layout_photo_album);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery answer carries the picked file's Uri as the intent's data.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
        waitForMedia(form, grid, count);
    }

    /** Takes a photo with the camera (request 22): the camera writes to the file it was given. */
    private static void takePhoto(Activity form, String grid, int count) throws Exception {
        Intent capture = addMedia(form, grid, R.id.layout_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The JPEG is written to the file named in `EXTRA_OUTPUT` before the result is sent; the
        // camera answer itself carries no data.
        writeJpeg(fileOf(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
        waitForMedia(form, grid, count);
    }

    /** Records a video through TCVideoRecordActivity: the device's capture writes a small MP4, the recorder uploads it and its cover. */
    private static void recordVideo(Activity form, String grid, int count) throws Exception {
        Intent record = addMedia(form, grid, R.id.layout_video_album);
        // The recorder is built from the intent the form started, with the extras the form put on
        // it.
        TCVideoRecordActivity recorder = start(TCVideoRecordActivity.class, record);
        recorder.findViewById(R.id.btn_record_tcv).performClick();
        // Recording asks the device's video capture for a result, which the test answers itself.
        Intent capture = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        try (OutputStream out = new FileOutputStream(fileOf(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)))) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1',
                    0, 0, 0, 16, 'm', 'd', 'a', 't', 1, 2, 3, 4, 5, 6, 7, 8});
        }
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, null);
        // The recorder finishes only after its upload is done, which is why the test waits on
        // `isFinishing`.
        waitFor(recorder::isFinishing);
        assertEquals(TCVideoRecordActivity.RESULT_RECORD, shadowOf(recorder).getResultCode());
        // The form gets the recorder's own result intent, with the code `RESULT_RECORD` in place
        // of `RESULT_OK`.
        shadowOf(form).receiveResult(record, TCVideoRecordActivity.RESULT_RECORD, shadowOf(recorder).getResultIntent());
        waitForMedia(form, grid, count);
    }

    /** Picks the given positions, level by level, in a three-column dialog (JobDialog, AddressDialog). */
    private static void pickLevels(int... positions) {
        // The i-th position is picked in the i-th column, so `pickLevels(1, 0)` chooses only two
        // levels and `pickLevels(0)` only the first.
        int[] columns = {R.id.rv_left, R.id.rv_middle, R.id.rv_right};
        for (int i = 0; i < positions.length; i++) {
            int column = columns[i];
            // A column fills only after a tap in the column before it, so each level waits until
            // its adapter has items.
            waitFor(() -> shownDialog(column) != null && ((RecyclerView) shownDialog(column).findViewById(column)).getAdapter().getItemCount() > 0);
            settle(); // the region dialog ignores taps less than 500 ms apart
            item(shownDialog(column).findViewById(column), positions[i]).itemView.performClick();
        }
    }

    /** Chooses an option in the bottom picker (OptionsPickerView) once it shows, and confirms. */
    private static void pickOption(Activity a, int position) {
        // The picker is added to the activity's views once it opens, so the wait also covers it
        // not existing yet.
        waitFor(() -> a.findViewById(R.id.options1) != null && a.findViewById(R.id.options1).isShown());
        ((WheelView) a.findViewById(R.id.options1)).setCurrentItem(position);
        // The choice takes effect only when `tv_finish` confirms it; setting the wheel alone
        // changes nothing in the form.
        a.findViewById(R.id.tv_finish).performClick();
    }

    /** Taps publish and returns the PublishResultActivity the form opens. */
    private static PublishResultActivity publish(Activity form, String button) {
        click(form, button);
        // A successful publish finishes the form and starts the result screen, which is taken from
        // the form's started intents.
        waitFor(form::isFinishing);
        return start(PublishResultActivity.class, shadowOf(form).getNextStartedActivity());
    }

    /** Waits until the latest activity started for a result is the given screen; returns its intent. */
    private static Intent startedForResult(Activity from, Class<?> screen) {
        // `latestIs` only peeks, so the wait does not consume intents; this method takes the one
        // it found.
        waitFor(() -> latestIs(from, screen));
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    private static boolean latestIs(Activity from, Class<?> screen) {
        // Both the null check and the class comparison peek at the same latest request.
        return shadowOf(from).peekNextStartedActivityForResult() != null
                && screen.getName().equals(shadowOf(from).peekNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Follows the result screen's 查看详情 to the new listing's detail, as the backend answers it; returns what DetailActivity gets. */
    private static DetailEntity shownDetail(PublishResultActivity result) {
        click(result, "btn_detail_pr");
        Intent detail = startedForResult(result, DetailActivity.class);
        // Different defaults, -1 and -2, make a type extra that is missing on both intents fail
        // instead of matching.
        assertEquals(result.getIntent().getIntExtra("type", -1), detail.getIntExtra("type", -2));
        DetailEntity entity = detail.getParcelableExtra("entity");
        // The detail must be for the id the publish answer returned, not just a listing with the
        // same title.
        assertEquals(((PublishResultEntity) result.getIntent().getParcelableExtra("entity")).getId(), entity.getId());
        return entity;
    }

    /** The first page of a list as JSON text (the raw answer when the app's Gson types can't take it). */
    private static String listed(Observable<? extends HttpResult<?>> list) {
        try {
            // Callers only search the text with `contains`, so any shape of the first page will
            // do.
            return new Gson().toJson(list.blockingFirst().getData());
        } catch (DataThrowable e) {
            return e.getData();
        }
    }

    private static HashMap<String, Object> page1() {
        HashMap<String, Object> params = new HashMap<>();
        // Page numbers are sent as the string "1" in these list requests.
        params.put("page", "1");
        return params;
    }

    // ---- J24-J28: the five forms ----

    @Test
    public void j24PublishAJob() throws Exception {
        PublishJobActivity form = start(PublishJobActivity.class, fromPublishDialog(R.id.layout_pub_job));
        type(form, "edt_title_pj", "招聘中餐厨师 J24");
        type(form, "edt_content_pj", "包吃住，月休四天");
        // One photo is needed before the job form will publish.
        pickPhoto(form, "recyclerView_pj", 1);
        type(form, "edt_salary_pj", "4500");
        click(form, "layout_job_pj");
        // The first entry at each of the three levels gives the job text asserted below; the
        // address pick works the same way for the city.
        pickLevels(0, 0, 0);
        click(form, "layout_address_pj");
        pickLevels(0, 0, 0);
        assertEquals("中餐厨师", text(form, "txt_job_pj"));
        assertEquals("洛杉矶", text(form, "txt_address_pj"));
        // The phone field starts with the number the login stored under "tel".
        assertEquals(ConfigHelper.get("tel", ""), text(form, "edt_tel_pj"));
        PublishResultActivity result = publish(form, "btn_publish_pj");

        assertEquals("您的招聘信息已发布成功！", text(result, "txt_info_pr"));
        DetailEntity stored = shownDetail(result);
        assertEquals("招聘中餐厨师 J24", stored.getTitle());
        assertEquals("包吃住，月休四天", stored.getContent());
        assertEquals(4500, stored.getPrice());
        // The five fields are joined with spaces, so one assertion shows them all when any of them
        // differs.
        assertEquals("餐饮 厨师 中餐厨师 美国 洛杉矶", stored.getPa() + " " + stored.getPb() + " " + stored.getPc() + " " + stored.getCa() + " " + stored.getCc());
        assertEquals(1, stored.getImages().size());
        BufferedImage uploaded = ImageIO.read(new URL(stored.getImages().get(0).getImage())); // the picked photo, as written (compress=1: the server keeps a small copy)
        // Width and height are compared as one "WxH" string, so a failure shows both.
        assertEquals("1200x900", uploaded.getWidth() + "x" + uploaded.getHeight());
        // The new listing must also show on the first page of the public job list.
        assertTrue(listed(Seed.api().jobList(page1())).contains("招聘中餐厨师 J24"));
    }

    @Test
    public void j25PublishARentalWithAVideo() throws Exception {
        PublishRentHouseActivity form = start(PublishRentHouseActivity.class, fromPublishDialog(R.id.layout_pub_rent));
        type(form, "edt_title_prh", "整租两室一厅 J25");
        type(form, "edt_content_prh", "近地铁，拎包入住");
        // The video is added first, so it is image 0 (type 2) and the photo picked next is image 1
        // (type 1); the counts go 1, then 2.
        recordVideo(form, "recyclerView_prh", 1);
        pickPhoto(form, "recyclerView_prh", 2);
        // The role stored as 1 below follows from this tap.
        click(form, "txt_personal_prh");
        click(form, "layout_job_prh");
        // The option at position 1 becomes the category stored in `pa`.
        pickOption(form, 1);
        click(form, "layout_address_prh");
        // The second entry at the middle level chooses the state, whose first city is taken.
        pickLevels(0, 1, 0);
        type(form, "edt_salary_prh", "2300");
        PublishResultActivity result = publish(form, "btn_publish_prh");

        assertEquals("您的房屋租赁信息已发布成功！", text(result, "txt_info_pr"));
        DetailEntity stored = shownDetail(result);
        assertEquals("整租两室一厅 J25", stored.getTitle());
        // The stored price 2300 is the typed text read back as a number.
        assertEquals("合租 纽约州 纽约 1 2300", stored.getPa() + " " + stored.getCb() + " " + stored.getCc() + " " + stored.getRole() + " " + stored.getPrice());
        assertEquals(2, stored.getImages().get(0).getType());
        assertTrue(stored.getImages().get(0).getVideo().endsWith(".mp4"));
        assertEquals(1, stored.getImages().get(1).getType());
        assertTrue(listed(Seed.api().rentList(page1())).contains("整租两室一厅 J25"));
    }

    @Test
    public void regionDialogEmptiesItsCitiesWhenTheCountryChanges() {
        // The region dialog is reached through the rental form, the only one this test needs.
        PublishRentHouseActivity form = start(PublishRentHouseActivity.class, fromPublishDialog(R.id.layout_pub_rent));
        click(form, "layout_address_prh");
        // The second country and its first state fill the right column with that state's cities.
        pickLevels(1, 0);
        // Picking the first country again has to empty the right column, so no city of the other
        // country stays selectable.
        pickLevels(0);
        assertEquals(0, ((RecyclerView) shownDialog(R.id.rv_right).findViewById(R.id.rv_right)).getAdapter().getItemCount());
    }

    @Test
    public void aVideoRecordedWhileTheRecorderWasRecreatedIsUploaded() throws Exception {
        Seed.logIn(backend);
        // The recorder is built on its own, with no form behind it; only its own handling of the
        // result is checked.
        ActivityController<TCVideoRecordActivity> recorder = Robolectric.buildActivity(TCVideoRecordActivity.class).setup();
        recorder.get().findViewById(R.id.btn_record_tcv).performClick();
        Intent capture = shadowOf(recorder.get()).getNextStartedActivityForResult().intent;
        try (OutputStream out = new FileOutputStream(fileOf(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)))) {
            // Any bytes will do here; the recorder only has to upload the file it finds.
            out.write(new byte[]{0, 0, 0, 8, 'm', 'd', 'a', 't'});
        }
        // After `recreate()` the controller holds the new instance, and the result is delivered to
        // it on the next line.
        recorder.recreate();// the system recreates the screen while the camera app is in front
        shadowOf(recorder.get()).receiveResult(capture, Activity.RESULT_OK, null);
        waitFor(recorder.get()::isFinishing);
        // The new instance still uploads and finishes with `RESULT_RECORD`.
        assertEquals(TCVideoRecordActivity.RESULT_RECORD, shadowOf(recorder.get()).getResultCode());
    }

    @Test
    public void j26PublishASecondHandItemWithAVideo() throws Exception {
        PublishErShouActivity form = start(PublishErShouActivity.class, fromPublishDialog(R.id.layout_pub_es));
        type(form, "edt_title_pes", "九成新婴儿车 J26");
        type(form, "edt_content_pes", "用了三个月，自提");
        // Video only, so image 0 is the video (type 2).
        recordVideo(form, "recyclerView_pes", 1);
        type(form, "edt_salary_pes", "80");
        click(form, "layout_job_pes");
        pickOption(form, 3);
        click(form, "layout_address_pes");
        // The third city of the first state.
        pickLevels(0, 0, 1);
        PublishResultActivity result = publish(form, "btn_publish_pes");

        assertEquals("您的闲置二手信息已发布成功！", text(result, "txt_info_pr"));
        DetailEntity stored = shownDetail(result);
        assertEquals("九成新婴儿车 J26", stored.getTitle());
        assertEquals("母婴用品 旧金山 80", stored.getPa() + " " + stored.getCc() + " " + stored.getPrice());
        assertEquals(2, stored.getImages().get(0).getType());
        assertTrue(listed(Seed.api().esList("https://secondhand.classifieds.example/used/lists", page1())).contains("九成新婴儿车 J26"));
    }

    @Test
    public void j27PublishAShopTransferFromItsList() throws Exception {
        Seed.logIn(backend);
        ZhuanRangListActivity list = Robolectric.buildActivity(ZhuanRangListActivity.class).setup().get();
        // The shop list opens its form for a result, so it can reload after a publish.
        list.findViewById(R.id.img_publish_zl).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        PublishShopActivity form = start(PublishShopActivity.class, open);
        type(form, "edt_title_ps", "奶茶店转让 J27");
        type(form, "edt_content_ps", "客流稳定，设备齐全");
        takePhoto(form, "recyclerView_ps", 1);
        click(form, "img_contact_ps"); // 电话面议: no price
        assertEquals(View.GONE, ((View) view(form, "edt_salary_ps").getParent()).getVisibility()); // the price row goes
        click(form, "layout_job_ps");
        // The second entry at the middle category level gives the `pc` value asserted below.
        pickLevels(0, 1, 0);
        click(form, "layout_address_ps");
        pickLevels(0, 0, 0);
        PublishResultActivity result = publish(form, "btn_publish_ps");

        assertEquals("您的生意转让信息已发布成功！", text(result, "txt_info_pr"));
        DetailEntity stored = shownDetail(result);
        // With price left to contact, the stored price is 0.
        assertEquals("奶茶店转让 J27 奶茶店 0", stored.getTitle() + " " + stored.getPc() + " " + stored.getPrice());
        // The form's `RESULT_OK` is handed back to the list by hand, which makes the list reload.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        RecyclerView rv = list.findViewById(R.id.recyclerView_zl);
        waitFor(() -> rv.getAdapter().getItemCount() > 0
                && new Gson().toJson(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()).contains("奶茶店转让 J27"));
    }

    @Test
    public void j28PublishACarThroughTheAgentAndInfoScreens() throws Exception {
        PCTypeActivity type = start(PCTypeActivity.class, fromPublishDialog(R.id.layout_pub_car));
        // The car flow passes through three screens before the form, each started for a result
        // from the one before.
        type.findViewById(R.id.img_agent_pc).performClick();
        Intent toTrade = shadowOf(type).getNextStartedActivityForResult().intent;
        PCTradeActivity trade = start(PCTradeActivity.class, toTrade);
        trade.findViewById(R.id.img_rent_pc).performClick();
        Intent toInfo = shadowOf(trade).getNextStartedActivityForResult().intent;
        // The info screen is built from the trade screen's intent, so the choices made there reach
        // it.
        PublishCarInfoActivity info = start(PublishCarInfoActivity.class, toInfo);
        click(info, "layout_year_pc");
        PopupWindow years = shownPopup();
        // The year popup is shown as a PopupWindow, so its list is taken from the popup's content
        // view.
        item(years.getContentView().findViewById(R.id.recyclerView_salary), 6).itemView.performClick(); // 2020
        assertEquals("2020年", text(info, "txt_year_pc"));
        ((android.widget.SeekBar) info.findViewById(R.id.seekBar)).setProgress(15);
        click(info, "layout_brand_pc");
        pickOption(info, 0);
        click(info, "layout_type_pc");
        pickOption(info, 0);
        click(info, "layout_setting_pc");
        pickOption(info, 1);
        click(info, "btn_next_pc");
        // Next starts the form for a result, carrying year, brand, model and trim as extras.
        Intent toForm = shadowOf(info).getNextStartedActivityForResult().intent;
        PublishCarActivity form = start(PublishCarActivity.class, toForm);
        // The title is prefilled from the year and the brand and model picked above.
        assertEquals("2020年 ToyotaCamry", text(form, "edt_title_pc"));
        assertEquals("SE", text(form, "txt_set_pc"));
        type(form, "edt_title_pc", text(form, "edt_title_pc") + " 月租 J28");
        type(form, "edt_content_pc", "一手车，按月起租");
        recordVideo(form, "recyclerView_pc", 1);
        type(form, "edt_salary_pc", "900");
        click(form, "layout_address_pc");
        // The third state's second city, asserted below as `cc`.
        pickLevels(0, 2, 1);
        PublishResultActivity result = publish(form, "btn_publish_pc");
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode()); // the car screens close behind it
        shadowOf(info).receiveResult(toForm, Activity.RESULT_OK, null);
        shadowOf(trade).receiveResult(toInfo, shadowOf(info).getResultCode(), null);
        shadowOf(type).receiveResult(toTrade, shadowOf(trade).getResultCode(), null);
        assertTrue(info.isFinishing() && trade.isFinishing() && type.isFinishing());

        assertEquals("您的车辆信息已发布成功！", text(result, "txt_info_pr"));
        DetailEntity stored = shownDetail(result);
        // Seven fields are joined into one string; the mileage comes from the seek bar set above.
        assertEquals("2020 Toyota Camry SE 3.0 1 2", stored.getYear() + " " + stored.getPa() + " " + stored.getPb() + " " + stored.getPc()
                + " " + stored.getMile() + " " + stored.getType() + " " + stored.getRole());
        assertEquals("达拉斯", stored.getCc());
        assertTrue(listed(Seed.api().carList("https://cars.classifieds.example/car/lists", page1())).contains("2020年 ToyotaCamry 月租 J28"));
    }

    @Test
    public void carInfoDropsTheTypeAndSettingOfAnEarlierChoice() {
        // A bare intent: no personal or rent extras, since only the dependent choices are under
        // test.
        PublishCarInfoActivity info = start(PublishCarInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PublishCarInfoActivity.class));
        click(info, "layout_brand_pc");
        pickOption(info, 0); // Toyota
        click(info, "layout_type_pc");
        pickOption(info, 0); // Camry
        click(info, "layout_setting_pc");
        // A trim is chosen, so clearing it can be seen on the next model change.
        pickOption(info, 0);
        click(info, "layout_type_pc");
        pickOption(info, 1); // Corolla
        // Choosing another model clears the trim chosen for the first.
        assertEquals("", text(info, "txt_setting_pc"));
        click(info, "layout_brand_pc");
        pickOption(info, 1); // Honda
        // Choosing another brand clears the model.
        assertEquals("", text(info, "txt_type_pc"));
    }

    // ---- J29 pin, J30 result ----

    @Test
    public void j29PinPaymentThatFailsLeavesTheListingPublishedButNotPinned() throws Exception {
        PublishErShouActivity form = start(PublishErShouActivity.class, fromPublishDialog(R.id.layout_pub_es));
        type(form, "edt_title_pes", "置顶测试台灯 J29");
        type(form, "edt_content_pes", "全新未拆封");
        pickPhoto(form, "recyclerView_pes", 1);
        type(form, "edt_salary_pes", "35");
        click(form, "layout_job_pes");
        pickOption(form, 1);
        click(form, "layout_address_pes");
        pickLevels(0, 0, 0);
        // The pin switch shows the pin section, whose count starts at 1 and goes to 2 after one
        // tap on `img_add_pes`.
        click(form, "img_switch_top_pes");
        assertEquals(View.VISIBLE, view(form, "layout_top_pes").getVisibility());
        click(form, "img_add_pes");
        assertEquals("2", text(form, "txt_count_pes"));
        click(form, "btn_publish_pes");
        settle();
        // The listing is already published, but the form stays open until WeChat Pay answers.
        assertFalse(form.isFinishing()); // published, now waiting for WeChat Pay

        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        // WXPayEntryActivity is built without `setup()`; only `onResp` is needed to deliver the
        // failure.
        Robolectric.buildActivity(WXPayEntryActivity.class).get().onResp(failed);
        settle();
        // A failed payment leaves the listing published but not pinned, says so, and then finishes
        // the form.
        assertEquals("支付失败，发布成功(未置顶)", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // Even after a failed payment the form goes on to the result screen.
        PublishResultActivity result = start(PublishResultActivity.class, shadowOf(form).getNextStartedActivity());
        DetailEntity stored = shownDetail(result);
        assertEquals("置顶测试台灯 J29", stored.getTitle());
        // `is_stick` stays 0 on the stored listing.
        assertEquals(0, stored.getIs_stick());
    }

    @Test
    public void j30ResultScreenOpensTheNewListingsDetailScreen() {
        Seed.logIn(backend);
        // Published straight through the API; the returned entity and type 2 are put on the intent
        // the way a form would.
        HashMap<String, Object> params = Seed.listing("书桌转让 J30");
        params.put("pa", "3");
        PublishResultEntity entity = Seed.api().es_publish(params).blockingFirst().getData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishResultActivity.class);
        intent.putExtra("entity", entity);
        intent.putExtra("type", 2);
        PublishResultActivity result = Robolectric.buildActivity(PublishResultActivity.class, intent).setup().get();
        assertEquals("您的闲置二手信息已发布成功！", text(result, "txt_info_pr"));
        // The chat entry only opens a dialog with the expected text.
        click(result, "layout_chat_pr");
        assertEquals("敬请期待", ((TextView) shownDialog(R.id.txt_content_dialog).findViewById(R.id.txt_content_dialog)).getText().toString());

        click(result, "btn_detail_pr");
        DetailActivity detail = start(DetailActivity.class, startedForResult(result, DetailActivity.class));
        assertEquals("书桌转让 J30", text(detail, "txt_job_detail"));
        // The detail screen shows the price with a "$" prefix.
        assertEquals("$100", text(detail, "txt_salary_detail"));
        assertEquals("家具", text(detail, "txt_type_detail"));

        // A result screen without an "entity" extra must not open a detail screen.
        PublishResultActivity without = Robolectric.buildActivity(PublishResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishResultActivity.class).putExtra("type", 2)).setup().get();
        click(without, "btn_detail_pr");
        settle();
        // Tapping detail then only shows a toast, and no DetailActivity is started.
        assertEquals("发布信息获取失败", ShadowToast.getTextOfLatestToast());
        assertFalse(latestIs(without, DetailActivity.class));
    }

    // ---- the forms' checks ----

    private static void expectToast(Activity form, String button, String toast) {
        // Resetting means the toast read below can only come from this tap, not from an earlier
        // step.
        ShadowToast.reset();
        click(form, button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A failed check must keep the form open.
        assertFalse(form.isFinishing());
    }

    /**
     * Taps publish after each step; each tap names the first missing field, in the forms' order: title, content,
     * media, price (empty; "0" passes), category (when the form has one), address, phone.
     */
    private static void assertChecksInOrder(Activity form, String s, String mediaToast, Runnable category, Runnable address) throws Exception {
        String publish = "btn_publish_" + s;
        // The title is cleared so the first check fails at the very first field.
        type(form, "edt_title_" + s, "");
        // The phone field starts filled from login, so it is cleared here to make the last check
        // fail.
        type(form, "edt_tel_" + s, "");
        // Each expected toast is the field's hint text, so the forms reuse their hints as error
        // messages.
        expectToast(form, publish, hint(form, "edt_title_" + s));
        type(form, "edt_title_" + s, "检查顺序");
        expectToast(form, publish, hint(form, "edt_content_" + s));
        type(form, "edt_content_" + s, "检查顺序的内容");
        expectToast(form, publish, mediaToast);
        // The grid's add cell and the gallery answer are the same for every form, so a photo
        // satisfies the media check on all five.
        pickPhoto(form, "recyclerView_" + s, 1);
        // An empty price fails; the line after sets "0", which passes.
        expectToast(form, publish, "价格必须大于0");
        type(form, "edt_salary_" + s, "0");
        // Passing null skips the category step; the car form takes its model from the info screen.
        if (category != null) {
            expectToast(form, publish, hint(form, "txt_job_" + s));
            category.run();
        }
        // The address is checked after the category, even though it appears as a separate step
        // here.
        expectToast(form, publish, hint(form, "txt_address_" + s));
        address.run();
        expectToast(form, publish, hint(form, "edt_tel_" + s));
        // Pins the phone hint's exact text, since the last toast above is compared only to the
        // hint.
        assertEquals("请输入手机号", hint(form, "edt_tel_" + s));
    }

    @Test
    public void jobFormChecksItsFieldsInOrder() throws Exception {
        PublishJobActivity form = start(PublishJobActivity.class, fromPublishDialog(R.id.layout_pub_job));
        // The job form accepts only a photo, so its media message differs from the rental,
        // second-hand and car forms.
        assertChecksInOrder(form, "pj", "必须添加一张图片才能发布",
                () -> { click(form, "layout_job_pj"); pickLevels(1, 0, 0); },
                () -> { click(form, "layout_address_pj"); pickLevels(0, 0, 0); });
        // Both hints stay as the prompts after the tests, since the later picks fill the text, not
        // the hint.
        assertEquals("请选择职位 请选择地区", hint(form, "txt_job_pj") + " " + hint(form, "txt_address_pj"));
    }

    @Test
    public void rentFormChecksItsFieldsInOrder() throws Exception {
        PublishRentHouseActivity form = start(PublishRentHouseActivity.class, fromPublishDialog(R.id.layout_pub_rent));
        assertChecksInOrder(form, "prh", "必须添加一张图片或一段视频才能发布",
                () -> { click(form, "layout_job_prh"); pickOption(form, 0); },
                () -> { click(form, "layout_address_prh"); pickLevels(0, 0, 0); });
    }

    @Test
    public void secondHandFormChecksItsFieldsInOrder() throws Exception {
        PublishErShouActivity form = start(PublishErShouActivity.class, fromPublishDialog(R.id.layout_pub_es));
        // The second country's first state and first city, so the address check passes on a
        // different branch.
        assertChecksInOrder(form, "pes", "必须添加一张图片或一段视频才能发布",
                () -> { click(form, "layout_job_pes"); pickOption(form, 0); },
                () -> { click(form, "layout_address_pes"); pickLevels(1, 0, 0); });
    }

    @Test
    public void shopFormChecksItsFieldsInOrder() throws Exception {
        PublishShopActivity form = start(PublishShopActivity.class, fromPublishDialog(R.id.layout_pub_shop));
        // The shop form also accepts only a photo.
        assertChecksInOrder(form, "ps", "必须添加一张图片才能发布",
                () -> { click(form, "layout_job_ps"); pickLevels(0, 0, 0); },
                () -> { click(form, "layout_address_ps"); pickLevels(0, 0, 0); });
    }

    @Test
    public void carFormChecksItsFieldsInOrder() throws Exception {
        // The extras PublishCarInfoActivity would pass, set by hand so the form opens directly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishCarActivity.class)
                .putExtra("isPersonal", true).putExtra("isRent", false).putExtra("year", "2021").putExtra("mile", "0")
                .putExtra("brand", "Honda").putExtra("brand_zh", "本田").putExtra("type", "Civic").putExtra("set", "EX");
        Seed.logIn(backend);
        PublishCarActivity form = start(PublishCarActivity.class, intent);
        assertEquals(View.GONE, view(form, "layout_trade_pc").getVisibility()); // individuals only sell
        // No category step; the model arrives in the extras.
        assertChecksInOrder(form, "pc", "必须添加一张图片或一段视频才能发布", null,
                () -> { click(form, "layout_address_pc"); pickLevels(0, 0, 0); });
    }

    @Test
    public void carInfoAsksForBrandBeforeModelAndModelBeforeTrim() {
        Seed.logIn(backend);
        PublishCarInfoActivity info = start(PublishCarInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishCarInfoActivity.class).putExtra("isPersonal", true));
        // Each step is refused while the one before it is empty: model before brand, trim before
        // model.
        expectToast(info, "layout_type_pc", "请先选择车辆品牌");
        expectToast(info, "layout_setting_pc", "请先选择车辆型号");
        // Next checks the brand first while nothing is chosen.
        expectToast(info, "btn_next_pc", "请选择品牌");

        click(info, "layout_year_pc");
        item(shownPopup().getContentView().findViewById(R.id.recyclerView_salary), 2).itemView.performClick(); // 2022
        click(info, "layout_brand_pc");
        pickOption(info, 1);
        // Option 1 of the brand picker is Honda.
        assertEquals("Honda", text(info, "txt_brand_pc"));
        expectToast(info, "layout_setting_pc", "请先选择车辆型号");
        // With a brand chosen, Next asks for the model.
        expectToast(info, "btn_next_pc", "请选择车型");
        click(info, "layout_type_pc");
        pickOption(info, 0);
        // With brand and model chosen, Next asks for the trim.
        expectToast(info, "btn_next_pc", "请选择配置");

        click(info, "layout_year_pc"); // another year clears brand, model and trim
        item(shownPopup().getContentView().findViewById(R.id.recyclerView_salary), 9).itemView.performClick(); // 2015
        // Brand and model are joined, so one check shows that both were cleared.
        assertEquals("", text(info, "txt_brand_pc") + text(info, "txt_type_pc"));
        // The cleared brand means the model picker is refused again.
        expectToast(info, "layout_type_pc", "请先选择车辆品牌");
        click(info, "layout_brand_pc");
        pickOption(info, 1);
        click(info, "layout_type_pc");
        pickOption(info, 0);
        assertEquals("Accord", text(info, "txt_type_pc")); // 2015 Hondas: no Civic yet
    }
}

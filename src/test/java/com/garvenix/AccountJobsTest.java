/*
 * Robolectric tests that walk the account screens end to end against the inherited backend field.
 * Screens open through open, which records each controller for destroyScreens. next reads and
 * checks the intent a screen started, so the test can open the following screen with it;
 * waitStarted and waitFor cover replies that arrive later. Results are checked in toasts, in
 * ConfigHelper preferences and, through login and profile, against what the backend now holds.
 * WeChat is stood in for by weChatAnswers, which feeds a login response to WXEntryActivity.
 */
package com.garvenix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.garvenix.activity.AboutUsActivity;
import com.garvenix.activity.MainActivity;
import com.garvenix.activity.ModifyPwdActivity;
import com.garvenix.activity.ModifyPwdCodeActivity;
import com.garvenix.activity.ModifySetPwdActivity;
import com.garvenix.activity.PersonalInfoActivity;
import com.garvenix.activity.SetNicknameActivity;
import com.garvenix.activity.SettingActivity;
import com.garvenix.activity.WebActivity;
import com.garvenix.activity.login.BindMobileActivity;
import com.garvenix.activity.login.CodeActivity;
import com.garvenix.activity.login.LoginActivity;
import com.garvenix.activity.login.LoginWayActivity;
import com.garvenix.activity.login.RegisterActivity;
import com.garvenix.activity.login.SetPwdActivity;
import com.garvenix.activity.login.TelAreaActivity;
import com.garvenix.api.ApiService;
import com.garvenix.entity.HttpResult;
import com.garvenix.entity.TelAreaEntity;
import com.garvenix.entity.UserInfoEntity;
import com.garvenix.entity.WXEntity;
import com.garvenix.helper.BasicHelper;
import com.garvenix.helper.ConfigHelper;
import com.garvenix.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.welderia.library.takephoto.UriParse;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02-J12: log in, country code, register, reset password, WeChat, agreement, profile, change password, settings. */
public class AccountJobsTest extends AppTestCase {

    /**
     * Every controller a test built, in order, so that destroyScreens can tear each one down after
     * the test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Destroys this test's screens so their WeChat receivers don't answer the next test's broadcasts. */
    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : started) {
            try {
                // A screen that fails to pause, stop or be destroyed is skipped, so the remaining
                // screens still close.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are ready
        // before the test acts.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The intent the activity started last, checked for its target. */
    private static Intent next(Activity from, Class<?> target) {
        // getNextStartedActivity removes the intent from the queue, so each started intent can be
        // checked only once; waitStarted peeks instead and leaves the intent for this call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Polls until the newest queued start targets the given class, for starts that follow a
     * network reply; it leaves the intent in the queue for next.
     */
    private static void waitStarted(Activity from, Class<?> target) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                && shadowOf(from).peekNextStartedActivity().getComponent().getClassName().equals(target.getName()));
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string, or null
     * if there is none; it finds list rows and buttons by their text alone.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the SMS, then types the code the backend sent to the phone on the screen's keypad. */
    private static void typeSmsCode(Activity activity, String tel) {
        // Waits for the sent notice, then reads the code for that number from the backend.
        waitFor(() -> text(activity, R.id.txt_info).startsWith("验证码已发送至"));
        GridView keypad = activity.findViewById(R.id.gv_keybord);
        for (char c : backend.smsCode(tel).toCharArray()) {
            // Maps a digit to a keypad cell: 1 to 9 sit at positions 0 to 8 and 0 at position 10,
            // so the code 305 is clicked as 2, 10, 4.
            int position = c == '0' ? 10 : c - '1';
            keypad.performItemClick(null, position, position);
        }
    }

    private static void waitToast(String text) {
        // Compares against the latest toast only, so an identical toast shown earlier satisfies it
        // at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A logged-in user as the login screen leaves it (session plus the US area code). */
    private static String logIn() {
        String token = Seed.logIn(backend);
        // The US area entry is saved too because screens read "telAreaEntity" for the country code
        // and number format. changePasswordWithNoAreaCodeSaved calls Seed.logIn alone to cover the
        // case where it is absent.
        TelAreaEntity us = new TelAreaEntity();
        us.setTel_length(10);
        us.setName("美国");
        us.setCountry_code("1");
        us.setFormat("000-000-0000");
        ConfigHelper.setObject("telAreaEntity", us);
        return token;
    }

    /**
     * Logs in directly through the API, bypassing the screens, and returns the result code; the
     * tests treat 200 as accepted and 400 as rejected. The phone must carry its country code, as
     * in "1" + phone.
     */
    private static int login(String tel, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tel", tel);
        params.put("password", password);
        params.put("pro_name", "jg");
        return Seed.api().login(ApiService.COMMON_HOST + "account/login", params).blockingFirst().getCode();
    }

    /**
     * blockingFirst waits for the reply, so the profile is read from the backend synchronously.
     */
    private static UserInfoEntity profile() {
        return Seed.api().uesrInfo(new HashMap<>()).blockingFirst().getData();
    }

    /** What WeChat hands back after the user allows the login. */
    private void weChatAnswers(String code) {
        // create() alone runs onCreate, which hands the intent to the WeChat API and finishes.
        // Calling onResp afterwards with errCode 0 takes the ERR_OK branch, so the code goes out
        // as the action_weixin_token broadcast to whichever screen is listening.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        entry.onResp(resp);
    }

    // ---- one test per job ----

    @Test
    public void j02_logInWithPhoneAndPassword() {
        // Seeds an account, then logs in through LoginWay and Login with the login screen's
        // default +1 area.
        String phone = Seed.newPhone();
        Seed.register(backend, phone, "secret1");
        LoginWayActivity way = open(LoginWayActivity.class, null);
        click(way, R.id.layout_tel_lw);
        LoginActivity login = open(LoginActivity.class, next(way, LoginActivity.class));
        type(login, R.id.edt_tel_login, phone);
        type(login, R.id.edt_pwd_login, "secret1");
        click(login, R.id.img_next_login);
        waitStarted(login, MainActivity.class);
        assertTrue(next(login, MainActivity.class).getBooleanExtra("isLogin", false));
        // The saved phone carries area code 1, and tel_no_area holds the bare number. The default
        // nickname is 用户 plus the digits from index 6, so 4155550123 would give 用户0123; bindWX 0
        // reads as not yet bound.
        assertEquals("1" + phone, ConfigHelper.get("tel", ""));
        assertEquals(phone, ConfigHelper.get("tel_no_area", ""));
        assertEquals("用户" + phone.substring(6), ConfigHelper.get("nickname", ""));
        assertEquals("0", ConfigHelper.get("bindWX", ""));
        assertEquals("用户" + phone.substring(6), profile().getNickname());
    }

    @Test
    public void j03_chooseTheCountryCode() {
        // The screen opens on +1; typing 415 first lets the test see the number cleared when the
        // country changes.
        LoginActivity login = open(LoginActivity.class, null);
        assertEquals("+1", text(login, R.id.txt_tel_area_login));
        type(login, R.id.edt_tel_login, "415");
        click(login, R.id.layout_tel_area_login);
        Intent request = next(login, TelAreaActivity.class);
        TelAreaActivity area = open(TelAreaActivity.class, request);
        RecyclerView list = area.findViewById(R.id.recyclerView_ta);
        waitFor(() -> findText(list, "中国+86") != null);
        // Clicking the row, the parent of the matching label, picks China and finishes the list
        // screen with a result.
        click((View) findText(list, "中国+86").getParent());
        assertTrue(area.isFinishing());
        // The two screens are separate controllers, so the chosen country is handed back to the
        // login screen by hand.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        assertEquals("+86", text(login, R.id.txt_tel_area_login));
        // Switching to China clears the typed number and changes the hint to China's 11-digit
        // format; the choice is also saved.
        assertEquals("", text(login, R.id.edt_tel_login));
        assertEquals("000-0000-0000", ((EditText) login.findViewById(R.id.edt_tel_login)).getHint().toString());
        assertEquals("86", ConfigHelper.getObject("telAreaEntity", TelAreaEntity.class).getCountry_code());
    }

    @Test
    public void j04_registerWithAnSmsCode() {
        // A fresh number goes through LoginWay, Register, the SMS code, then setting the password.
        String phone = Seed.newPhone();
        LoginWayActivity way = open(LoginWayActivity.class, null);
        click(way, R.id.txt_register_lw);
        RegisterActivity register = open(RegisterActivity.class, next(way, RegisterActivity.class));
        type(register, R.id.edt_tel_reg, phone);
        click(register, R.id.img_next_reg);
        CodeActivity code = open(CodeActivity.class, next(register, CodeActivity.class));
        typeSmsCode(code, "1" + phone);
        SetPwdActivity setPwd = open(SetPwdActivity.class, next(code, SetPwdActivity.class));
        // pass1 has five characters, below the 6-to-20 rule, so the first submit is refused;
        // newpass1, with eight, passes.
        type(setPwd, R.id.edt_pwd_sp, "pass1");
        type(setPwd, R.id.edt_pwd_again_sp, "pass1");
        click(setPwd, R.id.btn_confirm_sp);
        waitToast("密码长度为6-20位");
        type(setPwd, R.id.edt_pwd_sp, "newpass1");
        type(setPwd, R.id.edt_pwd_again_sp, "newpass1");
        click(setPwd, R.id.btn_confirm_sp);
        waitStarted(setPwd, MainActivity.class);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Registration leaves a saved token and the area-prefixed phone, and the backend then
        // accepts the new password.
        assertFalse(((String) ConfigHelper.get("token", "")).isEmpty());
        assertEquals("1" + phone, ConfigHelper.get("tel", ""));
        assertEquals(200, login("1" + phone, "newpass1"));
    }

    @Test
    public void j05_resetAForgottenPassword() {
        String phone = Seed.newPhone();
        Seed.register(backend, phone, "oldpass1");
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.txt_forget_login);
        // The forgot-password link reuses RegisterActivity with isForget set, and after the reset
        // the flow lands on Login instead of Main.
        Intent forget = next(login, RegisterActivity.class);
        assertTrue(forget.getBooleanExtra("isForget", false));
        RegisterActivity register = open(RegisterActivity.class, forget);
        type(register, R.id.edt_tel_reg, phone);
        click(register, R.id.img_next_reg);
        CodeActivity code = open(CodeActivity.class, next(register, CodeActivity.class));
        typeSmsCode(code, "1" + phone);
        SetPwdActivity setPwd = open(SetPwdActivity.class, next(code, SetPwdActivity.class));
        type(setPwd, R.id.edt_pwd_sp, "newpass2");
        type(setPwd, R.id.edt_pwd_again_sp, "newpass2");
        click(setPwd, R.id.btn_confirm_sp);
        waitStarted(setPwd, LoginActivity.class);
        assertEquals("密码重置成功，请登录", ShadowToast.getTextOfLatestToast());
        // The backend accepts the new password and rejects the old one.
        assertEquals(200, login("1" + phone, "newpass2"));
        assertEquals(400, login("1" + phone, "oldpass1"));
    }

    @Test
    public void j06_logInWithWeChatBindingAPhoneFirst() {
        String phone = Seed.newPhone();
        // The WeChat code is built from the fresh phone. The backend answers it with union id
        // "wxu_" plus this code, for example "wxu_j064155550123".
        String wxCode = "j06" + phone;
        LoginWayActivity way = open(LoginWayActivity.class, null);
        assertEquals(View.GONE, way.findViewById(R.id.layout_wx_lw).getVisibility());//WeChat is not installed here
        weChatAnswers(wxCode);
        // An unknown WeChat user is sent to bind a phone and carries its WXEntity in the "entity"
        // extra.
        waitStarted(way, BindMobileActivity.class);
        assertEquals("请绑定手机号", ShadowToast.getTextOfLatestToast());
        Intent bindIntent = next(way, BindMobileActivity.class);
        assertEquals("wxu_" + wxCode, ((WXEntity) bindIntent.getParcelableExtra("entity")).getUnionId());
        BindMobileActivity bind = open(BindMobileActivity.class, bindIntent);
        type(bind, R.id.edt_tel_reg, phone);
        click(bind, R.id.img_next_reg);
        CodeActivity code = open(CodeActivity.class, next(bind, CodeActivity.class));
        typeSmsCode(code, "1" + phone);
        waitFor(() -> shownDialog(R.id.txt_content_dialog) != null);//202: a new account with a default password
        assertEquals("系统已设置您的默认初始密码", ShadowToast.getTextOfLatestToast());
        Dialog dialog = shownDialog(R.id.txt_content_dialog);
        String content = ((TextView) dialog.findViewById(R.id.txt_content_dialog)).getText().toString();
        assertTrue(content.startsWith("您的初始密码："));
        // The dialog can't be cancelled, so it closes only through the confirm button, which
        // starts Main from the code screen.
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog.findViewById(R.id.layout_confirm_dialog));
        next(code, MainActivity.class);
        assertEquals("1", ConfigHelper.get("bindWX", ""));
        assertEquals("1" + phone, ConfigHelper.get("tel", ""));
        // The initial password is everything after the 您的初始密码： prefix, and the backend accepts it.
        assertEquals(200, login("1" + phone, content.substring("您的初始密码：".length())));

        //next time WeChat logs the bound account straight in, and the phone screens still know its area code
        ConfigHelper.clear();
        LoginWayActivity again = open(LoginWayActivity.class, null);
        weChatAnswers(wxCode);
        waitStarted(again, MainActivity.class);
        next(again, MainActivity.class);
        // After ConfigHelper.clear(), the WeChat login alone restores tel_no_area and bindWX.
        // ModifyPwd then shows the bare phone and passes it on as the tel extra.
        assertEquals(phone, ConfigHelper.get("tel_no_area", ""));
        assertEquals("1", ConfigHelper.get("bindWX", ""));
        ModifyPwdActivity modify = open(ModifyPwdActivity.class, null);
        assertEquals(phone, text(modify, R.id.edt_tel_mp));
        click(modify, R.id.img_next_mp);
        assertEquals(phone, next(modify, ModifyPwdCodeActivity.class).getStringExtra("tel"));
    }

    @Test
    public void j07_readTheUserAgreement() throws Exception {
        // The agreement link opens WebActivity on a bundled asset, and the asset is also read
        // directly to check its title.
        LoginWayActivity way = open(LoginWayActivity.class, null);
        click(way, R.id.txt_protocol_lw);
        WebActivity web = open(WebActivity.class, next(way, WebActivity.class));
        WebView webView = web.findViewById(R.id.webView);
        assertEquals("file:///android_asset/agreement.html", shadowOf(webView).getLastLoadedUrl());
        String page = new String(readAll(web.getAssets().open("agreement.html")), "UTF-8");
        assertTrue(page.contains("<title>用户协议</title>"));
    }

    /**
     * Reads the stream to its end in 4096-byte chunks and closes it through try-with-resources,
     * even when a read fails.
     */
    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        try (java.io.InputStream input = in) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    @Test
    public void j08_seeMyProfileOnTheMineTab() {
        logIn();
        String nickname = profile().getNickname();
        // Blanking the saved nickname makes the label wait for the profile from the backend, which
        // the screen then saves back.
        ConfigHelper.set("nickname", "");
        Intent intent = new Intent().putExtra("isLogin", true);
        MainActivity main = open(MainActivity.class, intent);
        waitFor(() -> nickname.equals(text(main, R.id.txt_nickname_mine)));
        assertEquals(nickname, ConfigHelper.get("nickname", ""));
    }

    @Test
    public void j09_editNicknameAndSex() {
        logIn();
        // Settings leads to personal info, which starts the nickname screen for a result.
        SettingActivity setting = open(SettingActivity.class, null);
        click(setting, R.id.layout_pi_setting);
        PersonalInfoActivity info = open(PersonalInfoActivity.class, next(setting, PersonalInfoActivity.class));
        assertEquals("未设置", text(info, R.id.txt_sex_pi));
        click(info, R.id.layout_nickname_pi);
        Intent request = shadowOf(info).getNextStartedActivityForResult().intent;
        SetNicknameActivity nickname = open(SetNicknameActivity.class, request);
        type(nickname, R.id.edt_nickname_sn, "小明");
        // The save button is found by its 保存 text among all of the window's views.
        click(findText(nickname.getWindow().getDecorView(), "保存"));
        waitFor(nickname::isFinishing);
        assertEquals("昵称修改成功！", ShadowToast.getTextOfLatestToast());
        // The nickname screen is a separate controller, so its OK result is delivered by hand; the
        // info screen then shows the new name, and the backend holds it too.
        shadowOf(info).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("小明", text(info, R.id.txt_nickname_pi));
        assertEquals("小明", profile().getNickname());

        // Opens the sex wheel: index 1 is 男, and tv_finish confirms the choice.
        click(info, R.id.layout_sex_pi);
        ((WheelView) info.findViewById(R.id.options1)).setCurrentItem(1);
        click(info.findViewById(R.id.tv_finish));
        waitFor(() -> "男".equals(text(info, R.id.txt_sex_pi)));
        assertEquals("2", ConfigHelper.get("sex", ""));//the app's codes: 1 女, 2 男
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

        //a new login clears the prefs: the screen takes sex from the served profile
        ConfigHelper.remove("sex");
        PersonalInfoActivity again = open(PersonalInfoActivity.class, null);
        waitFor(() -> "男".equals(text(again, R.id.txt_sex_pi)));
        assertEquals("2", ConfigHelper.get("sex", ""));
    }

    @Test
    public void avatarFromACameraThatOutlivedTheScreenAndFromAGalleryContentUri() throws Exception {
        logIn();
        ConfigHelper.set("nickname", profile().getNickname());//as the login screen saves it
        // Grants the permissions listed in BasicHelper.permissons, so the photo choices are not
        // held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BasicHelper.permissons);
        // Built directly rather than through open so that recreate can be called on the
        // controller; it is still recorded for teardown.
        ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        started.add(controller);
        // the system recreates the screen while the camera app is in front
        click(controller.get(), R.id.layout_avatar_pi);
        click(shownDialog(R.id.layout_take_photo).findViewById(R.id.layout_take_photo));
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // Fills the file behind the capture's EXTRA_OUTPUT uri with an image, as a camera app
        // would.
        writeJpeg(fileOf(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // recreate replaces the activity, so the result delivered next reaches a new instance that
        // must still know where the camera wrote.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(capture, Activity.RESULT_OK, null);
        waitToast("修改成功");
        String camera = ConfigHelper.get("avatar", "");
        // After the camera upload, the saved avatar and the backend's thumb match.
        assertEquals(camera, profile().getThumb());
        // a gallery that hands back a content uri without a file path
        click(controller.get(), R.id.layout_avatar_pi);
        click(shownDialog(R.id.layout_photo_album).findViewById(R.id.layout_photo_album));
        Intent pick = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        File photo = new File(controller.get().getCacheDir(), "picked.jpg");
        writeJpeg(photo);
        // This is the uri the gallery hands back; from Android N on it is a FileProvider content
        // uri rather than a file uri.
        Uri content = UriParse.getUriForFile(controller.get(), photo.getPath());
        shadowOf(controller.get().getContentResolver()).registerInputStream(content, new FileInputStream(photo));//the provider's bytes as a stream: Robolectric on this JVM can't close its file descriptor
        shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(content));
        // The avatar setting moves off the camera image once the picked photo is uploaded, and
        // then matches the backend.
        waitFor(() -> !camera.equals(ConfigHelper.get("avatar", "")));
        assertEquals(ConfigHelper.get("avatar", ""), profile().getThumb());
    }

    @Test
    public void j10_changePassword() {
        logIn();
        // logIn saved the phone with its area prefix, and the SMS code is read for that same
        // number.
        String tel = ConfigHelper.get("tel", "");
        SettingActivity setting = open(SettingActivity.class, null);
        click(setting, R.id.layout_modify_setting);
        ModifyPwdActivity modify = open(ModifyPwdActivity.class, next(setting, ModifyPwdActivity.class));
        click(modify, R.id.img_next_mp);
        ModifyPwdCodeActivity code = open(ModifyPwdCodeActivity.class, next(modify, ModifyPwdCodeActivity.class));
        typeSmsCode(code, tel);
        ModifySetPwdActivity setPwd = open(ModifySetPwdActivity.class, next(code, ModifySetPwdActivity.class));
        type(setPwd, R.id.edt_pwd_msp, "changed1");
        type(setPwd, R.id.edt_pwd_again_msp, "changed1");
        click(setPwd, R.id.btn_confirm_msp);
        waitStarted(setPwd, SettingActivity.class);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(200, login(tel, "changed1"));
        // The check on secret1 relies on it being the password that Seed.logIn set up.
        assertEquals(400, login(tel, "secret1"));
    }

    @Test
    public void changePasswordWithNoAreaCodeSaved() {
        Seed.logIn(backend);//as a WeChat login on a fresh install leaves it: no area code saved
        String tel = ConfigHelper.get("tel", "");
        // Passes once the code screen accepts the SMS and starts ModifySetPwdActivity with no area
        // entry saved.
        ModifyPwdActivity modify = open(ModifyPwdActivity.class, null);
        click(modify, R.id.img_next_mp);
        ModifyPwdCodeActivity code = open(ModifyPwdCodeActivity.class, next(modify, ModifyPwdCodeActivity.class));
        typeSmsCode(code, tel);
        next(code, ModifySetPwdActivity.class);
    }

    @Test
    public void j11_bindWeChatToTheAccount() {
        logIn();
        SettingActivity setting = open(SettingActivity.class, null);
        assertEquals("未绑定", text(setting, R.id.txt_bindwx_setting));
        click(setting, R.id.layout_bind_wx_setting);
        String wxCode = "j11" + ConfigHelper.get("tel", "");
        weChatAnswers(wxCode);
        waitToast("绑定微信号成功");
        assertEquals("已绑定", text(setting, R.id.txt_bindwx_setting));
        assertFalse(setting.findViewById(R.id.layout_bind_wx_setting).isEnabled());
        assertEquals("1", ConfigHelper.get("bindWX", ""));
        // Logging in through WeChat with the same code now returns this account's phone.
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", wxCode);
        params.put("pro_name", "jg");
        HttpResult<WXEntity> wx = Seed.api().wxLogin("https://register.service.example/account/appWXLogin", params).blockingFirst();
        assertEquals(200, wx.getCode());
        assertEquals(ConfigHelper.get("tel", ""), wx.getData().getTel());
    }

    @Test
    public void j12_clearCacheAboutUsAndLogOut() {
        logIn();
        SettingActivity setting = open(SettingActivity.class, null);
        click(setting, R.id.layout_clear_setting);
        // Each confirmation dialog is found by its content view; confirming the cache clear shows
        // 清除成功 at once, with no wait.
        Dialog clear = shownDialog(R.id.txt_content_dialog);
        assertEquals("确定要清楚缓存？", ((TextView) clear.findViewById(R.id.txt_content_dialog)).getText().toString());
        click(clear.findViewById(R.id.layout_confirm_dialog));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        click(setting, R.id.layout_about_setting);
        AboutUsActivity about = open(AboutUsActivity.class, next(setting, AboutUsActivity.class));
        assertEquals("版本号：V1.0", text(about, R.id.txt_version_au));

        // Logging out finishes Settings, empties the token and starts Main, whose Mine tab then
        // asks the user to log in.
        click(setting, R.id.txt_logout_setting);
        Dialog logout = shownDialog(R.id.txt_content_dialog);
        assertEquals("您确定要退出当前账号吗？", ((TextView) logout.findViewById(R.id.txt_content_dialog)).getText().toString());
        click(logout.findViewById(R.id.layout_confirm_dialog));
        assertTrue(setting.isFinishing());
        assertEquals("", ConfigHelper.get("token", ""));
        MainActivity main = open(MainActivity.class, next(setting, MainActivity.class));
        waitFor(() -> "请先登录".equals(text(main, R.id.txt_nickname_mine)));
    }

    // ---- rules and branches ----

    @Test
    public void loginChecksTheFieldsAndShowsTheServersMessage() {
        String phone = Seed.newPhone();
        Seed.register(backend, phone, "secret1");
        LoginActivity login = open(LoginActivity.class, null);
        // Empty fields are refused at once, each with its own toast. The wrong password is
        // rejected by the server, whose message is shown, and neither a screen nor a token
        // follows.
        click(login, R.id.img_next_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_tel_login, phone);
        click(login, R.id.img_next_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_pwd_login, "wrong12");
        click(login, R.id.img_next_login);
        waitToast("手机号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", ConfigHelper.get("token", ""));
    }

    @Test
    public void registerChecksThePhoneThePasswordsAndTheCode() {
        String phone = Seed.newPhone();
        RegisterActivity register = open(RegisterActivity.class, null);
        click(register, R.id.img_next_reg);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Six digits are too few for a full number, so the code screen is not opened.
        type(register, R.id.edt_tel_reg, "415555");
        click(register, R.id.img_next_reg);
        assertEquals("请输入完整手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
        type(register, R.id.edt_tel_reg, phone);
        click(register, R.id.img_next_reg);
        CodeActivity code = open(CodeActivity.class, next(register, CodeActivity.class));
        waitFor(() -> text(code, R.id.txt_info).startsWith("验证码已发送至"));
        // Picks whichever of 123456 and 654321 differs from the real code. Neither contains a 0,
        // so c - '1' maps every digit straight to its keypad cell.
        String wrong = backend.smsCode("1" + phone).equals("123456") ? "654321" : "123456";
        GridView keypad = code.findViewById(R.id.gv_keybord);
        for (char c : wrong.toCharArray()) keypad.performItemClick(null, c - '1', c - '1');
        // A wrong code still moves on to setting the password. The backend rejects it only when
        // the password is submitted, and no account is created.
        SetPwdActivity setPwd = open(SetPwdActivity.class, next(code, SetPwdActivity.class));
        click(setPwd, R.id.btn_confirm_sp);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(setPwd, R.id.edt_pwd_sp, "newpass1");
        type(setPwd, R.id.edt_pwd_again_sp, "newpass2");
        click(setPwd, R.id.btn_confirm_sp);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(setPwd, R.id.edt_pwd_again_sp, "newpass1");
        click(setPwd, R.id.btn_confirm_sp);
        waitToast("验证码错误或已过期");
        assertNull(shadowOf(setPwd).getNextStartedActivity());
        assertEquals(400, login("1" + phone, "newpass1"));
    }

    @Test
    public void weChatBindToAnExistingPhoneLogsInWithoutANewPassword() {
        // An already registered phone binds without the default-password dialog: the toast is
        // 登录成功, and the original password still works.
        String phone = Seed.newPhone();
        Seed.register(backend, phone, "secret1");
        LoginWayActivity way = open(LoginWayActivity.class, null);
        weChatAnswers("bind" + phone);
        waitStarted(way, BindMobileActivity.class);
        BindMobileActivity bind = open(BindMobileActivity.class, next(way, BindMobileActivity.class));
        click(bind, R.id.img_next_reg);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.edt_tel_reg, phone);
        click(bind, R.id.img_next_reg);
        CodeActivity code = open(CodeActivity.class, next(bind, CodeActivity.class));
        typeSmsCode(code, "1" + phone);
        waitStarted(code, MainActivity.class);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertNull(shownDialog(R.id.txt_content_dialog));
        assertEquals("1", ConfigHelper.get("bindWX", ""));
        assertEquals(200, login("1" + phone, "secret1"));
    }
}

/*
 * Groups static Android helpers that need no instance: copying lists, converting sizes, loading
 * images with Glide, formatting dates, opening other apps, posting notifications and logging out.
 * The only shared state is a Handler bound to the main looper plus two permission arrays.
 * getScreenWidth reads from the application instance rather than from a passed Context.
 */
package com.garvenix.helper;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.garvenix.R;
import com.garvenix.activity.MainActivity;
import com.garvenix.application.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BasicHelper {

    /**
     * Camera, external storage write and audio recording, grouped so they can be requested in one
     * call.
     */
    public static String[] permissons = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /**
     * Fine and coarse location, grouped for a single request.
     */
    public static String[] location_permissons = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Bound to the main looper, so anything posted through getHandler runs on the UI thread
     * whatever thread posts it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }

    /**
     * 深拷贝缓存的列表，各页面可以各自修改选中状态
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> cloneTo(List<T> list) {
        // Null and empty both yield a new empty ArrayList, which also keeps get(0) below from
        // running on an empty list.
        if (list == null || list.isEmpty()) return new ArrayList<>();
        Gson gson = new Gson();
        // Serializes the list to JSON and parses it back as an ArrayList of the first element's
        // runtime class, so every element is a fresh object. For example, a List of AgeEntity
        // comes back with new AgeEntity instances whose select can change without touching the
        // source. Elements of another subclass are rebuilt as the first element's class.
        return gson.fromJson(gson.toJson(list), TypeToken.getParameterized(ArrayList.class, list.get(0).getClass()).getType());
    }

    public static int dip2px(Context context, float dpValue) {
        // Multiplies by the screen density and adds 0.5 before truncating, which rounds to the
        // nearest pixel for positive values: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28
        // px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        // Uses the application's resources rather than an activity's, so no Context argument is
        // needed.
        return MyApplication.Companion.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static void loadNormalImage(Context context, String url, ImageView imageView) {
        // R.mipmap.holder shows while loading and also when the load fails.
        Glide.with(context).load(url).placeholder(R.mipmap.holder).error(R.mipmap.holder).into(imageView);
    }

    public static void loadNormalImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        // Decodes as a Bitmap so the custom target below can wrap it; my_icon_picture is the
        // placeholder, and no error image is set.
        Glide.with(context).load(url).asBitmap().placeholder(R.mipmap.my_icon_picture).into(circleTarget(context, imageView));
    }

    public static void loadCircleImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).asBitmap().into(circleTarget(context, imageView));
    }

    /**
     * Overrides setResource so each decoded bitmap is shown as a circular RoundedBitmapDrawable
     * instead of the raw bitmap.
     */
    private static BitmapImageViewTarget circleTarget(final Context context, final ImageView imageView) {
        return new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                drawable.setCircular(true);
                imageView.setImageDrawable(drawable);
            }
        };
    }

    /**
     * 地区名前两位是否含字母（带字母前缀的名称要去掉前缀显示）
     */
    public static boolean isHaveLetter(String str) {
        // True when any ASCII letter appears anywhere in str, since matches needs the pattern to
        // cover the whole string; a null str throws NullPointerException.
        return str.matches(".*[a-zA-Z].*");
    }

    public static void openSysBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity Context start the viewer; if nothing can handle the URL,
        // startActivity throws, because nothing here catches it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * MM/yyyy
     */
    public static String getDateToYM(Date date) {
        // Locale.US keeps the digits ASCII whatever the device locale, and a fresh formatter per
        // call means no instance is shared between threads.
        return new SimpleDateFormat("MM/yyyy", Locale.US).format(date);
    }

    public static String getDateToYear(long time) {
        // time is milliseconds since the epoch, formatted in the device's default time zone, so a
        // moment near the turn of a year can give different years in different zones.
        return new SimpleDateFormat("yyyy", Locale.US).format(new Date(time));
    }

    public static void showPassword(EditText editText, boolean show) {
        editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // After masking is switched on or off, the cursor is placed at the end of the current
        // text.
        editText.setSelection(editText.getText().length());
    }

    public static String getAPPLocalVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to "0" if the package manager cannot find this package.
            return "0";
        }
    }

    /**
     * 打开应用市场的详情页
     */
    public static void launchAppDetail(Context context, String appPkg) {
        // The market scheme asks an installed store app to open the listing for appPkg.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no store app can handle the intent, the exception is only printed and nothing
            // opens.
            e.printStackTrace();
        }
    }

    public static void judgeApp(Context context) {
        // Opens the store listing for this app's own package.
        launchAppDetail(context, context.getPackageName());
    }

    public static void buildNotification(Context context, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26; the channel id "notice" is fixed, and the title
            // doubles as the channel name.
            manager.createNotificationChannel(new NotificationChannel("notice", title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notice")
                .setSmallIcon(R.mipmap.holder)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        // The current time in milliseconds, cut to an int, serves as the id, so each call normally
        // posts a separate notification; two calls in the same millisecond share an id, and the
        // later one replaces the earlier.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }

    /**
     * 退出登录：清除本地登录信息，回到“我的”页
     */
    public static void logout(Activity activity) {
        ConfigHelper.clear();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("isLogout", true);
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task and brings
        // it forward with isLogout set to true.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Also finishes the calling activity itself.
        activity.finish();
    }

    public static boolean isHasGPSModule(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as no GPS; otherwise the result is whether the gps
        // provider is among all providers, enabled or not.
        return manager != null && manager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }
}

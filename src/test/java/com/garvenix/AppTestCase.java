package com.garvenix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvenix.application.MyApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend replacement, which one JVM starts once on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Shared by every test class in the JVM, so the backend is started only once and its data
     * outlives each test.
     */
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() {
        // Each subclass runs this @BeforeClass, so the null check makes later classes reuse the
        // running backend.
        if (backend == null) {
            // Port 0 lets the system pick a free port, which url() then reports.
            backend = Backend.start(0);
            // The app reads its server address from this property; networkDown and networkUp swap
            // the same value.
            System.setProperty(MyApplication.BACKEND, backend.url());
        }
    }

    /** LocalBroadcastManager keeps its instance, bound to the first test's application, in a static. */
    @Before
    public void freshLocalBroadcastManager() throws Exception {
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // With the static null, the next getInstance builds a manager for the current test's
        // application.
        instance.set(null, null);
    }

    /** FileProvider keeps its roots in a static cache; each test has its own data directory. */
    @Before
    public void freshFileProvider() throws Exception {
        java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper, advancing its clock, until the condition holds; requests run on real threads and post back to it. */
    protected static void waitFor(Callable<Boolean> condition) {
        // The wait is capped at 30 s of real time; after that the test fails.
        long deadline = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < deadline) {
                // idleFor advances the paused main looper by 50 ms and runs what falls due,
                // including results that worker threads have posted.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // Boolean.TRUE.equals treats a null from the condition as not yet met.
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupted sleep, becomes a test failure
            // that keeps the cause.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Lets pending requests finish and their results arrive. */
    protected static void settle() {
        // Waits a fixed 600 ms of real time and checks nothing; callers repeat it when they need
        // longer.
        long deadline = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the settle early without failing the test.
                return;
            }
        }
    }

    /** Points the app at a port nothing listens on, as a network that is down; {@link #networkUp()} points it back. */
    protected static void networkDown() {
        System.setProperty(MyApplication.BACKEND, "http://127.0.0.1:9");
    }

    protected static void networkUp() {
        // Restores the address set in startBackend.
        System.setProperty(MyApplication.BACKEND, backend.url());
    }

    /**
     * Scrolls to the list's last row while the network is down, so the adapter asks for the next page and it fails
     * (the app says 网络连接失败);
     * then, with the network back, binds that row again, as a user tapping the footer to retry does.
     */
    protected static void failThenRetryLoadMore(RecyclerView list) {
        // The position is taken before the failure, so the retry rebinds the same last row.
        int last = list.getAdapter().getItemCount() - 1;
        // After the reset, only a toast raised by this load-more can satisfy the wait below.
        ShadowToast.reset();
        networkDown();
        try {
            list.scrollToPosition(last);
            waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            networkUp();
        }
        // Rebinding the last row makes the adapter ask for the next page again.
        list.getAdapter().notifyItemChanged(last);
        settle();
    }

    /** Writes a 1200x900 JPEG photo to the file, as the camera or the gallery hands one back. */
    protected static void writeJpeg(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The file behind a FileProvider Uri (res/xml/file_paths.xml), where the camera writes. */
    protected static File fileOf(Uri uri) {
        Context c = RuntimeEnvironment.getApplication();
        // The first path segment names the root: "cache", "files", or anything else for external
        // storage.
        String root = uri.getPathSegments().get(0);
        File dir = root.equals("cache") ? c.getCacheDir() : root.equals("files") ? c.getFilesDir() : Environment.getExternalStorageDirectory();
        // The +2 skips the leading "/" and the one after the root, e.g. "/cache/img/a.jpg" with
        // root "cache" gives 7 and "img/a.jpg".
        return new File(dir, uri.getPath().substring(root.length() + 2));
    }

    /** The pop window showing now, once it shows. */
    protected static PopupWindow shownPopup() {
        // The latest popup can be one already dismissed, so the wait also requires it to be
        // showing.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The showing dialog that holds the given view, or null. */
    protected static Dialog shownDialog(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // isShowing leaves out listed dialogs that have since been dismissed.
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) return dialog;
        }
        return null;
    }

    /** A click as a user gives it: later than the app's 500 ms double-click guard; then lets its work arrive. */
    protected static void click(View view) {
        try {
            // 510 ms clears the 500 ms guard by 10 ms; every click costs this much real time.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // performClick returns false when no click listener ran, so a view that ignores clicks
        // fails here.
        assertTrue(view.performClick());
        settle();
    }

    protected static String text(Activity activity, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

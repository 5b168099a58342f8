/*
 * Robolectric tests that build MainActivity and check what the first screen does against the
 * shared `backend`. They cover the home feed filling in, the main pager having four pages, a
 * recreate right after setup, and the update dialog depending on the version string the backend
 * serves. They also cover the warning for a logged-in user with a recorded violation, and back
 * pressed twice. Tests that change the served version put "1.0" back in `finally`, so later tests
 * using the same static backend see it again even when an assertion fails.
 */
package com.garvenix;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garvenix.activity.MainActivity;
import com.garvenix.helper.ConfigHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J01: start, the update check, the violation warning and double back to exit. */
public class MainActivityTest extends AppTestCase {

    /**
     * Only called once a dialog with this text view is known to be shown; a null dialog would
     * throw before any assertion ran.
     */
    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt_content_dialog)).getText().toString();
    }

    @Test
    public void startsOnTheHomeTabWithTheServedFeedAndNoUpdateDialog() {
        // Without seeded listings the home list would never get a row and the wait below would not
        // end.
        Seed.listings(backend);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> StartApp.shownItems(root.findViewById(R.id.recyclerView_home)) > 0);
        // Asserting that a dialog is absent has no condition to wait on, so the test settles first
        // and then checks.
        settle();
        // The main pager holds four pages; MineJobsTest relies on the Mine page being at index 3.
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewPager_main)).getAdapter().getCount());
        assertNull(shownDialog(R.id.txt_content_dialog));
    }

    @Test
    public void recreatedRightAfterStartStillShowsTheFeed() {
        Seed.listings(backend);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();//turned before the home tab's delayed first request ran
        // The activity is read from the controller after `recreate()`, because the recreated
        // instance replaces the one `setup()` returned.
        View root = controller.get().getWindow().getDecorView();
        waitFor(() -> StartApp.shownItems(root.findViewById(R.id.recyclerView_home)) > 0);
    }

    @Test
    public void newerServerVersionShowsTheBlockingUpdateDialog() {
        // A served version above the app's must raise the update dialog.
        backend.setAndroidVersion("1.1");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> shownDialog(R.id.txt_content_dialog) != null);
            Dialog dialog = shownDialog(R.id.txt_content_dialog);
            assertEquals("简购生活版本过低，请更新最新版本", dialogText(dialog));
            // A dialog that can't be cancelled can't be dismissed with back, so the update can't
            // be skipped.
            assertFalse(shadowOf(dialog).isCancelable());
        } finally {
            backend.setAndroidVersion("1.0");
        }
    }

    @Test
    public void olderServerVersionWithMoreSegmentsShowsNoUpdateDialog() {
        // The served version has three segments and the app's has two; comparing them segment by
        // segment gives 0 < 1, so no dialog shows even though the string is longer.
        backend.setAndroidVersion("0.9.5");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            settle();
            settle();
            assertNull(shownDialog(R.id.txt_content_dialog));
        } finally {
            backend.setAndroidVersion("1.0");
        }
    }

    @Test
    public void frozenUserIsWarnedAtStart() {
        Seed.logIn(backend);
        // The violation is recorded against the phone number that `Seed.logIn` left under "tel".
        backend.violate((String) ConfigHelper.get("tel", ""));
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shownDialog(R.id.txt_content_dialog) != null);
        assertTrue(dialogText(shownDialog(R.id.txt_content_dialog)).contains("发布功能被禁止3天"));
    }

    @Test
    public void backTwiceExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        // The first back only shows the toast and keeps the activity open.
        assertEquals(activity.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The class has no static import of `Shadows.shadowOf`, so this wrapper gives
     * `shadowOf(dialog)` a `ShadowDialog`.
     */
    private static org.robolectric.shadows.ShadowDialog shadowOf(Dialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}

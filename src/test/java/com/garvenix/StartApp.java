/*
 * Seeds listings, builds MainActivity through its full Robolectric lifecycle, and polls until a
 * visible list has rows. It then walks the decor view tree twice: once to count list rows while
 * waiting, and once to print text. Finally it draws that same tree into a bitmap. The backend,
 * waitFor and settle come from AppTestCase.
 */
package com.garvenix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvenix.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the backend replacement, launches MainActivity against it,
 * prints the visible texts with their view ids and saves a screenshot to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        // Publishes a used item and a car from a fresh account, then clears the session, so the
        // feed has content while the app starts logged out.
        Seed.listings(backend);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        // The lists fill asynchronously, so this waits for at least one row; otherwise the
        // printout and screenshot could show an empty feed.
        waitFor(() -> shownItems(root) > 0);
        settle();
        System.out.println("== MainActivity, served by " + backend.url());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 has no effect for PNG, which Android compresses losslessly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /**
     * Stops descending at the first shown RecyclerView and returns its child count, so lists
     * nested inside it are not added twice. For example, two shown lists with 3 and 4 attached
     * rows give 7.
     */
    static int shownItems(View view) {
        if (view instanceof RecyclerView && view.isShown()) return ((RecyclerView) view).getChildCount();
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += shownItems(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    private static void print(View view) {
        // isShown also checks every ancestor, so a whole hidden page or tab is skipped in one
        // step.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id print "-". Others print the bare entry name, without package or
            // type.
            String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

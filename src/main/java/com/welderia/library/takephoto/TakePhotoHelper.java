/*
 * Launches camera capture or gallery pick from an activity or support fragment; the outcome
 * reaches the host's onActivityResult under TAKE_PHOTO_FROM_CAMERA or TAKE_PHOTO_FROM_GALLERY.
 */
package com.welderia.library.takephoto;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class TakePhotoHelper {

    /**
     * Distinguishes the camera result from the gallery one in onActivityResult.
     */
    public static final int TAKE_PHOTO_FROM_CAMERA = 0x16;

    public static final int TAKE_PHOTO_FROM_GALLERY = 0x18;

    public TakePhotoHelper() {
    }

    /**
     * The intent from IntentFactory wraps a Uri obtained for the file at url. Any failure, such as
     * no app handling the intent, is only printed, so no result ever arrives.
     */
    public static void takePhotoFromCamera(FragmentActivity target, String url) {
        try {
            Intent intent = IntentFactory.getCaptureIntent(UriParse.getUriForFile(target, url));
            target.startActivityForResult(intent, TAKE_PHOTO_FROM_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void takePhotoFromGallery(FragmentActivity fragmentActivity) {
        try {
            Intent intent = IntentFactory.getPickIntentWithGallery();
            fragmentActivity.startActivityForResult(intent, TAKE_PHOTO_FROM_GALLERY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launched from the fragment so its own onActivityResult gets the result.
     */
    public static void takePhotoFromCamera(Fragment target, String url) {
        try {
            Intent intent = IntentFactory.getCaptureIntent(UriParse.getUriForFile(target.getContext(), url));
            target.startActivityForResult(intent, TAKE_PHOTO_FROM_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void takePhotoFromGallery(Fragment target) {
        try {
            Intent intent = IntentFactory.getPickIntentWithGallery();
            target.startActivityForResult(intent, TAKE_PHOTO_FROM_GALLERY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

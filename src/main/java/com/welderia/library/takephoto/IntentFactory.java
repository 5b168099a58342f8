/*
 * Builds the two intents for getting a photo. One is a camera capture that writes to a given uri
 * with write permission granted; the other picks from the device's image store.
 */
package com.welderia.library.takephoto;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class IntentFactory {

    public static Intent getCaptureIntent(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static Intent getPickIntentWithGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }
}

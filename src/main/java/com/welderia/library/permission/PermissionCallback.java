/*
 * Contract through which PermissionHelper reports granted or denied permission names and obtains
 * optional rationale text.
 */
package com.welderia.library.permission;

import android.support.annotation.Nullable;

public interface PermissionCallback {
    void permissionGranted(String[] permissions);

    void permissionDenied(String[] permissions);

    @Nullable
    String showRequestPermissionRationale();
}

/*
 * Wraps Android runtime permission checks and requests for both activities and support fragments,
 * with the host passed in as the target. A check call tests each permission with
 * checkSelfPermission. It then either reports success to the PermissionCallback at once, or asks
 * the system using PERMISSION_REQUEST_CODE, optionally after a rationale dialog. The system
 * answers through the host's own onRequestPermissionsResult, whose arguments are handed to
 * onRequestPermissionsResult here to be split into granted or denied callbacks.
 * jump2PermissionSettings opens the app's system details page and reports back only through the
 * host's onActivityResult under PERMISSION_SETTING_CODE.
 */
package com.welderia.library.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Tag for every permission request made here; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    public static final int PERMISSION_REQUEST_CODE = 291;

    /**
     * Request code of the settings screen opened by jump2PermissionSettings, returned to the
     * host's onActivityResult.
     */
    public static final int PERMISSION_SETTING_CODE = 292;

    /**
     * Single-permission check for an activity. A granted permission is reported synchronously;
     * otherwise the outcome arrives later through onRequestPermissionsResult. With a null callback
     * a missing permission is neither requested nor reported.
     */
    public static void checkPermission(FragmentActivity target, String permission, PermissionCallback callback) {
        if (checkSelfPermission(target, permission) == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.permissionGranted(new String[]{permission});
            }
        } else {
            if (callback != null) {
                String reason = callback.showRequestPermissionRationale();
                // The rationale dialog is used only when the callback supplies non-empty text and
                // the system says a rationale is due, typically after an earlier refusal; every
                // other path requests directly.
                if (!TextUtils.isEmpty(reason)) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(target, permission)) {
                        showPermissionRationaleDialog(target, callback.showRequestPermissionRationale(), permission);
                    } else {
                        ActivityCompat.requestPermissions(target, new String[]{permission}, PERMISSION_REQUEST_CODE);
                    }
                } else {
                    ActivityCompat.requestPermissions(target, new String[]{permission}, PERMISSION_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Multi-permission check: only the missing permissions are requested, without any rationale
     * step. When none are missing, including for an empty array, permissionGranted receives the
     * full input array.
     */
    public static void checkPermissions(FragmentActivity target, String[] permissions, PermissionCallback callback) {
        List<String> deniedPermission = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(target, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermission.add(permission);
            }
        }
        if (!deniedPermission.isEmpty()) {
            ActivityCompat.requestPermissions(target, deniedPermission.toArray(new String[deniedPermission.size()]),
                    PERMISSION_REQUEST_CODE);
        } else {
            if (callback != null) {
                callback.permissionGranted(permissions);
            }
        }
    }

    /**
     * Fragment counterpart of the activity version; requesting through the fragment routes the
     * result to the fragment's onRequestPermissionsResult rather than the activity's.
     */
    public static void checkPermission(Fragment target, String permission, PermissionCallback callback) {
        if (checkSelfPermission(target.getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.permissionGranted(new String[]{permission});
            }
        } else {
            if (callback != null) {
                String reason = callback.showRequestPermissionRationale();
                if (!TextUtils.isEmpty(reason)) {
                    if (target.shouldShowRequestPermissionRationale(permission)) {
                        showPermissionRationaleDialog(target, callback.showRequestPermissionRationale(), permission);
                    } else {
                        target.requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
                    }
                } else {
                    target.requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
                }
            }
        }
    }

    public static void checkPermissions(Fragment target, String[] permissions, PermissionCallback callback) {
        List<String> deniedPermission = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(target.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermission.add(permission);
            }
        }
        if (!deniedPermission.isEmpty()) {
            target.requestPermissions(deniedPermission.toArray(new String[deniedPermission.size()]),
                    PERMISSION_REQUEST_CODE);
        } else {
            if (callback != null) {
                callback.permissionGranted(permissions);
            }
        }
    }

    /**
     * Interprets a permission result. Example: permissions {CAMERA, RECORD_AUDIO} with results
     * {GRANTED, DENIED} gives permissionDenied({RECORD_AUDIO}), and the granted one is not
     * reported in that case. Only when every entry is granted does permissionGranted receive the
     * whole array.
     */
    public static void onRequestPermissionsResult(PermissionCallback callback,
                                                  int requestCode,
                                                  @NonNull String[] permissions,
                                                  @NonNull int[] grantResults) {
        // An empty grantResults, which the system can deliver when the request is interrupted, and
        // any other request code produce no callback at all.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            List<String> deniedPermission = new ArrayList<>();
            // permissions and grantResults are index-aligned, so permissions[i] names the result
            // at i.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermission.add(permissions[i]);
                }
            }
            if (!deniedPermission.isEmpty()) {
                if (callback != null) {
                    callback.permissionDenied(deniedPermission.toArray(new String[deniedPermission.size()]));
                }
            } else {
                if (callback != null) {
                    callback.permissionGranted(permissions);
                }
            }
        }
    }

    /**
     * Shows the rationale text. The OK button issues the request, while cancel only dismisses, so
     * no request is made and no callback follows.
     */
    public static void showPermissionRationaleDialog(final FragmentActivity target, String reason, final String permission) {
        AlertDialog dialog = new AlertDialog.Builder(target)
                .setMessage(reason)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(target, new String[]{permission}, PERMISSION_REQUEST_CODE);
                    }
                }).setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Fragment version of the dialog; the request goes through the fragment so its own result
     * callback receives it.
     */
    public static void showPermissionRationaleDialog(final Fragment target, String reason, final String permission) {
        AlertDialog dialog = new AlertDialog.Builder(target.getContext())
                .setMessage(reason)
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        target.requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
                    }
                }).setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Opens this app's system details screen, addressed by a package: URI. Changes made there are
     * not reported to any PermissionCallback; the host only gets PERMISSION_SETTING_CODE in
     * onActivityResult.
     */
    public static void jump2PermissionSettings(FragmentActivity target) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + target.getPackageName()));
        target.startActivityForResult(intent, PERMISSION_SETTING_CODE);
    }

    public static void jump2PermissionSettings(Fragment target) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + target.getActivity().getPackageName()));
        target.startActivityForResult(intent, PERMISSION_SETTING_CODE);
    }

    /**
     * Apps targeting Android M or later use the runtime check. Older targets go through
     * PermissionChecker, which also reports a permission disabled via app ops as not granted. If
     * the package info cannot be read, the permission counts as denied.
     */
    private static int checkSelfPermission(Context context, String permission) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            if (info.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                return ContextCompat.checkSelfPermission(context, permission);
            } else {
                return PermissionChecker.checkSelfPermission(context, permission);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return PackageManager.PERMISSION_DENIED;
    }

}

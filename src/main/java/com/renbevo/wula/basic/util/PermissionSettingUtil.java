package com.renbevo.wula.basic.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * Permission checks, and the way to the system settings page where a refused permission can be
 * granted by hand.
 */
public class PermissionSettingUtil {

    /**
     * True only for PERMISSION_GRANTED. A permission that was denied or never asked for gives
     * false.
     */
    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens this app's details page in the system settings; permissions are granted there per
     * app, so the permission named only tells why the page is opened.
     */
    public static void jumpPermission(Activity activity, String permission) {
        // The "package" scheme with this app's own package name opens this app's details page
        // rather than the list of all apps.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // Needs an Activity, because the intent is started without FLAG_ACTIVITY_NEW_TASK.
        activity.startActivity(intent);
    }

    /**
     * Asks first with the given message; "去设置" opens the settings page, "取消" closes the dialog.
     */
    public static void jumpPermissionWithDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // jumpPermission does not read its permission argument, so null is enough
                        // here.
                        jumpPermission(activity, null);
                    }
                })
                .show();
    }
}

package com.renbevo.wula.basic.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * The installed app's versionName, or "" when the package cannot be read.
     */
    public static String getVersionName() {
        Context context = Utils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reading the app's own package should not fail; the catch exists because the
            // exception is checked.
            return "";
        }
    }
}

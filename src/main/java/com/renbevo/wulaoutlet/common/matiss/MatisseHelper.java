/*
 * Opens the Matisse picker for JPEG and PNG images, with camera capture, and reads the chosen
 * results back. Every start overload ends in the FragmentActivity version. That version checks
 * both camera and read-storage permission; if either is missing, it shows a permission-settings
 * dialog instead of opening the picker. The picker is started from the activity under the given
 * request code, and the result Intent handed back there is unpacked by getPath or getUri.
 */
package com.renbevo.wulaoutlet.common.matiss;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renbevo.wula.basic.util.PermissionSettingUtil;
import com.renbevo.wulaoutlet.common.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

/**
 * Matisse图片选择器帮助类
 */
public class MatisseHelper {
    /**
     * FileProvider authority used for captured photos; a provider must be registered under exactly
     * this string for capture to work.
     */
    private static final String AUTHORITY = "com.renbevo.wulaoutlet.fileprovider";
    /**
     * Request code used by the overloads that take none; callers match it when the result comes
     * back.
     */
    public static final int REQUEST_CODE_CHOOSE = 0x1001;

    public static void start(Fragment fragment, int maxSelectable) {
        if (fragment == null) {
            return;
        }
        // Only the host activity is passed on, so the result arrives at the activity rather than
        // the fragment. getActivity is null for a detached fragment, and the activity overload
        // then does nothing.
        start(fragment.getActivity(), maxSelectable, REQUEST_CODE_CHOOSE);
    }

    public static void start(Fragment fragment, int maxSelectable, int requestCode) {
        if (fragment == null) {
            return;
        }
        start(fragment.getActivity(), maxSelectable, requestCode);
    }

    public static void start(FragmentActivity activity, int maxSelectable) {
        start(activity, maxSelectable, REQUEST_CODE_CHOOSE);
    }

    public static void start(FragmentActivity activity, int maxSelectable, int requestCode) {
        if (activity != null) {
            // Both permissions must already be granted, because capture needs the camera and
            // choosing needs storage; this method does not request them itself.
            if (PermissionSettingUtil.isGranted(activity, "android.permission.CAMERA") && PermissionSettingUtil.isGranted(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
                startMatisse(activity, maxSelectable, requestCode);
            } else {
                PermissionSettingUtil.jumpPermissionWithDialog(activity, "请开启相机权限和文件权限!");
            }
        }
    }

    private static void startMatisse(FragmentActivity activity, int maxSelectable, int requestCode) {
        Matisse.from(activity)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG), false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, AUTHORITY))
                .theme(R.style.Matisse_Dracula)
                .maxSelectable(maxSelectable)
                .imageEngine(new MatisseGlideEngine())
                .forResult(requestCode);
    }

    /**
     * Returns the file paths of the chosen images from the result Intent. getUri gives the same
     * selection as Uris.
     */
    public static List<String> getPath(Intent data) {
        return Matisse.obtainPathResult(data);
    }

    public static List<Uri> getUri(Intent data) {
        return Matisse.obtainResult(data);
    }
}

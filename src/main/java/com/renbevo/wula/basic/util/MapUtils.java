package com.renbevo.wula.basic.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Navigation to a point with the device's map app: Baidu Map first, else Amap (Gaode).
 */
public class MapUtils {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * lat/lng are Baidu (BD-09) coordinates; Amap is given them converted to GCJ-02. Without either
     * app a toast says so.
     */
    public static void toBaiduMapOrGaodeMapNavi(Context context, double lat, double lng) {
        Intent baidu = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=latlng:"
                + lat + "," + lng + "&coord_type=bd09ll&mode=driving&src=" + context.getPackageName()));
        // Restricts the intent to Baidu Map; without it installed startActivity throws and Amap is
        // tried.
        baidu.setPackage("com.baidu.BaiduMap");
        try {
            context.startActivity(baidu);
            // Return so that Amap is not opened as well.
            return;
        } catch (ActivityNotFoundException ignored) {
        }
        // The BD-09 to GCJ-02 conversion in common use; its offsets and factors must stay as they
        // are, or Amap's point moves.
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        Intent gaode = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication="
                + context.getPackageName() + "&lat=" + z * Math.sin(theta) + "&lon=" + z * Math.cos(theta)
                + "&dev=0&style=2"));
        gaode.setPackage("com.autonavi.minimap");
        try {
            context.startActivity(gaode);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast("请先安装百度地图或高德地图");
        }
    }
}

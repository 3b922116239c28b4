// Stand-in for BannerViewPager 3.1.x (com.zhpan.bannerview), which Maven Central does not serve.
package com.zhpan.bannerview.utils;

import android.content.res.Resources;

/**
 * Size and position helpers for banners.
 */
public class BannerUtils {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Maps a page index onto 0..pageSize-1. The stand-in pager does not loop, so its indices are
     * already real; a looping index is taken modulo the page count.
     */
    public static int getRealPosition(boolean isCanLoop, int position, int pageSize) {
        if (pageSize <= 0) {
            return 0;
        }
        return (position % pageSize + pageSize) % pageSize;
    }
}

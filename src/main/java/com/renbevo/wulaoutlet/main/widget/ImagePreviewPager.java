package com.renbevo.wulaoutlet.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of ImagePreviewDialog (main_dialog_garden_preview), one zoomable image a page.
 */
public class ImagePreviewPager extends ViewPager {

    public ImagePreviewPager(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor.
     */
    public ImagePreviewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for BannerViewPager 3.1.x (com.zhpan.bannerview), which Maven Central does not serve.
package com.zhpan.bannerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of one banner page; the pages are RecyclerView items of a ViewPager2.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Shows data on this page; position is the page's index in the data, pageSize the data size.
     */
    public abstract void bindData(T data, int position, int pageSize);
}

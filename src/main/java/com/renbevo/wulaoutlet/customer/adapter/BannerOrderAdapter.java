/*
 * Feeds OrderEntity pages to the banner view library. Every view type inflates the same
 * customer_adapter_banner_report layout and gets a new BannerOrderViewHolder, and onBind hands
 * each page's order to that holder.
 */
package com.renbevo.wulaoutlet.customer.adapter;

import android.view.View;

import com.renbevo.wulaoutlet.common.entity.OrderEntity;
import com.renbevo.wulaoutlet.customer.R;
import com.zhpan.bannerview.BaseBannerAdapter;

public class BannerOrderAdapter extends BaseBannerAdapter<OrderEntity, BannerOrderViewHolder> {
    @Override
    protected void onBind(BannerOrderViewHolder holder, OrderEntity data, int position, int pageSize) {
        // Position and page size pass through unchanged; the holder decides how to use them.
        holder.bindData(data, position, pageSize);
    }

    @Override
    public BannerOrderViewHolder createViewHolder(View itemView, int viewType) {
        return new BannerOrderViewHolder(itemView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.customer_adapter_banner_report;
    }
}

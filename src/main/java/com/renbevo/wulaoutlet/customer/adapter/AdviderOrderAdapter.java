/*
 * Shows each OrderEntity as one row of the customer_adapter_advider_order layout. For every row it
 * binds, convert copies the customer name, garden, status text and last update date into four text
 * views.
 */
package com.renbevo.wulaoutlet.customer.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renbevo.wulaoutlet.common.entity.OrderEntity;
import com.renbevo.wulaoutlet.customer.R;

public class AdviderOrderAdapter extends BaseQuickAdapter<OrderEntity, BaseViewHolder> {
    public AdviderOrderAdapter() {
        super(R.layout.customer_adapter_advider_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderEntity item) {
        // Each call sets all four fields, so a reused row view never shows data from an earlier
        // order.
        helper.setText(R.id.tv_name, item.custName)
                .setText(R.id.tv_garden, item.gName)
                .setText(R.id.tv_state, item.statusText)
                .setText(R.id.tv_date, item.lastUpdateDate);
    }
}

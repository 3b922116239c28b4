/*
 * Shows each OrderEntity as one report row with its garden, a combined status and date line, and
 * an order progress widget driven by the order's status code.
 */
package com.renbevo.wulaoutlet.customer.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renbevo.wula.basic.widget.OrderStateView;
import com.renbevo.wulaoutlet.common.entity.OrderEntity;
import com.renbevo.wulaoutlet.common.field.OrderEnums;
import com.renbevo.wulaoutlet.customer.R;

public class CustomerOrderAdapter extends BaseQuickAdapter<OrderEntity, BaseViewHolder> {
    public CustomerOrderAdapter() {
        super(R.layout.customer_adapter_customer_report);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderEntity item) {
        // The combined line joins status text and update time with one space.
        helper.setText(R.id.tv_garden, item.gName)
                .setText(R.id.tv_state, item.statusText + " " + item.lastUpdateDate);
        ((OrderStateView)helper.getView(R.id.orderStateView)).setState(OrderEnums.getOrderProcess(item.status));
    }
}

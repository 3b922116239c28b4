/*
 * Holds the views of one banner page and fills them from an OrderEntity. The constructor looks up
 * the three views once, and each later bindData call only sets their content.
 */
package com.renbevo.wulaoutlet.customer.adapter;

import android.view.View;
import android.widget.TextView;

import com.renbevo.wula.basic.widget.OrderStateView;
import com.renbevo.wulaoutlet.common.entity.OrderEntity;
import com.renbevo.wulaoutlet.common.field.OrderEnums;
import com.renbevo.wulaoutlet.customer.R;
import com.zhpan.bannerview.BaseViewHolder;

public class BannerOrderViewHolder extends BaseViewHolder<OrderEntity> {
    private TextView tvGarden;
    private TextView tvState;
    private OrderStateView orderStateView;

    public BannerOrderViewHolder(View itemView) {
        super(itemView);
        // Every id looked up here must exist in the inflated page layout, or bindData fails on a
        // null view.
        tvGarden = itemView.findViewById(R.id.tv_garden);
        tvState = itemView.findViewById(R.id.tv_state);
        orderStateView = itemView.findViewById(R.id.orderStateView);
    }

    @Override
    public void bindData(OrderEntity data, int position, int pageSize) {
        tvGarden.setText(data.gName);
        // The status text and update time share one line, joined by a single space, for example
        // "S" and "T" become "S T".
        tvState.setText(data.statusText + " " + data.lastUpdateDate);
        // The raw status code is converted by OrderEnums.getOrderProcess before the progress
        // widget shows it.
        orderStateView.setState(OrderEnums.getOrderProcess(data.status));
    }
}

/*
 * Binds order process steps to list rows, showing each step's text and date and drawing a
 * connecting line below every row but the last.
 */
package com.renbevo.wulaoutlet.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renbevo.wulaoutlet.common.entity.OrderProcessEntity;
import com.renbevo.wulaoutlet.order.R;

public class OrderProcessAdapter extends BaseQuickAdapter<OrderProcessEntity, BaseViewHolder> {

    public OrderProcessAdapter() {
        super(R.layout.order_adapter_process);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderProcessEntity item) {
        // With three items, positions 0 and 1 show view_line and position 2 hides it. Both
        // branches set visibility because rows are reused for other positions.
        if (helper.getAdapterPosition() != getDefItemCount() - 1) {
            helper.setVisible(R.id.view_line, true);
        } else {
            helper.setVisible(R.id.view_line, false);
        }


        helper.setText(R.id.tv_info, item.process)
                .setText(R.id.tv_date, item.date);
    }
}

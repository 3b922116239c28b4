/*
 * Shows each CustomerEntity as one row of the customer_adapter_advider_customer layout. The base
 * quick adapter owns the item list and view recycling, and calls convert once per row it binds.
 */
package com.renbevo.wulaoutlet.customer.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renbevo.wulaoutlet.common.entity.CustomerEntity;
import com.renbevo.wulaoutlet.customer.R;

public class AdviderCustomerAdapter extends BaseQuickAdapter<CustomerEntity, BaseViewHolder> {
    public AdviderCustomerAdapter() {
        super(R.layout.customer_adapter_advider_customer);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerEntity item) {
        // Sets all three text views on every bind, so a recycled row never keeps the previous
        // customer's name, source or date.
        helper.setText(R.id.tv_name, item.czName)
                .setText(R.id.tv_resource, item.sourceText)
                .setText(R.id.tv_date, item.createTime);
    }
}

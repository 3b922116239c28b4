/*
 * Shows each CustomerEntity in the customer pool list with its name, intent text, pool action text
 * and an optional garden line.
 */
package com.renbevo.wulaoutlet.customer.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renbevo.wulaoutlet.common.entity.CustomerEntity;
import com.renbevo.wulaoutlet.customer.R;

public class CustomerPoolAdapter extends BaseQuickAdapter<CustomerEntity, BaseViewHolder> {
    public CustomerPoolAdapter() {
        super(R.layout.customer_adapter_pool);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerEntity item) {
        helper.setText(R.id.tv_name, item.czName)
                .setText(R.id.tv_need, item.getCustomerIntent())
                .setText(R.id.tv_desc, item.getPoolAction());
        // The garden line gets a fixed label prefix only when needGarden has text.
        if(!TextUtils.isEmpty(item.needGarden)){
            helper.setText(R.id.tv_garden,"楼盘：" + item.needGarden);
        }else{
            // Clears the view when there is no garden, so a recycled row does not keep the
            // previous customer's garden text.
            helper.setText(R.id.tv_garden,null);
        }
    }
}

/*
 * Shows customer follow-up records in the customer_adapter_follow layout, but never shows more
 * than MAXCOUNT rows however many records are set.
 */
package com.renbevo.wulaoutlet.customer.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renbevo.wulaoutlet.common.entity.CustomerFollowEntity;
import com.renbevo.wulaoutlet.customer.R;

public class CustomerFollowAdpater extends BaseQuickAdapter<CustomerFollowEntity, BaseViewHolder> {

    /**
     * Upper limit on the number of displayed rows; records past this index are kept in the list
     * but never bound.
     */
    private int MAXCOUNT = 3;

    public CustomerFollowAdpater() {
        super(R.layout.customer_adapter_follow);
    }

    @Override
    public int getItemCount() {
        // Caps the count reported by the base adapter: with 5 records it reports 3, and with 2 it
        // reports 2.
        if(super.getItemCount() > MAXCOUNT){
            return MAXCOUNT;
        }
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerFollowEntity item) {
        helper.setText(R.id.tv_tag, item.srcTypeText)
                .setText(R.id.tv_data, item.actualTime)
                .setText(R.id.tv_state, item.content)
                .setText(R.id.tv_garden, item.describe);
    }
}

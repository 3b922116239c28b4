/*
 * Binds a date and a text for each dynamic entry; when built with isLimit, it shows at most the
 * first two entries.
 */
package com.renbevo.wulaoutlet.main.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renbevo.wulaoutlet.common.entity.GardenDynamicEntity;
import com.renbevo.wulaoutlet.main.R;

/**
 * DESC:最新动态
 */
public class GardenDynamicAdapter extends BaseQuickAdapter<GardenDynamicEntity, BaseViewHolder> {

    private boolean isLimit; // true:2条，if-else的条件 false，非限制条件.全部

    public GardenDynamicAdapter(boolean isLimit) {
        super(R.layout.main_adapter_garden_dynamic);
        this.isLimit = isLimit;
    }

    @Override
    protected int getDefItemCount() {
        // 2条限制
        if (isLimit && super.getDefItemCount() > 2) {
            return 2;
        }
        return super.getDefItemCount();
    }

    @Override
    protected void convert(BaseViewHolder helper, GardenDynamicEntity item) {
        helper.setText(R.id.tv_date, item.publishDate)
                .setText(R.id.tv_dynamic, item.activity);
    }
}

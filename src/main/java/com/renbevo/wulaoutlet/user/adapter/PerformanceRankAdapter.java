package com.renbevo.wulaoutlet.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renbevo.wulaoutlet.common.entity.PerformanceRankEntity;
import com.renbevo.wulaoutlet.user.R;

/**
 * Ranking rows of the performance page, in the server's order: rank, agent, visits and the
 * visits turned into payments.
 */
public class PerformanceRankAdapter extends BaseQuickAdapter<PerformanceRankEntity, BaseViewHolder> {

    public PerformanceRankAdapter() {
        super(R.layout.user_adapter_performance_rank);
    }

    @Override
    protected void convert(BaseViewHolder helper, PerformanceRankEntity item) {
        // Numbers go through String.valueOf because setText with an int is taken as a string
        // resource id.
        helper.setText(R.id.tv_rank, String.valueOf(item.rowNo))
                .setText(R.id.tv_name, item.uzName)
                .setText(R.id.tv_visit, String.valueOf(item.totalVisitNum))
                .setText(R.id.tv_pay, String.valueOf(item.totalPayNum));
    }
}

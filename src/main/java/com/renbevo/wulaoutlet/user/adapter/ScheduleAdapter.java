/*
 * Binds each ScheduleEntity to one row of user_adapter_schedule. The texts are set directly. The
 * garden and remark rows hide when their text is empty. The follow and cancel buttons show only
 * for status 1.
 */
package com.renbevo.wulaoutlet.user.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renbevo.wulaoutlet.common.entity.ScheduleEntity;
import com.renbevo.wulaoutlet.user.R;

/**
 * One day's schedules. Only a pending schedule (status 1) shows the follow and cancel buttons.
 */
public class ScheduleAdapter extends BaseQuickAdapter<ScheduleEntity, BaseViewHolder> {

    public ScheduleAdapter() {
        super(R.layout.user_adapter_schedule);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleEntity item) {
        // Any status other than 1 hides both buttons.
        boolean isPending = item.status == 1;
        // TextUtils.isEmpty is true for null as well as for an empty string, so a missing describe
        // or followRemark hides its row.
        helper.setText(R.id.tv_type, item.taskTypeText)
                .setText(R.id.tv_status, item.statusText)
                .setText(R.id.tv_time, item.planTime)
                .setText(R.id.tv_customer, item.czName)
                .setText(R.id.tv_garden, item.describe)
                .setGone(R.id.tv_garden, TextUtils.isEmpty(item.describe))
                .setText(R.id.tv_remark, item.followRemark)
                .setGone(R.id.tv_remark, TextUtils.isEmpty(item.followRemark))
                .setGone(R.id.btn_follow, !isPending)
                .setGone(R.id.btn_cancel, !isPending);
    }
}

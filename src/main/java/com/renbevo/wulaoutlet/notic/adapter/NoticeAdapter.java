/*
 * Binds Notice items to list rows through BaseQuickAdapter, picking a type icon from the notice's
 * type code and filling the title and info text views.
 */
package com.renbevo.wulaoutlet.notic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renbevo.wulaoutlet.notic.R;
import com.renbevo.wulaoutlet.notic.entity.Notice;

/**
 * 消息页面适配器
 */

public class NoticeAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {

    public NoticeAdapter() {
        super(R.layout.notice_adapter_notice);
    }

    @Override
    protected void convert(BaseViewHolder helper, Notice item) {
        // Only types 0, 1 and 2 set an icon; any other type leaves iv_type unchanged. Values 0 and
        // 2 equal NoticeConstant's TYPE_SYSTEM and TYPE_WORK.
        switch (item.type) {
            case 0:
                helper.setImageResource(R.id.iv_type, R.drawable.notice_ic_system);
                break;
            case 1:
                helper.setImageResource(R.id.iv_type, R.drawable.notice_ic_information);
                break;
            case 2:
                helper.setImageResource(R.id.iv_type, R.drawable.notice_ic_work);
                break;
        }

        // The title shown comes from the field named test.
        helper.setText(R.id.tv_title, item.test)
                .setText(R.id.tv_info, item.info);
    }
}

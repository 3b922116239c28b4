/*
 * Binds MessageEntity items to message rows, showing the title, the content and a reformatted
 * creation time.
 */
package com.renbevo.wulaoutlet.notic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renbevo.wula.basic.util.DateUtils;
import com.renbevo.wulaoutlet.common.entity.MessageEntity;
import com.renbevo.wulaoutlet.notic.R;

/**
 * 消息通知
 */

public class NoticeMessageAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {

    public NoticeMessageAdapter() {
        super(R.layout.notice_adapter_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageEntity item) {
        // Parses CreateDate using the style named YYYY_MM_DD_HH_MM and rewrites it in the style
        // named MM_DD_HH_MM for the date view.
        String time = DateUtils.StringToString(item.CreateDate, DateUtils.DateStyle.YYYY_MM_DD_HH_MM, DateUtils.DateStyle.MM_DD_HH_MM);

        helper.setText(R.id.tv_title, item.MsgTitle)
                .setText(R.id.tv_date, time)
                .setText(R.id.tv_message, item.MsgContext);
    }
}

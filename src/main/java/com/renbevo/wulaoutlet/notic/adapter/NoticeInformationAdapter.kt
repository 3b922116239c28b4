/*
 * Binds each information entity to one fixed layout with a rounded-corner image, a title and a
 * date.
 */
package com.renbevo.wulaoutlet.notic.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wulaoutlet.common.entity.InformationEntity
import com.renbevo.wulaoutlet.common.image.loadRoundCornerImage
import com.renbevo.wulaoutlet.notic.R

class NoticeInformationAdapter : BaseQuickAdapter<InformationEntity, BaseViewHolder>(R.layout.notice_adapter_information) {
    override fun convert(baseViewHolder: BaseViewHolder, item: InformationEntity) {
        baseViewHolder.getView<ImageView>(R.id.iv_information).loadRoundCornerImage(context, item.image)
        // Title and date are shown as given; no formatting happens here.
        baseViewHolder.setText(R.id.tv_title, item.title)
                .setText(R.id.tv_date, item.date)
    }

}

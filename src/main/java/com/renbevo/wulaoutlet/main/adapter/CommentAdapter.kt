package com.renbevo.wulaoutlet.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wulaoutlet.common.entity.CommentEntity
import com.renbevo.wulaoutlet.main.R

class CommentAdapter : BaseQuickAdapter<CommentEntity, BaseViewHolder>(R.layout.main_adapter_q_comment) {
    override fun convert(baseViewHolder: BaseViewHolder, common: CommentEntity) {
        baseViewHolder.setText(R.id.tv_garden, common.gName)
                .setText(R.id.tv_content, common.content)
        // An empty name is treated like null, so "##" is never shown.
        if (common.htpHouseName.isNullOrEmpty()) {
            baseViewHolder.setGone(R.id.tv_house, true)
        } else {
            // Visibility is reset to shown here because a recycled holder may have been gone from
            // an earlier row.
            baseViewHolder.setGone(R.id.tv_house, false)
                    .setText(R.id.tv_house, "#${common.htpHouseName}#")
        }
    }
}

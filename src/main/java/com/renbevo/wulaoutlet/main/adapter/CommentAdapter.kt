/*
 * Shows a CommentEntity as a row with its garden name and content, plus a #house# tag that appears
 * only when htpHouseName has text.
 */
package com.renbevo.wulaoutlet.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wulaoutlet.common.entity.CommentEntity
import com.renbevo.wulaoutlet.main.R

class CommentAdapter : BaseQuickAdapter<CommentEntity, BaseViewHolder>(R.layout.main_adapter_q_comment) {
    override fun convert(baseViewHolder: BaseViewHolder, comment: CommentEntity) {
        baseViewHolder.setText(R.id.tv_garden, comment.gName)
                .setText(R.id.tv_content, comment.content)
        // Null and empty names both hide the tag; the else branch shows it again explicitly, since
        // a recycled row may have been hidden.
        if (comment.htpHouseName.isNullOrEmpty()) {
            baseViewHolder.setGone(R.id.tv_house, true)
        } else {
            baseViewHolder.setGone(R.id.tv_house, false)
                    .setText(R.id.tv_house, "#${comment.htpHouseName}#")
        }
    }
}

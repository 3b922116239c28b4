/*
 * Reuses the answer-row layout to show a CommentEntity. The row holds the user name, the like
 * count from good, the consultation count, the date, a round avatar and expandable content.
 */
package com.renbevo.wulaoutlet.main.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wula.basic.widget.ExpandableTextView
import com.renbevo.wulaoutlet.common.entity.CommentEntity
import com.renbevo.wulaoutlet.common.image.loadCircleImage
import com.renbevo.wulaoutlet.main.R

class GardenCommentsAdapter : BaseQuickAdapter<CommentEntity, BaseViewHolder>(R.layout.main_adapter_ask_answers) {

    override fun convert(baseViewHolder: BaseViewHolder, comment: CommentEntity) {
        baseViewHolder.setText(R.id.tv_name, comment.userName)
                .setText(R.id.tv_thumbsup, comment.good.toString())
                .setText(R.id.tv_service_count, "共有" + comment.uzAnswerNum + "咨询过TA")
                .setText(R.id.tv_date, comment.createDate)
        baseViewHolder.getView<ImageView>(R.id.iv_face).loadCircleImage(context,
                comment.imgFace)
        // The content is passed with the row's adapterPosition, the same call the answer rows use.
        baseViewHolder.getView<ExpandableTextView>(R.id.expandabletextview)
                .setText(comment.content, baseViewHolder.adapterPosition)
    }

}

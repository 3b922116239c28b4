/*
 * Fills one answer row from an AnwserListBean. Name, like count, consultation count and creation
 * time go in as text, the avatar loads as a circle through loadCircleImage, and the body goes into
 * an ExpandableTextView.
 */
package com.renbevo.wulaoutlet.main.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wula.basic.widget.ExpandableTextView
import com.renbevo.wulaoutlet.common.entity.QuestionDetailEntity
import com.renbevo.wulaoutlet.common.image.loadCircleImage
import com.renbevo.wulaoutlet.main.R

class AskAnswersAdapter : BaseQuickAdapter<QuestionDetailEntity.AnwserListBean, BaseViewHolder>(R.layout.main_adapter_ask_answers) {
    override fun convert(baseViewHolder: BaseViewHolder, answer: QuestionDetailEntity.AnwserListBean) {
        baseViewHolder.setText(R.id.tv_name, answer.uzName)
                .setText(R.id.tv_thumbsup, answer.numLike.toString())
                .setText(R.id.tv_service_count, "共有" + answer.uzAnswerNum + "咨询过TA")
                .setText(R.id.tv_date, answer.answerCreatTime)
        baseViewHolder.getView<ImageView>(R.id.iv_face).loadCircleImage(context,
                answer.imgface)
        // The content is passed together with the holder's adapterPosition, so the expandable view
        // gets the row index along with the text.
        baseViewHolder.getView<ExpandableTextView>(R.id.expandabletextview)
                .setText(answer.content, baseViewHolder.adapterPosition)
    }
}

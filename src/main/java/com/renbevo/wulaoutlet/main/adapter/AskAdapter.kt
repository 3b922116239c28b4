/*
 * Binds each QuestionEntity into a question row with its text and answer count. It adds an
 * optional #tag# built from gName, and shows the user's own answer only when the adapter was built
 * with showAnswer true.
 */
package com.renbevo.wulaoutlet.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wulaoutlet.common.entity.QuestionEntity
import com.renbevo.wulaoutlet.main.R

internal class AskAdapter(private val showAnswer: Boolean) : BaseQuickAdapter<QuestionEntity, BaseViewHolder>(R.layout.main_adapter_question) {
    override fun convert(baseViewHolder: BaseViewHolder, question: QuestionEntity) {
        baseViewHolder.setText(R.id.tv_question, question.question)
                .setText(R.id.tv_answer_count, "共有${question.answerNum}个答案")
        // Both branches set the tag's visibility, because a recycled holder keeps the previous
        // row's state; a null gName hides it.
        question.gName?.let {
            baseViewHolder.setVisible(R.id.tv_tag, true).setText(R.id.tv_tag, "#$it#")
        } ?: run {
            baseViewHolder.setGone(R.id.tv_tag, true)
        }
        if (showAnswer) {
            baseViewHolder.setVisible(R.id.tv_answer, true)
                    .setText(R.id.tv_answer, question.mySelfAnswContent)
        }else{
            baseViewHolder.setGone(R.id.tv_answer, true)
        }

    }
}

/*
 * Binds each customer row of a list: a round avatar, name, action, intent, and optional source,
 * grade and unread badges. The library calls convert once per bound row and reuses view holders,
 * so every optional view has its visibility set in both branches.
 */
package com.renbevo.wulaoutlet.customer.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.image.loadCircleImage
import com.renbevo.wulaoutlet.customer.R

class CustomerAdapter :
    BaseQuickAdapter<CustomerEntity, BaseViewHolder>(R.layout.customer_adapter_customer) {

    override fun convert(baseViewHolder: BaseViewHolder, customer: CustomerEntity) {
        baseViewHolder.apply {
            getView<ImageView>(R.id.iv_face).loadCircleImage(context, customer.imgface)
            setText(R.id.tv_name, customer.czName).setText(R.id.tv_action, customer.action)
            // setVisible(false) leaves the tag invisible but keeps its space, so the row layout
            // does not shift.
            if (TextUtils.isEmpty(customer.sourceText)) {
                setVisible(R.id.tv_tag, false)
            } else {
                setVisible(R.id.tv_tag, true).setText(R.id.tv_tag, customer.sourceText)
            }
            if (TextUtils.isEmpty(customer.gradeText)) {
                setVisible(R.id.tv_level, false)
            } else {
                setVisible(R.id.tv_level, true).setText(R.id.tv_level, customer.gradeText)
            }
            // Only an unRead value of exactly 1 shows the new badge; 0 or any other value hides
            // it.
            if (customer.unRead == 1) {
                setVisible(R.id.tv_tag_new, true)
            } else {
                setVisible(R.id.tv_tag_new, false)
            }
            setText(R.id.tv_intent, customer.customerIntent)
        }
    }
}

/*
 * Binds customer rows for the invalid pool list, with a mode flag that switches between two badge
 * layouts. showTagLabel sets the flag for all rows, and convert reads it each time a row is bound,
 * so rows already on screen change only after the list is redrawn.
 */
package com.renbevo.wulaoutlet.customer.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.image.loadCircleImage
import com.renbevo.wulaoutlet.customer.R

class CustomerInvalidPoolAdpater :
    BaseQuickAdapter<CustomerEntity, BaseViewHolder>(R.layout.customer_adapter_invalid_pool) {

    private var hasTag: Boolean = false

    fun showTagLabel(hasTag: Boolean) {
        this.hasTag = hasTag
    }

    override fun convert(baseViewHolder: BaseViewHolder, customer: CustomerEntity) {
        baseViewHolder.apply {
            getView<ImageView>(R.id.iv_face).loadCircleImage(context, customer.imgface)
            setText(R.id.tv_name, customer.czName).setText(R.id.tv_action, customer.action)
            if (TextUtils.isEmpty(customer.gradeText)) {
                setVisible(R.id.tv_level, false)
            } else {
                setVisible(R.id.tv_level, true).setText(R.id.tv_level, customer.gradeText)
            }

            // With the flag set, the recovery view is gone and the source tag and unread badge
            // follow the customer; without it, only the recovery view shows. setGone removes views
            // from the layout, unlike setVisible.
            if (hasTag) {
                setGone(R.id.tv_recovery, true)
                if (TextUtils.isEmpty(customer.sourceText)) {
                    setGone(R.id.tv_tag, true)
                } else {
                    setGone(R.id.tv_tag, false).setText(R.id.tv_tag, customer.sourceText)
                }
                // Only an unRead of exactly 1 shows the new badge.
                if (customer.unRead == 1) {
                    setGone(R.id.tv_tag_new, false)
                } else {
                    setGone(R.id.tv_tag_new, true)
                }
            } else {
                setGone(R.id.tv_recovery, false)
                setGone(R.id.tv_tag, true)
                setGone(R.id.tv_tag_new, true)
            }

            setText(R.id.tv_intent, customer.customerIntent)
        }
    }
}

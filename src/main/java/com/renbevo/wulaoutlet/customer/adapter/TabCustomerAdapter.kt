/*
 * Binds customer rows for a tab list, where a pending release time turns the action line into a
 * red warning. Each optional badge is toggled in both branches because view holders are reused
 * between customers.
 */
package com.renbevo.wulaoutlet.customer.adapter

import android.text.TextUtils
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wula.basic.util.Utils
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.image.loadCircleImage
import com.renbevo.wulaoutlet.customer.R

class TabCustomerAdapter :
    BaseQuickAdapter<CustomerEntity, BaseViewHolder>(R.layout.customer_adapter_customer_tab) {

    override fun convert(baseViewHolder: BaseViewHolder, customer: CustomerEntity) {
        baseViewHolder.apply {
            getView<ImageView>(R.id.iv_face).loadCircleImage(context, customer.imgface)
            setText(R.id.tv_name, customer.czName)
            // When nextAssignsTimeFormat is non-empty, the action line shows that time followed by
            // a fixed message in red. Otherwise it shows the customer's action text in grey. Both
            // branches set the colour, so a recycled row never keeps red from an earlier customer.
            val nextAssignsTime = customer.nextAssignsTimeFormat
            if (!TextUtils.isEmpty(nextAssignsTime)) {
                setText(R.id.tv_action, "$nextAssignsTime\u4e4b\u540e\u5c06\u91ca\u653e\u8be5\u5ba2\u6237,\u8bf7\u5c3d\u5feb\u8ddf\u8fdb!")
                    .setTextColor(R.id.tv_action, ContextCompat.getColor(Utils.getContext(), R.color.txtAppRed))
            } else {
                setText(R.id.tv_action, customer.action)
                    .setTextColor(R.id.tv_action, ContextCompat.getColor(Utils.getContext(), R.color.txtAppGrey))
            }
            if (TextUtils.isEmpty(customer.sourceText)) {
                setVisible(R.id.tv_tag, false)
            } else {
                setVisible(R.id.tv_tag, true).setText(R.id.tv_tag, customer.sourceText)
            }
            // Unlike the tag above, an empty grade removes the level view from the layout instead
            // of leaving a blank space.
            if (TextUtils.isEmpty(customer.gradeText)) {
                setGone(R.id.tv_level, true)
            } else {
                setGone(R.id.tv_level, false).setText(R.id.tv_level, customer.gradeText)
            }
            // isEntrustCustomer on the entity decides whether the rob badge is shown.
            if (customer.isEntrustCustomer()) {
                setGone(R.id.tv_tag_rob, false)
            } else {
                setGone(R.id.tv_tag_rob, true)
            }
            if (customer.unRead == 1) {
                setGone(R.id.tv_tag_new, false)
            } else {
                setGone(R.id.tv_tag_new, true)
            }
            setText(R.id.tv_intent, customer.customerIntent)
        }
    }
}

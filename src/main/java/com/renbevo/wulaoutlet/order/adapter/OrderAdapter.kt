package com.renbevo.wulaoutlet.order.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wula.basic.util.DateUtils
import com.renbevo.wulaoutlet.common.entity.OrderEntity
import com.renbevo.wulaoutlet.order.R

/*
     name: OrderAdapter
 */
class OrderAdapter : BaseQuickAdapter<OrderEntity, BaseViewHolder>(R.layout.order_adapter_order) {

    override fun convert(baseViewHolder: BaseViewHolder, orderEntity: OrderEntity) {
        baseViewHolder.setText(R.id.tv_name, orderEntity.custName + " " + orderEntity.custMobile)
        // The date is re-formatted from year-month-day hour:minute to month-day hour:minute. When
        // the date is empty, tv_info is emptied, so a recycled row keeps no other order's text.
        if (!TextUtils.isEmpty(orderEntity.lastUpdateDate)) {
            baseViewHolder.setText(R.id.tv_info, "${DateUtils.StringToString(orderEntity.lastUpdateDate, DateUtils.DateStyle.YYYY_MM_DD_HH_MM, DateUtils.DateStyle.MM_DD_HH_MM)} 报备项目 ${orderEntity.gName}")
        } else {
            baseViewHolder.setText(R.id.tv_info, null)
        }
        // Every row shows the default header image, whatever the customer.
        baseViewHolder.setImageResource(R.id.iv_face, R.drawable.def_header)
    }
}

package com.renbevo.wulaoutlet.notic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wulaoutlet.common.entity.Friend
import com.renbevo.wulaoutlet.notic.R

class FriendAdapter : BaseQuickAdapter<Friend, BaseViewHolder>(R.layout.notice_adapter_friends) {

    /**
     * tv_resource is shown only for isRenbevo friends; both branches are needed because recycled
     * holders keep the previous row's visibility.
     */
    override fun convert(holder: BaseViewHolder, item: Friend) {

        if (item.isRenbevo) {
            holder.setGone(R.id.tv_resource, false)
        } else {
            holder.setGone(R.id.tv_resource, true)
        }

        holder.setText(R.id.tv_name, item.frUserName)
                .setText(R.id.tv_type, item.frIdentityType)
                .setText(R.id.tv_city, item.frCity)
                .setText(R.id.tv_garden, item.frIdentityCompany)
                .setText(R.id.tv_count, item.number)

    }
}

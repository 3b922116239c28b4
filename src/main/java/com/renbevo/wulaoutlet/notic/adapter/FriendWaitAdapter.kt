/*
 * Binds pending friend rows with name, identity type, city, company and count, without loading an
 * avatar.
 */
package com.renbevo.wulaoutlet.notic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wulaoutlet.common.entity.Friend
import com.renbevo.wulaoutlet.notic.R

class FriendWaitAdapter : BaseQuickAdapter<Friend, BaseViewHolder>(R.layout.notice_adapter_friends_wait) {

    override fun convert(holder: BaseViewHolder, item: Friend) {

        // Both branches are needed because recycled holders keep the previous row's visibility;
        // tv_resource shows only for isRenbevo friends.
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

/*
 * Binds a mixed list of friend rows and section headers, choosing one of four layouts by each
 * entity's item type. Header rows show only their label; the three Friend layouts share one
 * binder, with stranger rows also gating the add button and search rows adding the masked mobile
 * to the name. Taps on the call icon and add button reach the base adapter's child-click listener.
 */
package com.renbevo.wulaoutlet.notic.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wulaoutlet.common.entity.Friend
import com.renbevo.wulaoutlet.common.entity.FriendHeader
import com.renbevo.wulaoutlet.common.image.loadCircleImage
import com.renbevo.wulaoutlet.notic.R

class FriendSearchAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    init {
        addItemType(ITEM_HEADER, R.layout.notice_adapter_friends_header)
        addItemType(ITEM_NORMAL, R.layout.notice_adapter_friends)
        addItemType(ITEM_STRANGER, R.layout.notice_adapter_friends_wait)
        addItemType(ITEM_SEARCH, R.layout.notice_adapter_friends_search)

        addChildClickViewIds(R.id.iv_call, R.id.tv_add)
    }

    companion object {
        /**
         * Entities must report one of these values as their item type; convert binds nothing for
         * any other type.
         */
        const val ITEM_HEADER = 99
        const val ITEM_NORMAL = 0
        const val ITEM_STRANGER = 1
        const val ITEM_SEARCH = 2
    }

    override fun convert(baseViewHolder: BaseViewHolder, multiItemEntity: MultiItemEntity) {

        if (baseViewHolder.itemViewType == ITEM_NORMAL) {
            convertFriend(baseViewHolder, multiItemEntity as Friend)
        } else if (baseViewHolder.itemViewType == ITEM_STRANGER) {
            convertFriend(baseViewHolder, multiItemEntity as Friend)
            // The add button is disabled once isFriend() holds.
            baseViewHolder.setEnabled(R.id.tv_add, !multiItemEntity.isFriend())
        } else if (baseViewHolder.itemViewType == ITEM_SEARCH) {
            convertFriend(baseViewHolder, multiItemEntity as Friend)
            // Overwrites the plain name set by convertFriend, so a search row reads as the name
            // followed by the masked mobile in parentheses.
            baseViewHolder.setText(R.id.tv_name, multiItemEntity.frUserName + "(" + multiItemEntity.mobileSensitive + ")")
        } else if (baseViewHolder.itemViewType == ITEM_HEADER) {
            convertHeader(baseViewHolder, multiItemEntity as FriendHeader)
        }
    }

    /**
     * 绑定Friend
     */
    private fun convertFriend(holder: BaseViewHolder, item: Friend) {
        if (item.isRenbevo) {
            holder.setGone(R.id.tv_resource, false)
        } else {
            holder.setGone(R.id.tv_resource, true)
        }

        // Unlike the other friend lists, this binder also loads the avatar as a circle image.
        holder.getView<ImageView>(R.id.iv_header).loadCircleImage(context, item.frUserFace)
        holder.setText(R.id.tv_name, item.frUserName)
                .setText(R.id.tv_type, item.frIdentityType)
                .setText(R.id.tv_city, item.frCity)
                .setText(R.id.tv_garden, item.frIdentityCompany)
                .setText(R.id.tv_count, item.number)
    }

    /**
     * 绑定Header
     */
    private fun convertHeader(baseViewHolder: BaseViewHolder, item: FriendHeader) {
        baseViewHolder.setText(R.id.tv_header, item.header)
    }

}

package com.renbevo.wulaoutlet.common.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 *
 * Description:friend品类頭部
 */
data class FriendHeader(
        var header: String,
        override val itemType: Int = 99
) : MultiItemEntity

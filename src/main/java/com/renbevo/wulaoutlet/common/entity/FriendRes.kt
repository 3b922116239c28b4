/*
 * Response body holding an ID, an IM code and an optional friend list.
 */
package com.renbevo.wulaoutlet.common.entity

import com.renbevo.wula.basic.net.BaseRes

data class FriendRes(
        val rsID: Int,
        val imCode: String,
        val friend: List<Friend>? = null
) : BaseRes()

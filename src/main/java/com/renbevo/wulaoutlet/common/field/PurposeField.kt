/*
 * Purchase purposes, living in or investing, keyed 1 and 2.
 */
package com.renbevo.wulaoutlet.common.field

object PurposeField{
    val  LIVE = AppField("1","自住")
    val  INVEST = AppField("2","投资")

    fun getList() : List<AppField>{
        return  listOf(LIVE,INVEST)
    }
}

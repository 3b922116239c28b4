/*
 * Customer levels A to D, keyed 0 to 3, each with a description as show text.
 */
package com.renbevo.wulaoutlet.common.field

/**
 *  Des: 客户等级
 */
object LevelField {

    val  A = AppField("0","A","高意向客户")
    val  B = AppField("1", "B","一般客户")
    val  C = AppField("2", "C","低意向客户")
    val  D = AppField("3", "D","无效客户")



    fun getLevelList() : List<AppField>{
        return  listOf(A,B,C,D)
    }
}

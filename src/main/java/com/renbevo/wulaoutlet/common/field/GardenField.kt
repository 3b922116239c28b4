/*
 * Groups listing codes: sort orders as plain strings, and AppField sets for sale state, property
 * type, decoration and room count. Property, Decoration and HouseType each expose their entries in
 * order through getList. Property and HouseType keys are bit values that can be combined into one
 * Int.
 */
package com.renbevo.wulaoutlet.common.field

object GardenField {

    object Sort {
        val TOTAL_DESC = "1"
        val TOTAL_ASC = "2"
        val UNIT_DESC = "3"
        val UNIT_ASC = "4"
        val DATE_DESC = "5"
        val DATE_ASC = "6"
    }

    /**
     * 楼盘房源在售类型
     */
    object State {
        val SALE_FOR = AppField("0", "待售") //待售
        val SALE_ON = AppField("1", "在售") //在售
        val SALE_OUT = AppField("2", "售罄") //售罄
    }

    /**
     * 楼盘房源物业类型
     */
    object Property {
        /**
         * Keys are powers of two, so several types fit in one Int bit mask; for example LIVE plus
         * SHOP is 5.
         */
        val LIVE = AppField("1","住宅")
        val VILLA = AppField("2","别墅")
        val SHOP = AppField("4","商铺")
        val OFFICE = AppField("8","写字楼")
        val APARTMENT = AppField("16","公寓")
        fun getList() : List<AppField>{
            return listOf(LIVE,VILLA,SHOP,OFFICE,APARTMENT)
        }
    }

    /**
     * 楼盘装修状态
     */
    object Decoration {
        val ROUGHCAST = AppField("1", "毛坯") //毛坯
        val SIMPLE = AppField("2", "简装") //简装
        val HARDBOUND = AppField("3", "精装") //精装

        fun getList(): List<AppField> {
            return listOf(ROUGHCAST, SIMPLE, HARDBOUND)
        }
    }

    object HouseType{
        /**
         * -99 means no limit and is not a bit. The other keys are powers of two, so 1 + 4 = 5
         * selects one and three rooms.
         */
        val ALL = AppField("-99","不限")
        val ONE = AppField("1","一室")
        val TWO = AppField("2","二室")
        val THREE = AppField("4","三室")
        val FOUR = AppField("8","四室")
        val FIVE = AppField("16","五室")
        val MORE = AppField("32","五室以上")

        /**
         * ALL is listed first, and the decoders in GardenFieldKt skip it or stop at it.
         */
        fun getList() : List<AppField>{
            return listOf(ALL,ONE,TWO,THREE,FOUR,FIVE,MORE)
        }
    }
}

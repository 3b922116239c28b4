/*
 * Forms of address for male and female customers, keyed 0 and 1.
 */
package com.renbevo.wulaoutlet.common.field

object SexField {
    val MAN = AppField("0", "先生")
    val WOMAN = AppField("1", "女士")

    fun getSexList(): List<AppField> {
        return listOf(MAN, WOMAN)
    }
}

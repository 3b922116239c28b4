/*
 * Extension functions map a customer level or sex key, as String or Int, to its label or show text
 * by searching the field lists; unknown keys give an empty string.
 */
package com.renbevo.wulaoutlet.common.field

fun String.levelTxt() :String {
    return LevelField.getLevelList().find { it.key == this }?.value ?: ""
}

fun Int.levelTxt() : String{
    return  LevelField.getLevelList().find { it.key.toInt() == this }?.value ?: ""
}

fun String.levelShowTxt() : String{
    return  LevelField.getLevelList().find { it.key == this }?.show ?: ""
}

fun Int.sexTxt() : String {
    return SexField.getSexList().find { it.key.toInt() == this }?.value ?: ""
}

/*
 * Converts a house type bit mask to the matching HouseType entries and back, and maps a single key
 * to its label.
 */
@file:JvmName("GardenFieldKt")

package com.renbevo.wulaoutlet.common.field

fun Int.getFieldHouseList(): List<AppField> {
    val list = ArrayList<AppField>()
    // -99 yields only ALL. Otherwise each entry whose bit is set is kept: 6 gives TWO and THREE,
    // and 0 gives an empty list.
    if (this == GardenField.HouseType.ALL.key.toInt()) {
        list.add(GardenField.HouseType.ALL)
    } else {
        GardenField.HouseType.getList().forEach {
            if (it.key.toInt() != GardenField.HouseType.ALL.key.toInt()) {
                if ((it.key.toInt() and this) != 0) {
                    list.add(it)
                }
            }
        }
    }
    return list
}

fun List<AppField>.convertHouseType(): Int {
    var result = 0
    forEach {
        if (it.key == GardenField.HouseType.ALL.key) {
            // An ALL entry returns -99 at once, ignoring the rest.
            return it.key.toInt()
        } else {
            result += it.key.toInt()
        }
    }
    return result
}

fun Int.houseTypeTxt(): String {
    // Only an exact key matches, so a combined mask such as 6 gives "".
    return GardenField.HouseType.getList().find { it.key.toInt() == this }?.value ?: ""


}

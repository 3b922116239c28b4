/*
 * Pairs a key with a display value and optional show text; toString returns the value, so lists
 * display labels.
 */
package com.renbevo.wulaoutlet.common.field

/**
 *  Des: App用到的基本的key——value
 */
class AppField(var key: String, var value: String) {

    var show: String? = null

    constructor(key: String, value: String, show: String) : this(key, value) {
        this.show = show
    }

    override fun toString(): String {
        return value
    }
}

/*
 * Reads a whole file into memory and returns it Base64 encoded, or null if opening, reading or
 * encoding throws.
 */
@file:JvmName("Base64UtilsKt")

package com.renbevo.wula.basic.util

import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

fun File.getBase64(): String? {
    var fis: InputStream? = null
    try {
        fis = FileInputStream(this)
        val bytes = ByteArray(fis.available())
        fis.read(bytes)
        // The DEFAULT flag inserts line breaks into long output.
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            fis?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return null
}

/*
 * Builds a dial intent for the receiver string, so "123" becomes the data "tel:123".
 */
@file:JvmName("IntentUtilKt")

package com.renbevo.wula.basic.util

import android.content.Intent
import android.net.Uri

fun String.getCallIntent(): Intent {
    return Intent(Intent.ACTION_DIAL).apply {
        data = Uri.parse("tel:" + this@getCallIntent)
    }
}

/*
 * Checks that Base64Utils.getPathByUri reads a file path from a content provider's data column. A
 * test provider is registered under the authority "pictures" and serves three URIs. The first has
 * one row with a path, the second has no rows, and the third has a row but no data column. Only
 * the first should give a path.
 */
package com.renbevo.wula.basic.util

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class Base64UtilsTest {
    /** A media provider: /some has one picture, /none none, /other has no data column. */
    class Pictures : ContentProvider() {
        /**
         * Chooses the cursor by the URI's path: "/some" has one row, "/other" lacks the data
         * column, and any other path gets an empty cursor that does have the data column.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            when (uri.path) {
                "/some" -> MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { addRow(arrayOf("/sdcard/a.png")) }
                "/other" -> MatrixCursor(arrayOf("title")).apply { addRow(arrayOf("a")) }
                else -> MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA))
            }

        /**
         * Only query is used by the test, so the other members return fixed empty values.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun aPictureWithoutAPathGivesNoPath() {
        Robolectric.setupContentProvider(Pictures::class.java, "pictures")
        val paths = listOf("some", "none", "other")
            .map { Base64Utils.getPathByUri(RuntimeEnvironment.getApplication(), Uri.parse("content://pictures/$it")) }
        // Expected: the stored path for "/some", and null both for an empty cursor and for a
        // cursor without the data column.
        assertEquals(listOf("/sdcard/a.png", null, null), paths)
    }
}

/*
 * Helpers that turn a content Uri into a readable stream, a filesystem path or a decoded bitmap.
 * Each opens the Uri through the ContentResolver. The bitmap path decodes the image, then passes
 * it with its EXIF data to rotatingImage, which turns it upright. Failures to open are printed and
 * returned as null.
 */
package com.renbevo.wula.basic.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

object Base64Utils {

    // Uri->InputSteam
    fun getInputStreamByUri(context: Context, uri: Uri?): InputStream? {
        var inputStream: InputStream? = null
        try {
            // The returned stream reads through this descriptor, so the caller owns closing it; a
            // null descriptor or a missing file gives null.
            val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri!!, "r")
            if (parcelFileDescriptor != null) {
                val fileDescriptor = parcelFileDescriptor.fileDescriptor
                inputStream = FileInputStream(fileDescriptor)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return inputStream
    }


    //Uri->String
    fun getPathByUri(context: Context, pUri: Uri): String? {
        val path = pUri.path!!
        // Paths ending in .jpg skip the query and are cut by subPath, while any other Uri is
        // looked up in the MediaStore DATA column.
        if (path.endsWith(".jpg")) {
            println("path-->" + subPath(path))
            return subPath(path)
        }
        val column = arrayOf(MediaStore.MediaColumns.DATA)
        // Query of the DATA column; no row or no such column gives null, and the cursor is closed
        // either way.
        val cursor = context.contentResolver.query(pUri, column, null, null, null) ?: return null
        cursor.use {
            val index = it.getColumnIndex(column[0])
            return if (index >= 0 && it.moveToFirst()) it.getString(index) else null
        }
    }

    private fun subPath(pPath: String): String {
        val segments = pPath.split(("/").toRegex()).toTypedArray()
        // Drops the first path segment: for "/raw/sdcard/a.jpg" the split gives "", "raw", and so
        // on, so segments[1] has length 3 and substring(4) yields "/sdcard/a.jpg".
        return pPath.substring(segments[1].length + 1, pPath.length)
    }


    private fun uriToBitmap(context: Context, uri: Uri): Bitmap? {
        var fileDescriptor: FileDescriptor? = null
        var parcelFileDescriptor: ParcelFileDescriptor? = null
        var bitmap: Bitmap? = null
        var exif: ExifInterface? = null
        try {
            parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
            parcelFileDescriptor?.let {
                fileDescriptor = it.fileDescriptor
                fileDescriptor?.let { fd ->
                    bitmap = BitmapFactory.decodeFileDescriptor(fd)
                    // ExifInterface gained a FileDescriptor constructor in API 24. Below that,
                    // exif stays null and the bitmap is returned unrotated.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        exif = ExifInterface(fd)
                    }
                    bitmap = rotatingImage(bitmap, exif)
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Closing is attempted on every path, and a close failure is ignored so that the
            // decoded bitmap is still returned.
            try {
                parcelFileDescriptor?.close()
            } catch (e: IOException) {
            }
        }
        return bitmap
    }

    private fun rotatingImage(bitmap: Bitmap?, cameraExif: ExifInterface?): Bitmap? {
        cameraExif?.let {
            val matrix = Matrix()
            var angle = 0
            // Only the three pure rotation tags set an angle. Normal, missing and flipped
            // orientations keep 0, so the copy below is unrotated.
            when (it.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> angle = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> angle = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> angle = 270
            }
            matrix.postRotate(angle.toFloat())
            return bitmap?.run {
                // With a 90 degree angle, a 4000x3000 bitmap comes back as 3000x4000, and the true
                // flag filters while resampling.
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            } ?: throw NullPointerException()
        }
        return bitmap
    }

}

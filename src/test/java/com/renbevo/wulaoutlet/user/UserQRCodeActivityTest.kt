/*
 * Checks the agent's card screen: after login it shows the agent's name and a QR code image that
 * must decode back to AppRule.AGENT. The share button shows a success toast while the user's info
 * is set and no toast once it is cleared. The pixels are read straight from the ImageView's bitmap
 * and decoded with ZXing, so the test checks the drawn image itself.
 */
package com.renbevo.wulaoutlet.user

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.user.ui.UserQRCodeActivity
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Native graphics mode gives bitmaps real pixel data for getPixels and the decoder below to read.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UserQRCodeActivityTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun drawsTheMobilesCodeAndSharesTheCard() {
        app.login()
        val card = Robolectric.buildActivity(UserQRCodeActivity::class.java).setup().get()
        assertEquals("张晓明", card.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        val code = card.findViewById<ImageView>(R.id.iv_qrcode)!!
        // The code image is set asynchronously, so the test waits until the ImageView has a
        // drawable.
        waitFor { code.drawable != null }
        val bitmap = (code.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        // getPixels copies the packed ARGB ints row by row, with a stride of one bitmap width,
        // which is the layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // HybridBinarizer turns luminance into black and white for the reader; if no code is
        // found, decode throws and the test fails.
        assertEquals(AppRule.AGENT, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)

        card.findViewById<View>(R.id.topbar_right_button_id)!!.performClick()
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())

        // without the user's info there is nothing to share yet
        UserLiveData.getInstance().setUserInfo(null)
        // The toast is cleared so that null below shows that the second click made no toast at
        // all.
        ShadowToast.reset()
        card.findViewById<View>(R.id.topbar_right_button_id)!!.performClick()
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}

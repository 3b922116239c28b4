/*
 * Drives the scan screen after signing in by feeding text straight into its capture helper's
 * decode instead of a camera frame. The test expects plain text and a mobile with no adviser to
 * show the invalid-code dialog, and decode to return false while that dialog is up. A look-up made
 * inside app.failing must raise a toast. A known adviser's mobile must then open the adviser card,
 * carrying that adviser's id.
 */
package com.renbevo.wulaoutlet.ui

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.R
import com.renbevo.wulaoutlet.common.dialog.CommonDialog
import com.renbevo.wulaoutlet.customer.ui.AdviserActivity
import com.renbevo.wulaoutlet.notic.NoticeTestKit.started
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScanActivityTest {
    @get:Rule
    val app = AppRule()

    /**
     * Polls until the newest dialog is a CommonDialog that is showing, captures it through the
     * lateinit and checks its content text, so callers can close it with its right button.
     */
    private fun invalidDialog(): CommonDialog {
        lateinit var dialog: CommonDialog
        waitFor("the invalid-code dialog") {
            (ShadowDialog.getLatestDialog() as? CommonDialog)?.takeIf { it.isShowing }?.also { dialog = it } != null
        }
        assertEquals("无效二维码", dialog.findViewById<TextView>(R.id.content)!!.text.toString())
        return dialog
    }

    @Test
    fun adviserMobileOpensTheCardOtherCodesShowTheInvalidDialog() {
        app.login()
        // The route is navigated before the activity is built, so the started() intent used to
        // build the screen exists when it is read.
        ARouter.getInstance().build("/app/scan").navigation()
        val scan = Robolectric.buildActivity(ScanActivity::class.java, started()).setup().get()
        scan.captureHelper.decode("hello")
        var dialog = invalidDialog()
        // no decoding while the dialog is up; closing it starts decoding again
        assertFalse(scan.captureHelper.decode("13900000003"))
        dialog.findViewById<View>(R.id.btn_right)!!.performClick()
        assertFalse(dialog.isShowing)

        // a mobile number of no adviser is invalid as well
        scan.captureHelper.decode("13700000000")
        dialog = invalidDialog()
        dialog.findViewById<View>(R.id.btn_right)!!.performClick()

        // a look-up that fails is told, and decoding goes on
        app.failing {
            ShadowToast.reset()
            scan.captureHelper.decode("13900000003")
            // ShadowToast was reset just above, so only a toast raised by this failed look-up ends
            // the wait.
            waitFor("the failure") { ShadowToast.getTextOfLatestToast() != null }
        }
        scan.captureHelper.decode("13900000003")
        val card = started()
        // The last started intent must name the adviser screen with uaId 503; the 0 default makes
        // a missing extra fail the comparison.
        assertEquals(AdviserActivity::class.java.name to 503, card.component!!.className to card.getIntExtra("uaId", 0))
    }
}

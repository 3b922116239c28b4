/*
 * Drives ShareManager's two share paths on a live GroupActivity. The web share shows a board
 * dialog, reports the picked platform to the caller's UMShareListener, and then runs the dismiss
 * callback. The mini-program share shows no board, and its outcome appears as a toast from the
 * default listener. The two halves must run in this order, because the second half checks that the
 * first half's board is still the latest dialog.
 */
package com.renbevo.wulaoutlet.notic

import android.app.AlertDialog
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.notic.ui.GroupActivity
import com.renbevo.wulaoutlet.provide.share.ShareManager
import com.renbevo.wulaoutlet.waitFor
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareManagerTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun webShareShowsTheBoardAndReportsTheChoiceMiniShareGoesToWechat() {
        val activity = Robolectric.buildActivity(GroupActivity::class.java).setup().get()
        // Each callback is recorded as "event MEDIA", so the whole sequence can be compared in
        // order with one list.
        val reported = mutableListOf<String>()
        val listener = object : UMShareListener {
            override fun onStart(media: SHARE_MEDIA) { reported += "start $media" }
            override fun onResult(media: SHARE_MEDIA) { reported += "result $media" }
            override fun onError(media: SHARE_MEDIA, t: Throwable) { reported += "error $media" }
            override fun onCancel(media: SHARE_MEDIA) { reported += "cancel $media" }
        }
        var dismissed = false
        ShareManager.doShare(activity, "滨海花园", "在售", "http://localhost:18080/h5/garden.html?gId=1", null, 0, listener) { dismissed = true }
        // A waitFor whose condition is always true only lets queued main-thread work run, so the
        // board dialog exists before it is read.
        waitFor { true }
        val board = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 1 of the board yields WEIXIN_CIRCLE, as the expected start and result entries show.
        shadowOf(board).clickOnItem(1)
        waitFor { true }
        assertEquals(listOf("start WEIXIN_CIRCLE", "result WEIXIN_CIRCLE"), reported)
        assertTrue(dismissed)

        // the mini-program card goes straight to WeChat (no board); the default listener tells of the result
        ShareManager.doMiniShare(activity, "我的名片", "加我为伙伴", "http://localhost:18080/", ShareManager.MINI_URL_ADD_FRIEND + 1)
        waitFor { true }
        // assertSame shows that the mini share opened no new dialog, and the next line shows that
        // the earlier board is closed.
        assertSame(board, ShadowDialog.getLatestDialog())
        assertFalse(board.isShowing)
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
    }
}

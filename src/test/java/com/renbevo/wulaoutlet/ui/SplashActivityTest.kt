/*
 * Covers the splash screen's first-run permission dialog and its exits. Agreeing asks once for
 * storage and then opens login, while cancelling opens login without any request and the dialog
 * shows again on the next launch. The dialog's two links open the agreement and policy pages. With
 * a stored login and the first-permission flag set, the screen renews the session and opens main,
 * or goes to login when the server refuses the renewal. The helpers read Robolectric's global
 * dialog and started-activity records, so each assertion reads what the latest step produced.
 */
package com.renbevo.wulaoutlet.ui

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.R
import com.renbevo.wulaoutlet.common.app.AppMmkvManager
import com.renbevo.wulaoutlet.common.app.WebConstants
import com.renbevo.wulaoutlet.dialog.AppPermissionDialog
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule
    val app = AppRule()

    /**
     * Held as a string, not a class reference, because it is only compared with component class
     * names.
     */
    private val login = "com.renbevo.wulaoutlet.user.ui.LoginActivity"

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Returns a recorded started intent and removes it, so a later call does not see the same
     * launch again.
     */
    private fun nextStarted() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * The cast throws if the latest dialog is of another type, so a missing permission dialog
     * fails the test at once.
     */
    private fun shownDialog() = ShadowDialog.getLatestDialog() as AppPermissionDialog

    @Test
    fun agreeingRequestsStorageOnceAndLeavesForLogin() {
        val splash = launch()
        val dialog = shownDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btn_sure)!!.performClick()
        val request = shadowOf(splash).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions)
        // The shadow records the request but does not answer it, so the grant is fed back by hand
        // with the same request code and permissions.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { splash.isFinishing }
        assertEquals(login, nextStarted().component!!.className)

        // Counting shown dialogs before and after a second launch reveals whether that launch
        // raised the permission dialog; after agreeing it must not.
        val dialogs = ShadowDialog.getShownDialogs().size
        launch()
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertEquals(login, nextStarted().component!!.className)
    }

    @Test
    fun cancellingLeavesWithoutAskingAndTheDialogShowsAgain() {
        val splash = launch()
        shownDialog().findViewById<View>(R.id.btn_cancel)!!.performClick()
        assertNull(shadowOf(splash).lastRequestedPermission)
        assertEquals(login, nextStarted().component!!.className)

        val dialogs = ShadowDialog.getShownDialogs().size
        launch()
        // Exactly one more dialog is expected: cancelling did not store the first-permission flag,
        // so the next launch asks again.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun agreementAndPolicyLinksOpenTheirPages() {
        launch()
        val text = shownDialog().findViewById<QMUISpanTouchFixTextView>(R.id.fixTextView)!!
        // Every touchable span in the dialog text is clicked, and the set comparison ignores span
        // order but needs exactly these two title and url pairs.
        val spans = (text.text as android.text.Spanned).getSpans(0, text.text.length, QMUITouchableSpan::class.java)
        val pages = spans.map { span ->
            span.onSpanClick(text)
            nextStarted().let { it.getStringExtra("title") to it.getStringExtra("url") }
        }.toSet()
        assertEquals(setOf("用户协议" to WebConstants.getUserAgreementUrl(), "隐私政策" to WebConstants.getUserPolicyUrl()), pages)
    }

    @Test
    fun storedLoginRenewsTheSessionAndOpensMain() {
        app.login()
        // Setting the first-permission flag makes the launch skip the dialog and take the
        // stored-login path.
        AppMmkvManager.getInstance().putAppFirstPermission()
        val old = AppMmkvManager.getInstance().getUserSessionId()
        val splash = launch()
        waitFor { splash.isFinishing }
        assertEquals("com.renbevo.wulaoutlet.ui.MainActivity", nextStarted().component!!.className)
        // A different session id shows that the server issued a new session during the splash.
        assertNotEquals(old, AppMmkvManager.getInstance().getUserSessionId())
    }

    @Test
    fun refusedRenewalGoesToLogin() {
        app.login()
        AppMmkvManager.getInstance().putAppFirstPermission()
        // The server never issued this session, so renewal fails and the screen must route to
        // login.
        AppMmkvManager.getInstance().putUserSession("a-session-the-server-never-gave")
        val splash = launch()
        waitFor { splash.isFinishing }
        assertEquals(login, nextStarted().component!!.className)
    }
}

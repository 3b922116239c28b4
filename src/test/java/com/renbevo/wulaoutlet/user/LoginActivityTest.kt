/*
 * Exercises the SMS-code login screen against the test server reached through app.server. The
 * activity and its four views are fields, and JUnit builds a new test instance for each test, so
 * every test starts from a fresh screen. askForCode must run before a code can be read from the
 * server. The tests cover refused input, a sign-in that stores the user and opens main, and a
 * wrong code that keeps the screen open.
 */
package com.renbevo.wulaoutlet.user

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.app.AppMmkvManager
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.ui.MainActivity
import com.renbevo.wulaoutlet.user.ui.LoginActivity
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule
    val app = AppRule()

    /**
     * Built as a field initializer, so each test instance owns its own screen.
     */
    private val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    private val mobile = login.findViewById<EditText>(R.id.et_mobile)!!
    private val code = login.findViewById<EditText>(R.id.et_code)!!
    private val getCode = login.findViewById<TextView>(R.id.tv_getcode)!!
    private val loginButton = login.findViewById<View>(R.id.btn_login)!!

    /** Asks for a code for the seeded agent and waits for the countdown to start. */
    private fun askForCode() {
        mobile.setText(AppRule.AGENT)
        getCode.performClick()
        // The button disables itself once the countdown starts, which marks the code request as
        // accepted.
        waitFor { !getCode.isEnabled }
        // Both 60 and 59 seconds are accepted, because one tick may pass before this check.
        assertTrue(getCode.text.toString(), getCode.text.matches(Regex("(60|59) 秒")))
    }

    @Test
    fun emptyOrMalformedMobileIsRefused() {
        getCode.performClick()
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        // Ten digits, one short of a mobile number, must be refused just like an empty field.
        mobile.setText("1380000000")
        code.setText("123456")
        ShadowToast.reset()
        loginButton.performClick()
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        // No code was issued for the short number, and the get-code button never entered its
        // countdown.
        assertNull(app.server.lastSmsCode("1380000000"))
        assertTrue(getCode.isEnabled)
    }

    @Test
    fun issuedCodeSignsInStoresTheUserAndOpensMain() {
        askForCode()
        code.setText(app.server.lastSmsCode(AppRule.AGENT))
        loginButton.performClick()
        waitFor { login.isFinishing }
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(AppRule.AGENT, UserLiveData.getInstance().userInfo.uzMobile)
        assertEquals("张晓明", AppMmkvManager.getInstance().getUserInfo()!!.uzName)
        // the stored session is the one the server now accepts
        assertEquals(200, DataRepository.getInstance().mainPageData().blockingFirst().status)
    }

    @Test
    fun wrongCodeShowsTheServersMessageAndStays() {
        askForCode()
        val issued = app.server.lastSmsCode(AppRule.AGENT)
        // Chooses whichever of two codes differs from the issued one, so the entered code is wrong
        // whatever the server sent.
        code.setText(if (issued == "000000") "111111" else "000000")
        loginButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(login.isFinishing)
        // The failed login leaves no user in the live data.
        assertNull(UserLiveData.getInstance().userInfo)
    }
}

/*
 * Checks the settings screen of a signed-in agent: the shown version and mobile, a dial intent for
 * the service number, the two legal pages, and logout. Logout must clear the user from both the
 * live data and stored storage. A later splash launch with the first-permission flag set must
 * therefore still go to login.
 */
package com.renbevo.wulaoutlet.user

import android.content.Intent
import android.widget.TextView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.app.AppMmkvManager
import com.renbevo.wulaoutlet.common.app.WebConstants
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.ui.SplashActivity
import com.renbevo.wulaoutlet.user.ui.LoginActivity
import com.renbevo.wulaoutlet.user.ui.SettingActivity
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

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    @get:Rule
    val app = AppRule()

    /**
     * Signs in before building, so the mobile field has a signed-in user to show.
     */
    private fun launch(): SettingActivity {
        app.login()
        return Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    }

    /**
     * Each call removes the intent it returns, so the reads must follow the order of the clicks.
     */
    private fun nextStarted() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * The non-null assertion fails at once when an id is missing from the layout.
     */
    private fun SettingActivity.text(id: Int) = findViewById<TextView>(id)!!

    @Test
    fun showsVersionAndServicePhoneAndOpensTheLegalPages() {
        val setting = launch()
        assertEquals("V1.0.0", setting.text(R.id.tv_version).text.toString())
        assertEquals(AppRule.AGENT, setting.text(R.id.tv_mobile).text.toString())
        val phone = setting.text(R.id.tv_service_phone)
        assertEquals("4000000000", phone.text.toString())
        phone.performClick()
        val dial = nextStarted()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // involved.
        assertEquals("tel:4000000000", dial.dataString)

        val pages = listOf(R.id.tv_user_agreement, R.id.tv_user_privacy_policy).map {
            setting.text(it).performClick()
            nextStarted().let { page -> page.getStringExtra("title") to page.getStringExtra("url") }
        }
        // A list, not a set, so the agreement page must be opened before the policy page.
        assertEquals(listOf("用户协议" to WebConstants.getUserAgreementUrl(), "隐私政策" to WebConstants.getUserPolicyUrl()), pages)
    }

    @Test
    fun logoutClearsTheUserAndTheNextLaunchGoesToLogin() {
        val setting = launch()
        setting.text(R.id.tv_logout).performClick()
        // The screen is already finishing when the click returns, so no wait is needed.
        assertTrue(setting.isFinishing)
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        assertNull(UserLiveData.getInstance().userInfo)
        assertNull(AppMmkvManager.getInstance().getUserInfo())
        assertFalse(UserLiveData.getInstance().isUserLogin)

        // Sets the first-permission flag, so the splash skips the dialog and goes straight to its
        // login check.
        AppMmkvManager.getInstance().putAppFirstPermission()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
    }
}

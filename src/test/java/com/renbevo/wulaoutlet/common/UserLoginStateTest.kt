/*
 * Drives the shared AppMmkvManager and UserLiveData singletons through session and user changes.
 * Login must be reported only when both a session and user info are present. Logout must end it
 * even while a session is still stored.
 */
package com.renbevo.wulaoutlet.common

import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.app.AppMmkvManager
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.entity.UserInfoEntity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The login state UserLiveData reads from what AppMmkvManager stores.
 */
@RunWith(RobolectricTestRunner::class)
class UserLoginStateTest {

    @get:Rule
    val app = AppRule()

    @Test
    fun loginNeedsSessionAndUser_logoutClearsUser() {
        val store = AppMmkvManager.getInstance()
        val user = UserLiveData.getInstance()

        store.putUserSession("session-1")
        assertFalse("a session without a user", user.isUserLogin)

        user.setUserInfo(UserInfoEntity().apply { uzId = 7; uzMobile = "13800000001" })
        assertTrue(user.isUserLogin)

        // Clearing the session with null ends the login even though the user info is still set.
        store.putUserSession(null)
        assertFalse("a user without a session", user.isUserLogin)

        store.putUserSession("session-2")
        user.logout()
        assertFalse(user.isUserLogin)
    }
}

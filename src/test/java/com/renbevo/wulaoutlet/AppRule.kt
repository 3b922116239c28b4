package com.renbevo.wulaoutlet

import android.app.Activity
import android.app.AlertDialog
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renbevo.wulaoutlet.common.app.AppMmkvManager
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.UserInfoEntity
import org.junit.Assert.assertTrue
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.time.Duration

/**
 * What every Robolectric test of the app needs: a fresh stand-in server (seed state) at the address the app's
 * settings name, Bugly's process-wide crash handler replaced (it ends the test JVM when a background thread
 * throws), no stored login, and ARouter's static init flag reset after the test (destroy() works in debug mode).
 */
class AppRule : TestWatcher() {
    lateinit var server: StubServer

    override fun starting(description: Description) {
        val app = RuntimeEnvironment.getApplication()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        // one server per JVM at a time, whichever Robolectric sandbox started it
        System.getProperties()[SERVER]?.let { it.javaClass.getMethod("stop").invoke(it) }
        server = StubServer.start(Uri.parse(app.getString(R.string.api_base_url)).port)
        System.getProperties()[SERVER] = server
        UserLiveData.getInstance().setUserInfo(null)
    }

    override fun finished(description: Description) {
        ARouter.getInstance().destroy()
    }

    /** Signs in as LoginActivity does, reading the SMS code the server sent, and stores the session and user. */
    fun login(mobile: String = AGENT): UserInfoEntity {
        val repository = DataRepository.getInstance()
        val verify = repository.verifyMessage(mobile).blockingFirst().data
        val session = repository.loginUser(mobile, server.lastSmsCode(mobile), verify.sessionmsg, verify.ExecName)
            .blockingFirst().data
        val user = repository.getUserInfo(session.sessionid).blockingFirst().data
        AppMmkvManager.getInstance().putUserSession(user.lastSessionId)
        UserLiveData.getInstance().setUserInfo(user)
        return user
    }

    companion object {
        /** the first seeded agent */
        const val AGENT = "13800000001"
        private const val SERVER = "stubserver.instance"
    }
}

/**
 * Runs the main looper, its clock moving on (the refresh layout's animations end), until [done] holds; fails
 * after five seconds.
 */
fun waitFor(what: String = "condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}

fun Activity.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()

fun View.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()

/** Confirms the date or options picker on screen (a dialog in the PickerView stand-in). */
fun confirmPicker() {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

package com.renbevo.wulaoutlet

import android.app.Activity
import android.app.AlertDialog
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.renbevo.wulaoutlet.common.app.AppMmkvManager
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.UserInfoEntity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertTrue
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/**
 * What every Robolectric test of the app needs: a fresh stand-in server (seed state) at the address the app's
 * settings name, Bugly's process-wide crash handler replaced (it ends the test JVM when a background thread
 * throws), no stored login, and ARouter's static init flag reset after the test (destroy() works in debug mode).
 */
class AppRule : TestWatcher() {
    /**
     * Set in starting(), once per test; reading it earlier throws.
     */
    lateinit var server: StubServer

    override fun starting(description: Description) {
        val app = RuntimeEnvironment.getApplication()
        // Set before the app can start threads, so an exception on a background thread only prints
        // its stack trace.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        // one server per JVM at a time, whichever Robolectric sandbox started it
        System.getProperties()[SERVER]?.let { it.javaClass.getMethod("stop").invoke(it) }
        // The port is taken from api_base_url, so the app's requests reach this server unchanged.
        server = StubServer.start(Uri.parse(app.getString(R.string.api_base_url)).port)
        System.getProperties()[SERVER] = server
        // The singleton keeps its user from test to test, so each test starts signed out.
        UserLiveData.getInstance().setUserInfo(null)
    }

    override fun finished(description: Description) {
        ARouter.getInstance().destroy()
    }

    /** Signs in as LoginActivity does, reading the SMS code the server sent, and stores the session and user. */
    fun login(mobile: String = AGENT): UserInfoEntity {
        val repository = DataRepository.getInstance()
        // verifyMessage comes first: it makes the server issue the SMS code and returns the fields
        // loginUser needs.
        val verify = repository.verifyMessage(mobile).blockingFirst().data
        val session = repository.loginUser(mobile, server.lastSmsCode(mobile), verify.sessionmsg, verify.ExecName)
            .blockingFirst().data
        val user = repository.getUserInfo(session.sessionid).blockingFirst().data
        AppMmkvManager.getInstance().putUserSession(user.lastSessionId)
        UserLiveData.getInstance().setUserInfo(user)
        return user
    }

    /** How many calls the server refused inside [failing]. */
    val refused = AtomicInteger()

    /** Runs [block] while the server answers every call with HTTP 500, as a failing network would; then it serves again. */
    fun failing(block: () -> Unit) {
        val type = StubServer::class.java
        // The field and method names must match StubServer's private members "http" and "handle".
        val http = type.getDeclaredField("http").apply { isAccessible = true }.get(server) as HttpServer
        val handle = type.getDeclaredMethod("handle", HttpExchange::class.java).apply { isAccessible = true }
        // HttpServer keeps one context per path, so the old "/" must be removed before a new one
        // is created.
        http.removeContext("/")
        // A length of -1 sends the 500 with no body.
        http.createContext("/") { refused.incrementAndGet(); it.sendResponseHeaders(500, -1); it.close() }
        try {
            block()
        } finally {
            // Runs in finally so that later calls in the test are served again even when block
            // fails.
            http.removeContext("/")
            http.createContext("/") { handle.invoke(server, it) }
        }
    }

    /** The server's list [name] (seeded, then what the app adds), to add rows to. */
    @Suppress("UNCHECKED_CAST")
    fun rows(name: String): MutableList<JsonObject> =
        StubServer::class.java.getDeclaredField(name).apply { isAccessible = true }.get(server) as MutableList<JsonObject>

    /** Once [refresh] is idle, loads more while the server fails, and waits until that load has ended. */
    fun failLoadMore(refresh: SmartRefreshLayout) = failing {
        // Starting from an idle list lets the end of the load-more be read as the state returning
        // to None.
        waitFor("the list to settle") { refresh.state == RefreshState.None }
        refresh.autoLoadMore()
        // Requiring a refused call keeps an idle state from before the request from ending the
        // wait.
        waitFor("the failed load-more") { refused.get() > 0 && refresh.state == RefreshState.None }
    }

    companion object {
        /** the first seeded agent */
        const val AGENT = "13800000001"
        /**
         * The key under which the running server sits in the JVM-wide system properties.
         */
        private const val SERVER = "stubserver.instance"
    }
}

/**
 * Runs the main looper, its clock moving on (the refresh layout's animations end), until [done] holds; fails
 * after five seconds.
 */
fun waitFor(what: String = "condition", done: () -> Boolean) {
    // The limit uses the wall clock; each round also moves the looper's clock 50 ms.
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        // The real sleep gives network threads time to post their results.
        Thread.sleep(20)
    }
}

/**
 * A missing view fails the test with a NullPointerException.
 */
fun Activity.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()

fun View.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()

/** Confirms the date or options picker on screen (a dialog in the PickerView stand-in). */
fun confirmPicker() {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    // Runs what the click posted, so the picker's callback has run before the caller checks.
    shadowOf(Looper.getMainLooper()).idle()
}

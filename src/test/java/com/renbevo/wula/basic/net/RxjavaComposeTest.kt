/*
 * Pushes single replies and errors through RxjavaCompose.exceptionTransformer into a recording
 * BaseObserver and checks which callback fires and with what. The cases are: status 200 passes the
 * reply on, 403 becomes a TokenException, and other statuses become a ResultException. A socket
 * timeout becomes a NetException, and having no active network becomes a NetEmptyException
 * whatever the reply says.
 */
package com.renbevo.wula.basic.net

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import com.renbevo.wula.basic.net.exception.NetEmptyException
import com.renbevo.wula.basic.net.exception.NetException
import com.renbevo.wula.basic.net.exception.ResultException
import com.renbevo.wula.basic.net.exception.TokenException
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.Utils
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.SocketTimeoutException

/**
 * What a BaseObserver behind RxjavaCompose.exceptionTransformer receives for a reply or a failure.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RxjavaComposeTest {

    /**
     * Keeps whatever reached onSuccess or onFail, so each case can check that one is set and the
     * other is not.
     */
    private class Recorder : BaseObserver<BaseRes>() {
        var data: BaseRes? = null
        var error: Throwable? = null
        override fun onSuccess(data: BaseRes) {
            this.data = data
        }

        override fun onFail(e: Throwable) {
            error = e
        }
    }

    @Before
    fun setUp() {
        // Gives the utilities the Robolectric application before each test.
        Utils.init(RuntimeEnvironment.getApplication())
    }

    private fun reply(status: Int, msg: String?) = BaseRes().apply { this.status = status; this.msg = msg }

    /**
     * The results are read right after subscribe returns, so each case expects the Observable to
     * finish delivering within the subscribe call.
     */
    private fun deliver(source: Observable<BaseRes>) =
        Recorder().also { source.compose(RxjavaCompose.exceptionTransformer()).subscribe(it) }

    @Test
    fun statusPicksSuccessTokenOrResultException() {
        // Status 200 reaches onSuccess as the very same object, checked with assertSame.
        val ok = reply(200, "ok")
        val success = deliver(Observable.just(ok))
        assertSame(ok, success.data)
        assertNull(success.error)

        // Status 403 goes to onFail as a TokenException.
        assertTrue(deliver(Observable.just(reply(403, "expired"))).error is TokenException)

        // Any other failing status, here 404, becomes a ResultException that carries the reply's
        // status as code and its msg as message.
        val taken = deliver(Observable.just(reply(404, "已被抢"))).error as ResultException
        assertEquals(404, taken.code)
        assertEquals("已被抢", taken.message)
    }

    @Test
    fun transportFailureBecomesNetException() {
        // A transport error such as a socket timeout turns into a NetException with a fixed
        // timeout message.
        val e = deliver(Observable.error(SocketTimeoutException("timeout"))).error
        assertTrue(e is NetException)
        assertEquals("链接超时,请稍后重试", e!!.message)
    }

    @Test
    fun noNetworkWinsOverServerStatus() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Clearing the active network makes the transformer report NetEmptyException even though
        // the server reply, status 500, is there, and onSuccess is never called.
        shadowOf(cm).setActiveNetworkInfo(null)
        val recorder = deliver(Observable.just(reply(500, "server")))
        assertNull(recorder.data)
        assertTrue(recorder.error is NetEmptyException)
    }
}

/*
 * Checks MessageActivity opened as the system list through the EXTRA_TYPE extra. It covers the
 * rows, title and date format, and that load-more paging adds the next page. It also covers a
 * retry after a failed load-more, and the screen's response when the server clock has moved past
 * the session's life.
 */
package com.renbevo.wulaoutlet.notic

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.notic.NoticeTestKit.rowTexts
import com.renbevo.wulaoutlet.notic.mvvm.MessageVM
import com.renbevo.wulaoutlet.notic.ui.MessageActivity
import com.renbevo.wulaoutlet.waitFor
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MessageActivityTest {
    @get:Rule
    val app = AppRule()

    /**
     * Every test here opens the system type through this helper.
     */
    private fun open(type: Int) =
        Robolectric.buildActivity(MessageActivity::class.java, Intent().putExtra(MessageActivity.EXTRA_TYPE, type)).setup().get()

    @Test
    fun systemListShowsItsMessagesAndLoadMoreAddsTheNextPage() {
        app.login()
        val activity = open(MessageActivity.TYPE_SYSTEM)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)!!
        waitFor("the system messages") { rowTexts(list, R.id.tv_title) == listOf("账号安全提醒", "新功能上线", "系统升级通知") }
        assertEquals("系统消息", activity.findViewById<QMUITopBar>(R.id.topbar)!!.titleView!!.text.toString())
        // Dates are shown as month-day hour:minute.
        assertEquals("12-03 09:14", rowTexts(list, R.id.tv_date)[0])

        // the seed has one page of system messages: loading more asks for page 2, which adds nothing
        val pages = mutableListOf<Int>()
        // observeForever first delivers the current list and then each later one, so the recorded
        // sizes trace the pages: 3 for the loaded page, then 0 for the empty page 2.
        ViewModelProvider(activity).get(MessageVM::class.java).messageObserve.observeForever { pages += it.size }
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refreshlayout)!!
        refresh.autoLoadMore()
        // Waiting also for RefreshState.None means the load-more has fully ended before the row
        // count is checked.
        waitFor("the next page") { pages == listOf(3, 0) && refresh.state == RefreshState.None }
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun loadMoreAfterAFailedOneAsksForTheSamePage() {
        val messages = app.rows("messages")
        // Padded to 21 messages (3 + 18), so 20 fill the first page and one is left for page 2.
        repeat(18) { n -> messages.add(messages[0].deepCopy().apply { addProperty("MsgId", "${100 + n}") }) }
        app.login()
        val activity = open(MessageActivity.TYPE_SYSTEM)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)!!
        waitFor("the first page") { list.adapter!!.itemCount == 20 }
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refreshlayout)!!
        app.failLoadMore(refresh)
        refresh.autoLoadMore()
        waitFor("the second page") { list.adapter!!.itemCount == 21 }
    }

    @Test
    fun expiredSessionShowsTheServersMessageAndNoRow() {
        app.login()
        // Moves the server clock 13 hours (13 × 3,600,000 ms) past login, so the server refuses
        // the session.
        app.server.shiftClock(13 * 3600_000L)
        val activity = open(MessageActivity.TYPE_SYSTEM)
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "登录超时，请重新登录" }
        assertEquals(emptyList<String>(), rowTexts(activity.findViewById(R.id.recyclerview)!!, R.id.tv_title))
        // The screen stays open, showing the server's message as a toast and no rows.
        assertFalse(activity.isFinishing)
    }
}

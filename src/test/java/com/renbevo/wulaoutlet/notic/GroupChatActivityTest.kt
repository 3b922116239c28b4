/*
 * Opens GroupActivity through its "/notice/group" route without logging in, and checks its title
 * and that the top bar's back button finishes it.
 */
package com.renbevo.wulaoutlet.notic

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.qmuiteam.qmui.widget.QMUITopBar
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.notic.NoticeTestKit.started
import com.renbevo.wulaoutlet.notic.ui.GroupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupChatActivityTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun groupOpensFromItsRoute() {
        ARouter.getInstance().build("/notice/group").navigation()
        // The screen is built from the intent the route navigation recorded.
        val group = Robolectric.buildActivity(GroupActivity::class.java, started()).setup().get()
        val topbar = group.findViewById<QMUITopBar>(R.id.topbar)!!
        assertEquals("我的群聊", topbar.titleView!!.text.toString())
        group.findViewById<View>(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back)!!.performClick()
        assertTrue(group.isFinishing)
    }
}

/*
 * Opens the notice tab from MainActivity's bottom bar and checks where each of its three entries
 * leads. For each entry it reads the started intent's target class and its EXTRA_TYPE value. The
 * system and work entries share MessageActivity and are told apart by the type, 0 or 2. The
 * information entry opens InformationActivity with no type.
 */
package com.renbevo.wulaoutlet.notic

import android.view.View
import android.view.ViewGroup
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.R
import com.renbevo.wulaoutlet.common.app.AppMmkvManager
import com.renbevo.wulaoutlet.notic.NoticeTestKit.started
import com.renbevo.wulaoutlet.notic.ui.InformationActivity
import com.renbevo.wulaoutlet.notic.ui.MessageActivity
import com.renbevo.wulaoutlet.ui.MainActivity
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabNoticeFragmentTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun entriesOpenSystemMessagesInformationAndWorkReminders() {
        app.login()
        // Marks the first-run guide as seen, so its dialog does not stay over the main screen.
        AppMmkvManager.getInstance().setGuideMain()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ((main.findViewById<ViewGroup>(R.id.bottomBar)!!.getChildAt(0) as ViewGroup).getChildAt(2)).performClick()
        waitFor { true }
        val tab = main.supportFragmentManager.findFragmentByTag("/notice/Notice")!!.requireView()

        val opened = listOf(R.id.rl_system, R.id.rl_infomation, R.id.rl_work).map { id ->
            tab.findViewById<View>(id).performClick()
            // -1 is returned when the extra is absent, and that is the value expected for
            // InformationActivity.
            started(main).let { it.component!!.className to it.getIntExtra(MessageActivity.EXTRA_TYPE, -1) }
        }
        assertEquals(listOf(MessageActivity::class.java.name to 0, InformationActivity::class.java.name to -1,
            MessageActivity::class.java.name to 2), opened)
    }
}

/*
 * Checks the friend search screen. A query matches rows in both the partner and the not-yet-added
 * sections, with masked phone numbers, and a phone number narrows the result to one adviser. A
 * second search fired straight after the first must not be overwritten by the first one's late
 * replies. Queries are kept as history across fresh launches, newest first, and the clear button
 * empties it for later launches too.
 */
package com.renbevo.wulaoutlet.notic

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.notic.NoticeTestKit.children
import com.renbevo.wulaoutlet.notic.NoticeTestKit.rowTexts
import com.renbevo.wulaoutlet.notic.ui.FriendSearchActivity
import com.renbevo.wulaoutlet.waitFor
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// tall enough for all five rows of the first search to be laid out
@Config(qualifiers = "w360dp-h1280dp")
@RunWith(RobolectricTestRunner::class)
class FriendSearchActivityTest {
    @get:Rule
    val app = AppRule()

    /**
     * Each call builds a new activity, so history read from it comes from what was stored, not
     * from an earlier screen.
     */
    private fun open() = Robolectric.buildActivity(FriendSearchActivity::class.java).setup().get()

    private fun history(activity: FriendSearchActivity) =
        activity.findViewById<TagFlowLayout>(R.id.tagflowlayout)!!.children().map { (it as TextView).text.toString() }

    @Test
    fun findsInBothListsKeepsTheHistoryAcrossLaunchesAndClearsIt() {
        app.login()
        val activity = open()
        val search = activity.findViewById<EditText>(R.id.et_search)!!
        search.setText("顾问")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)!!
        waitFor("both sections") { rowTexts(list, R.id.tv_name).size == 3 }
        val sections = rowTexts(list, R.id.tv_header).toSet()
        // The header texts are compared as a set, so how many rows carry each one and in what
        // order does not matter.
        assertEquals(setOf("我的伙伴", "未加顾问"), sections)
        assertEquals(setOf("王建国(139****0001)", "陈美玲(139****0002)", "赵立(139****0003)"), rowTexts(list, R.id.tv_name).toSet())

        search.setText("13900000002")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("one adviser") { rowTexts(list, R.id.tv_name) == listOf("陈美玲(139****0002)") }
        assertEquals(listOf("未加顾问"), rowTexts(list, R.id.tv_header))
        // a search started while the last one's replies are on the way shows its own rows only
        search.setText("顾问")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        search.setText("13900000002")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("one adviser") { rowTexts(list, R.id.tv_name) == listOf("陈美玲(139****0002)") }
        // The sleep and an always-true wait give any late reply to the first search time to arrive
        // before the rows are checked again.
        Thread.sleep(300)
        waitFor { true }
        assertEquals(listOf("陈美玲(139****0002)"), rowTexts(list, R.id.tv_name))

        val again = open()
        // Newest query first, and 顾问, searched twice, appears only once.
        assertEquals(listOf("13900000002", "顾问"), history(again))
        again.findViewById<View>(R.id.tv_clean)!!.performClick()
        assertEquals(listOf<String>(), history(again))
        // A fresh launch after clearing still shows nothing, so the clear reached stored history,
        // not only the screen.
        assertEquals(listOf<String>(), history(open()))
    }
}

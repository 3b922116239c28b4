/*
 * Checks the friend screen's two tabs against seeded data: friends, and advisers waiting to be
 * added. One adviser's mobile field is removed from the seed before login so the refusal path can
 * be hit. Adding an adviser moves them from the second tab to the first. The test confirms this on
 * screen, in the tab counts, and through the repository. Tapping a friend opens AdviserActivity
 * with that adviser's uaId.
 */
package com.renbevo.wulaoutlet.notic

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.customer.ui.AdviserActivity
import com.renbevo.wulaoutlet.notic.NoticeTestKit.row
import com.renbevo.wulaoutlet.notic.NoticeTestKit.rowTexts
import com.renbevo.wulaoutlet.notic.NoticeTestKit.started
import com.renbevo.wulaoutlet.notic.ui.FriendActivity
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FriendActivityTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun friendsAndWaitingAdvisersWithCountsAddingMovesOneAndTapOpensTheCard() {
        // Adviser 503 loses its mobile field before anything is loaded. The refusal toast for 赵立
        // at the end depends on this.
        app.rows("advisers").first { it["uaId"].asInt == 503 }.remove("mobile")
        app.login()
        val activity = Robolectric.buildActivity(FriendActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tablayout)!!
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)!!
        // Tab titles carry counts: 1 friend and 2 waiting advisers at the start.
        waitFor("both counts") { tabs.getTabAt(0)!!.text == "我的好友(1)" && tabs.getTabAt(1)!!.text == "待加顾问(2)" }
        waitFor("my friends") { rowTexts(list, R.id.tv_name) == listOf("王建国") }

        tabs.getTabAt(1)!!.select()
        waitFor("waiting advisers") { rowTexts(list, R.id.tv_name) == listOf("陈美玲", "赵立") }
        row(list, R.id.tv_name, "陈美玲").findViewById<View>(R.id.tv_add).performClick()
        waitFor("added") { rowTexts(list, R.id.tv_name) == listOf("赵立") }
        // The repository confirms the add reached the server's friend list, now 王建国 then 陈美玲.
        assertEquals(listOf("王建国", "陈美玲"), DataRepository.instance.getFriends().blockingFirst().friend!!.map { it.frUserName })

        tabs.getTabAt(0)!!.select()
        waitFor("friends after adding") { rowTexts(list, R.id.tv_name).size == 2 && tabs.getTabAt(0)!!.text == "我的好友(2)" }
        row(list, R.id.tv_name, "陈美玲").performClick()
        val card = started()
        // The card must open for uaId 502, the adviser just added.
        assertEquals(AdviserActivity::class.java.name to 502, card.component!!.className to card.getIntExtra("uaId", 0))

        // an adviser without a mobile number can't be added, and the screen says so
        tabs.getTabAt(1)!!.select()
        waitFor("the adviser left") { rowTexts(list, R.id.tv_name) == listOf("赵立") }
        row(list, R.id.tv_name, "赵立").findViewById<View>(R.id.tv_add).performClick()
        assertEquals("该顾问没有手机号，无法添加", ShadowToast.getTextOfLatestToast())
    }
}

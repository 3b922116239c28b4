/*
 * Seeds data for adviser 502 through DataRepository calls, then opens AdviserActivity with that
 * id. It checks the card's header, the tab totals, the referred and deal lists, the add-friend
 * action and the operation log. Each UI check goes through waitFor, and the log is read from the
 * activity that a second card instance starts from its top-bar button.
 */
package com.renbevo.wulaoutlet.customer

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.R
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.customer.CustomerTestKit.started
import com.renbevo.wulaoutlet.customer.ui.AdviserActivity
import com.renbevo.wulaoutlet.customer.ui.AdviserOperateActivity
import com.renbevo.wulaoutlet.text
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdviserActivityTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun cardFriendReferredCustomersDealsAndLog() {
        app.login()
        // 吴先生 was referred by adviser 502; the agent takes him and gets him to a deposit
        val repository = DataRepository.instance
        // The pool customer is taken, reported, visited and given a deposit, so the adviser's card
        // should count one referred customer and one deal.
        repository.vieZCustomer("P3").blockingFirst()
        // The visit and deposit calls need the zroId of the first order returned by the report, so
        // these calls must stay in this order.
        val zroId = repository.reportOrder("吴先生", "13700000003", 1, "2030-01-01", intArrayOf(5)).blockingFirst().data[0].zroId
        repository.orderVisit(zroId, "2030-01-01 10:00", 1, "aGVsbG8=").blockingFirst()
        repository.submitOrderDeposit(zroId, "2030-01-02", "", "", "", "", "90", "100000", listOf()).blockingFirst()

        val open = { Robolectric.buildActivity(AdviserActivity::class.java, Intent().putExtra("uaId", 502)).setup().get() }
        val card = open()
        val tabs = card.findViewById<TabLayout>(R.id.tablayout)!!
        // The first tab title carries the referred count in parentheses, and the mobile checked
        // next is shown masked.
        waitFor("card") { card.text(R.id.tv_name) == "陈美玲" && tabs.getTabAt(0)!!.text == "推荐客户(1)" }
        assertEquals(listOf("女士", "139****0002", "机构中介", "所在机构：安居地产"),
            listOf(R.id.tv_sex, R.id.tv_mobile, R.id.tv_resource, R.id.tv_organ).map { card.text(it) })
        val list = card.findViewById<RecyclerView>(R.id.recyclerview)!!
        assertEquals(1, list.adapter!!.itemCount)
        tabs.getTabAt(1)!!.select()
        waitFor("deals") { tabs.getTabAt(1)!!.text == "成交客户(1)" && list.adapter!!.itemCount == 1 }

        card.findViewById<View>(R.id.btn_add)!!.performClick()
        waitFor("friend added") { card.findViewById<View>(R.id.btn_add)!!.visibility == View.GONE }
        // After the add succeeds, the button is hidden and the activity result carries the adviser
        // id back under uaId.
        assertEquals(502, shadowOf(card).resultIntent.getIntExtra("uaId", 0))

        val again = open()
        waitFor("card again") { again.text(R.id.tv_name) == "陈美玲" }
        again.findViewById<View>(R.id.topbar_right_button_id)!!.performClick()
        val log = Robolectric.buildActivity(AdviserOperateActivity::class.java, started(again)).setup().get()
        val row = log.findViewById<ListView>(R.id.listview)!!.adapter.getView(0, null, null)
        assertEquals("张晓明" to "添加好友", row.findViewById<TextView>(R.id.tv_user)!!.text.toString() to
            row.findViewById<TextView>(R.id.tv_action)!!.text.toString())
    }
}

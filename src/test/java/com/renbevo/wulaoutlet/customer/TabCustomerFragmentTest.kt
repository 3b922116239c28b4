/*
 * Drives the customer tab fragment against AppRule's stub server. Customers are first created
 * through DataRepository with CustomerTestKit. The fragment is then hosted in a plain
 * AppCompatActivity, or reached through MainActivity's bottom bar, and its list, paging, swipe
 * action, filter panels and layout are checked. Every list read goes through the fragment's
 * adapter data. Each step that depends on a request waits with waitFor until the names and the
 * SmartRefreshLayout state settle. Each test calls app.login() before adding customers or starting
 * the fragment.
 */
package com.renbevo.wulaoutlet.customer

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.R
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.dialog.CommonDialog
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.customer.CustomerTestKit.addCustomer
import com.renbevo.wulaoutlet.customer.CustomerTestKit.findCustomer
import com.renbevo.wulaoutlet.customer.CustomerTestKit.shownDialog
import com.renbevo.wulaoutlet.customer.ui.CustomerDetailActivity
import com.renbevo.wulaoutlet.customer.ui.TabCustomerFragment
import com.renbevo.wulaoutlet.customer.widget.FilterMergeView
import com.renbevo.wulaoutlet.text
import com.renbevo.wulaoutlet.ui.MainActivity
import com.renbevo.wulaoutlet.waitFor
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class TabCustomerFragmentTest {
    @get:Rule
    val app = AppRule()

    /**
     * Set by start(); reading host or tab before start() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var host: AppCompatActivity
    private lateinit var tab: TabCustomerFragment

    /**
     * Names in adapter order, so assertions check the exact order shown, including rows appended
     * by later pages.
     */
    private fun names() = tab.mAdpater.data.map { it.czName }

    /**
     * The theme is set on the activity before setup() so its views inflate under AppTheme. The
     * fragment comes from its ARouter route and is added with commitNow, so its view exists when
     * this returns; callers still wait for the list itself.
     */
    private fun start(): View {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        host = controller.setup().get()
        tab = ARouter.getInstance().build("/customer/CustomerBiz").navigation() as TabCustomerFragment
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        return tab.requireView()
    }

    /**
     * Waits because a view holder exists only once the RecyclerView has laid out that position. It
     * then returns the child with the given id, and fails with a NullPointerException if the row
     * has no such view.
     */
    private fun row(position: Int, id: Int): View {
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerview)!!
        waitFor("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)!!
    }

    /**
     * Eleven customers give a first page of ten and a second page of one. Invalidating one leaves
     * ten rows, and a tap on the first remaining row opens the detail with that row's customer.
     */
    @Test
    fun countsPagesInvalidatesAndOpensDetail() {
        app.login()
        // %04d pads i to four digits, giving mobiles 13911110001 to 13911110011, so each is unique
        // for findCustomer.
        for (i in 1..11) addCustomer("客户$i", "1391111%04d".format(i))
        val view = start()
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.refreshlayout)!!
        // Waiting for RefreshState.None as well keeps the load-more below from starting while the
        // first refresh is still running.
        waitFor("first page") { names().size == 10 && refresh.state == RefreshState.None }
        // The total counts all 11 customers, not only the 10 rows shown.
        assertEquals("您目前有11 个客户，有0个客户待跟进", view.text(R.id.tv_customer_total))

        refresh.autoLoadMore()
        waitFor("second page") { names().size == 11 }

        // a D grade customer: the swipe action asks, then the server marks it invalid and the row leaves
        val gone: CustomerEntity = tab.mAdpater.getItem(0)
        // The right swipe button is clicked directly; no swipe gesture is performed.
        row(0, R.id.iv_swipe_right).performClick()
        shownDialog(CommonDialog::class.java)!!.findViewById<View>(R.id.btn_left)!!.performClick()
        waitFor("row removed") { names().size == 10 }
        // The default list returns only valid customers, so the invalidated mobile is no longer
        // found there; asking with isInvalid = 1 finds it with its flag set to 1.
        assertNull(findCustomer(gone.czMobile))
        assertEquals(1, findCustomer(gone.czMobile, isInvalid = 1)!!.isInvalid)

        row(0, R.id.content).performClick()
        // The fragment starts the detail through its host activity, so the host's shadow records
        // the intent.
        val detail = shadowOf(host).nextStartedActivity
        assertEquals(CustomerDetailActivity::class.java.name, detail.component!!.className)
        // Row 0 now holds another customer than gone, and its czCode must be the one in the
        // customer extra.
        assertEquals(tab.mAdpater.getItem(0).czCode, detail.getParcelableExtra<CustomerEntity>("customer")!!.czCode)
    }

    /**
     * The four customers differ in grade, purpose, budget, area, house type, county, report state
     * and channel, so each filter keeps a known subset. Each filter is followed by a reset that
     * must restore all four.
     */
    @Test
    fun filtersNarrowAndOrderTheListAsTheServerDoes() {
        app.login()
        val first = addCustomer("甲", "13922220001", grade = "0", purpose = "1", budget = "100" to "200",
            area = "50" to "80", houseType = 1, county = 440305)
        // Shifting the server clock an hour between adds gives the customers distinct times, which
        // the default order 丙, 乙, 甲 and the reversed sort depend on.
        app.server.shiftClock(3_600_000)
        addCustomer("乙", "13922220002", purpose = "2", budget = "400" to "600", area = "120" to "150", houseType = 4, county = 440304)
        app.server.shiftClock(3_600_000)
        addCustomer("丙", "13922220003")
        // Reporting 甲 is what the rb_state_3 filter later matches.
        DataRepository.instance.reportOrder("甲", first.czMobile, 1, "2030-01-01", intArrayOf(1)).blockingFirst()
        DataRepository.instance.vieZCustomer("P1").blockingFirst()   // 刘先生 from the pool: A, entrusted, 南山区
        val view = start()
        val all = listOf("丙", "乙", "甲", "刘先生")
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.refreshlayout)!!
        waitFor("list") { names() == all && refresh.state == RefreshState.None }

        // The panels are taken from the FilterMergeView's own properties.
        val merge = view.findViewById<FilterMergeView>(R.id.mergeview)!!
        val more = merge.moreView
        // Clicks the label at index tab in the list below (0 channel, 1 grade, 2 district, 3 more,
        // 4 sort), so filter(2, ...) opens tv_district. It checks that the label's right drawable
        // has bounds, runs choose, then waits until the refresh has ended with exactly expect.
        fun filter(tab: Int, expect: List<String>, choose: () -> Unit) {
            val label = view.findViewById<TextView>(listOf(R.id.tv_channel, R.id.tv_grade, R.id.tv_district, R.id.tv_more, R.id.tv_sort)[tab])!!
            label.performClick()
            assertFalse("the tab's arrow has a size", label.compoundDrawables[2].bounds.isEmpty)
            choose()
            waitFor("$expect") { refresh.state == RefreshState.None && names() == expect }
        }
        // A negative position clicks reset instead of choosing a row. With ?. the confirm click is
        // skipped when the panel has no btn_sure.
        fun pick(panel: View, position: Int) {
            if (position < 0) panel.findViewById<View>(R.id.btn_reset)!!.performClick()
            else panel.findViewById<ListView>(R.id.listview)!!.performItemClick(null, position, 0)
            panel.findViewById<View>(R.id.btn_sure)?.performClick()
        }
        // Resets the panel first so earlier choices don't carry over. Each range is split at the
        // dash: "300-700" fills 300 and 700, and "100-" fills only the minimum. A value without a
        // dash would fill both fields, because substringAfter returns the whole string when the
        // dash is missing.
        fun more(vararg checks: Int, budget: String = "", area: String = "") {
            more.findViewById<View>(R.id.btn_reset)!!.performClick()
            checks.forEach { more.findViewById<View>(it)!!.performClick() }
            more.findViewById<EditText>(R.id.et_budget_min)!!.setText(budget.substringBefore("-"))
            more.findViewById<EditText>(R.id.et_budget_max)!!.setText(budget.substringAfter("-"))
            more.findViewById<EditText>(R.id.et_area_min)!!.setText(area.substringBefore("-"))
            more.findViewById<EditText>(R.id.et_area_max)!!.setText(area.substringAfter("-"))
            more.findViewById<View>(R.id.btn_sure)!!.performClick()
        }

        filter(1, listOf("甲", "刘先生")) { pick(merge.gradeView, 0) }  // level A
        filter(1, all) { pick(merge.gradeView, -1) }
        filter(0, listOf("刘先生")) { pick(merge.channelView, 1) }  // entrusted by the union
        filter(0, all) { pick(merge.channelView, -1) }
        filter(2, listOf("乙")) { pick(merge.districtView, 2) }  // 福田区 (after 不限 and 罗湖区)
        filter(2, all) { pick(merge.districtView, -1) }
        // Only 乙 has business purpose, with budget 400-600 and area 120-150 lying inside both
        // ranges.
        filter(3, listOf("乙")) { more(R.id.rb_purpose_business, budget = "300-700", area = "100-") }
        filter(3, listOf("甲")) { more(R.id.rb_housetype_1) }  // one room
        filter(3, listOf("甲")) { more(R.id.rb_state_3) }  // reported
        // With no arguments, more() only resets and confirms, which must bring all four back.
        filter(3, all) { more() }
        filter(4, all.reversed()) { pick(merge.sortView, 1) }  // earliest first
    }

    /**
     * On a 360x640dp screen, the more panel opened inside MainActivity must keep its confirm
     * button above the bottom bar, compared in window coordinates.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun morePanelKeepsItsButtonsAboveTheBottomBar() {
        app.login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = main.findViewById<ViewGroup>(R.id.bottomBar)!!
        (bar.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        var customers: TabCustomerFragment? = null
        // Waits until MainActivity has added the fragment under its route as the tag, and keeps
        // the reference.
        waitFor("the customer tab") { (main.supportFragmentManager.findFragmentByTag("/customer/CustomerBiz") as TabCustomerFragment?)?.also { customers = it } != null }
        val view = customers!!.requireView()
        view.findViewById<View>(R.id.tv_more)!!.performClick()
        val sure = view.findViewById<FilterMergeView>(R.id.mergeview)!!.moreView.findViewById<View>(R.id.btn_sure)!!
        // Window locations only mean something after layout, hence the wait for a non-zero height.
        waitFor("the panel's layout") { sure.height > 0 }
        val (at, barAt) = IntArray(2).also { sure.getLocationInWindow(it) } to IntArray(2).also { bar.getLocationInWindow(it) }
        // The button's bottom, its top plus its height, must not pass the bar's top.
        assertTrue("确定 ends at ${at[1] + sure.height}, the bar starts at ${barAt[1]}", at[1] + sure.height <= barAt[1])
    }
}

/*
 * Opens OrderDetailActivity for reports at different stages and checks what the screen offers at
 * each one. The reports are made and moved on through OrderData. The offers checked are copying
 * the order text, a call with its follow-up record, the visit step, a re-report, the refusal of an
 * expired report and the check-out of a signed deal. Each test first waits until tv_state shows
 * the text for its stage, since the detail loads asynchronously.
 */
package com.renbevo.wulaoutlet.order

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.dialog.ScheduleCallDialog
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.entity.OrderEntity
import com.renbevo.wulaoutlet.order.dialog.OrderCopyDialog
import com.renbevo.wulaoutlet.order.ui.OrderActivity
import com.renbevo.wulaoutlet.order.ui.OrderDetailActivity
import com.renbevo.wulaoutlet.order.ui.OrderStepVisitActivity
import com.renbevo.wulaoutlet.text
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OrderDetailActivityTest {
    @get:Rule
    val app = AppRule()

    /**
     * Builds the detail for report id and blocks until its state text matches, so later clicks act
     * on loaded data.
     */
    private fun open(id: Int, state: String): OrderDetailActivity {
        val activity = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent().putExtra("id", id)).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.tv_state)!!.text.toString() == state }
        return activity
    }

    @Test
    fun reportShowsItsProgressCopiesCallsAndOffersTheVisitOrAReReport() {
        // login returns the agent, whose mobile ends the copied order text.
        val agent = app.login()
        val id = OrderData.report("王五", "13933330003")
        val activity = open(id, "已报备")
        assertEquals("王五", activity.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        assertEquals("重新报备", activity.findViewById<TextView>(R.id.btn_control)!!.text.toString())
        // A new report has a single progress entry: the report itself with its expiry date.
        assertTrue(activity.mAdapter.data.single().process.startsWith("已报备\n有效期至："))

        activity.findViewById<View>(R.id.vit_copy)!!.performClick()
        val copy = ShadowDialog.getLatestDialog() as OrderCopyDialog
        val info = copy.findViewById<TextView>(R.id.tv_order_info)!!.text.toString()
        assertTrue(info.startsWith("客户姓名：王五\n客户电话：13933330003\n") && info.endsWith("管家电话：${agent.uzMobile}"))
        // Confirming the copy dialog puts exactly the text that the dialog shows on the clipboard.
        copy.findViewById<View>(R.id.btn_sure)!!.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(info, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // the call opens the dialer, then its follow-up record
        activity.findViewById<View>(R.id.tv_mobile_call)!!.performClick()
        // The call starts the dialer at once, and the follow-up dialog is shown alongside it.
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13933330003", dial.dataString)
        val call = ShadowDialog.getLatestDialog() as ScheduleCallDialog
        call.findViewById<View>(R.id.rb1)!!.performClick()
        call.findViewById<View>(R.id.btn_sure)!!.performClick()
        // The wait is keyed on the RESULT_OK result, which must be in place before the server's
        // records are read.
        waitFor { shadowOf(activity).resultCode == android.app.Activity.RESULT_OK }
        assertEquals("电话跟进", OrderData.records(id)[0].srcTypeText)

        activity.findViewById<View>(R.id.btn_flow)!!.performClick()
        val visit = shadowOf(activity).nextStartedActivity
        assertEquals(OrderStepVisitActivity::class.java.name, visit.component!!.className)
        // The visit step receives the whole OrderEntity as the "order" parcelable, not just its
        // id.
        assertEquals(id, visit.getParcelableExtra<OrderEntity>("order")!!.zroId)

        activity.findViewById<View>(R.id.btn_control)!!.performClick()
        var report: Intent? = null
        // The re-report intent is polled for, and its target is compared by class name as a
        // string.
        waitFor { shadowOf(activity).nextStartedActivity?.also { report = it } != null }
        assertEquals("com.renbevo.wulaoutlet.customer.ui.CustomerReportActivity", report!!.component!!.className)
        assertEquals("13933330003", report!!.getParcelableExtra<CustomerEntity>("customer")!!.czMobile)
    }

    @Test
    fun expiredReportRefusesTheVisitWithItsMessage() {
        app.login()
        val id = OrderData.report("周九", "13977770007")
        // 4 * 24 * 3600_000 ms is four days, which moves the server clock far enough that the
        // detail then shows the expired state.
        app.server.shiftClock(4 * 24 * 3600_000L)
        app.login()
        val activity = open(id, "到访过期")
        activity.findViewById<View>(R.id.btn_flow)!!.performClick()
        assertEquals("到访过期，请再次报备", OrderData.toast())
        // The refusal is only a toast: no activity is started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun signedReportChecksOutAndIsListedUnderTheCheckOutTab() {
        app.login()
        val id = OrderData.report("郑十", "13988880008")
        // The report moves to visited (30), then deposit (50), approved (60) and signed (80).
        OrderData.visit(id)
        OrderData.deposit(id)
        OrderData.review(app, id)
        OrderData.sign(id)
        val activity = open(id, "已成交")
        assertEquals("退房", activity.text(R.id.btn_control))
        activity.findViewById<View>(R.id.btn_control)!!.performClick()
        waitFor { activity.text(R.id.tv_state) == "已退房" }
        // 110 is the status the server holds for a checked-out report.
        assertEquals(110, OrderData.detail(id).status)

        val orders = Robolectric.buildActivity(OrderActivity::class.java).setup().get()
        // Tab 4 is the check-out tab; OrderData.page waits until the pager has made its fragment.
        orders.findViewById<ViewPager2>(R.id.viewPager2)!!.currentItem = 4
        val page = OrderData.page(orders, 4)
        waitFor { page.mAdapter.data.map { it.zroId } == listOf(id) }
    }
}

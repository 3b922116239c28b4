/*
 * Tests the two follow-up screens. On the records screen, a text record, a level chosen from a
 * bottom sheet and a call whose outcome is chosen in the call dialog must each show up. The
 * screen's result must carry the customer with the new grade. On the track screen, a cancelled
 * call adds a phone record, and a call for a pool customer that was never taken ends in an expired
 * notice dialog.
 */
package com.renbevo.wulaoutlet.customer

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.R
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.dialog.CommonDialog
import com.renbevo.wulaoutlet.common.dialog.ScheduleCallDialog
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.entity.CustomerFollowEntity
import com.renbevo.wulaoutlet.customer.CustomerTestKit.addCustomer
import com.renbevo.wulaoutlet.customer.CustomerTestKit.detail
import com.renbevo.wulaoutlet.customer.CustomerTestKit.shownDialog
import com.renbevo.wulaoutlet.customer.CustomerTestKit.started
import com.renbevo.wulaoutlet.customer.CustomerTestKit.tapRow
import com.renbevo.wulaoutlet.customer.adapter.CustomerScheduleAdpater
import com.renbevo.wulaoutlet.customer.ui.CustomerScheduleActivity
import com.renbevo.wulaoutlet.customer.ui.CustomerTrackActivity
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
class CustomerFollowUpTest {
    @get:Rule
    val app = AppRule()

    /**
     * Compares records as a set of type and content pairs, so their order in the detail does not
     * matter.
     */
    private fun records(czCode: String) = detail(czCode).schCustList.map { it.srcTypeText to it.content }.toSet()

    @Test
    fun recordsScreen_textRecordLevelChangeAndCallAreSaved() {
        app.login()
        val customer = addCustomer("孙七", "13944440001")
        val screen = Robolectric.buildActivity(CustomerScheduleActivity::class.java,
            Intent().putExtra("customer", detail(customer.czCode))).setup().get()
        val history = screen.findViewById<RecyclerView>(R.id.recyclerview)!!.adapter as CustomerScheduleAdpater
        // Keeps only the rows of ITEM view type and leaves out any other row types in the
        // adapter's data.
        fun shown() = history.data.filter { it.viewType == CustomerFollowEntity.ITEM }.map { it.content }

        screen.findViewById<EditText>(R.id.et_record)!!.setText("约了周六看房")
        screen.findViewById<View>(R.id.btn_record)!!.performClick()
        waitFor("text record") { shown() == listOf("约了周六看房") }

        screen.findViewById<View>(R.id.rl_level)!!.performClick()
        tapRow(shownDialog(QMUIBottomSheet::class.java)!!.window!!.decorView, "A（")
        // The shown label uses half-width parentheses, while the sheet row was found by text with
        // a full-width one.
        waitFor("level") { screen.text(R.id.tv_level) == "A(高意向客户)" }
        assertEquals("0", detail(customer.czCode).grade)

        screen.findViewById<View>(R.id.tv_mobile_call)!!.performClick()
        assertEquals("tel:13944440001", started(screen).dataString)
        // Choosing rb2 before confirming saves the call with the content checked below, whereas a
        // cancel saves 未接通.
        shownDialog(ScheduleCallDialog::class.java)!!.apply { findViewById<View>(R.id.rb2)!!.performClick() }
            .findViewById<View>(R.id.btn_sure)!!.performClick()
        // The history shows three rows: the text record, the level change and the call. The saved
        // records compared next hold only the text record and the call.
        waitFor("call record") { shown().size == 3 }
        assertEquals(setOf("文字记录" to "约了周六看房", "电话跟进" to "客户考虑中，再跟进"), records(customer.czCode))
        // The result intent carries the customer with the updated grade 0.
        assertEquals("0", shadowOf(screen).resultIntent.getParcelableExtra<CustomerEntity>("customer")!!.grade)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun trackScreen_callAddsItsRecord_anExpiredWindowIsTold() {
        app.login()
        val customer = addCustomer("周八", "13944440002", budget = "100" to "150")
        val track = Robolectric.buildActivity(CustomerTrackActivity::class.java, Intent().putExtra("customer", customer)).setup().get()
        assertEquals(listOf("周八", "100-150万"), listOf(track.text(R.id.tv_name), track.text(R.id.tv_money)))
        track.findViewById<View>(R.id.btn_mobile_call)!!.performClick()
        assertEquals("tel:13944440002", started(track).dataString)
        shownDialog(ScheduleCallDialog::class.java)!!.findViewById<View>(R.id.btn_cancel)!!.performClick()
        waitFor("call record") { records(customer.czCode) == setOf("电话跟进" to "未接通") }

        // a pool customer is not (or no longer) the agent's: the server answers 404
        val released = DataRepository.instance.getCustomerPool(0).blockingFirst().data.first()
        val lost = Robolectric.buildActivity(CustomerTrackActivity::class.java, Intent().putExtra("customer", released)).setup().get()
        lost.findViewById<View>(R.id.iv_mobile_call)!!.performClick()
        shownDialog(ScheduleCallDialog::class.java)!!.findViewById<View>(R.id.btn_cancel)!!.performClick()
        // The failure is shown as a CommonDialog whose message is checked, not as a toast.
        waitFor("expired notice") { shownDialog(CommonDialog::class.java)?.message == "跟进已超时,该客户已失效!" }
    }
}

/*
 * Covers the customer detail screen. The screen is seeded through the repository with one text
 * record and orders from one report. It must show the header, one record and a report title
 * counting 2. The call button must start the dialer, and dismissing the call dialog must add a
 * phone record. The push, report, more-appointments and top-bar buttons must start their screens.
 * An edit that returns OK must reload the header from the data layer.
 */
package com.renbevo.wulaoutlet.customer

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.R
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.dialog.ScheduleCallDialog
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.customer.CustomerTestKit.addCustomer
import com.renbevo.wulaoutlet.customer.CustomerTestKit.detail
import com.renbevo.wulaoutlet.customer.CustomerTestKit.shownDialog
import com.renbevo.wulaoutlet.customer.CustomerTestKit.started
import com.renbevo.wulaoutlet.customer.CustomerTestKit.startedForResult
import com.renbevo.wulaoutlet.customer.ui.CustomerDetailActivity
import com.renbevo.wulaoutlet.customer.ui.CustomerReportActivity
import com.renbevo.wulaoutlet.customer.ui.CustomerScheduleActivity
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
class CustomerDetailActivityTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun showsDataRecordsAndReports_callAddsARecord_actionsOpenTheirTargets() {
        app.login()
        // The budget pair reappears in the info line as 300万-400万 followed by a comma.
        val customer = addCustomer("赵六", "13933330001", budget = "300" to "400")
        DataRepository.instance.addCustomerRecord(15, customer.czCode, "第一次联系").blockingFirst()
        // Reporting with two ids leads to the report title counting 2.
        DataRepository.instance.reportOrder("赵六", customer.czMobile, 1, "2030-01-01", intArrayOf(1, 2)).blockingFirst()

        val screen = Robolectric.buildActivity(CustomerDetailActivity::class.java, Intent().putExtra("customer", customer)).setup().get()
        val records = screen.findViewById<RecyclerView>(R.id.recyclerview)!!.adapter!!
        waitFor("detail and reports") { records.itemCount == 1 && screen.text(R.id.tv_report_title) == "报备记录(2)" }
        assertEquals(listOf("赵六", "13933330001", "意向：300万-400万，"),
            listOf(R.id.tv_name, R.id.tv_mobile, R.id.tv_customer_info).map { screen.text(it) })

        screen.findViewById<View>(R.id.btn_contact)!!.performClick()
        val dial = started(screen)
        assertEquals(Intent.ACTION_DIAL to "tel:13933330001", dial.action to dial.dataString)
        // Cancelling the call dialog still records the call, saved with the content 未接通.
        shownDialog(ScheduleCallDialog::class.java)!!.findViewById<View>(R.id.btn_cancel)!!.performClick()
        waitFor("phone record") { records.itemCount == 2 }
        // sortedBy with first != 文字记录 puts the text record first, because false sorts before true.
        // The check therefore does not depend on the order in which records come back.
        assertEquals(listOf("文字记录" to "第一次联系", "电话跟进" to "未接通"),
            detail(customer.czCode).schCustList.map { it.srcTypeText to it.content }.sortedBy { it.first != "文字记录" })

        screen.findViewById<View>(R.id.btn_push)!!.performClick()
        assertEquals(customer.czCode, started(screen).getParcelableExtra<CustomerEntity>("customer")!!.czCode)
        screen.findViewById<View>(R.id.tv_report)!!.performClick()
        assertEquals(CustomerReportActivity::class.java.name, started(screen).component!!.className)
        screen.findViewById<View>(R.id.tv_appoint_more)!!.performClick()
        assertEquals(CustomerScheduleActivity::class.java.name, startedForResult(screen).intent.component!!.className)

        // an edit that comes back OK shows in the header
        screen.findViewById<View>(R.id.topbar_right_button_id)!!.performClick()
        val edit = startedForResult(screen)
        // The name is changed in the data layer before the OK result is delivered. It can only
        // appear in the header if the screen reloads on that result.
        DataRepository.instance.updateCustomer(customer.czCode, name = "赵小六").blockingFirst()
        shadowOf(screen).receiveResult(edit.intent, Activity.RESULT_OK, null)
        waitFor("the edited name") { screen.text(R.id.tv_name) == "赵小六" }
    }
}

/*
 * Tests the report screen's checks and submit. Without a garden, the submit is refused. With
 * gardens chosen, a short mobile is refused. A valid submit finishes with RESULT_OK and creates
 * one order per chosen garden, found afterwards through the order list by mobile.
 */
package com.renbevo.wulaoutlet.customer

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.R
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.customer.CustomerTestKit.startedForResult
import com.renbevo.wulaoutlet.customer.ui.CustomerReportActivity
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CustomerReportActivityTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun onePerGardenReachesTheOrderList_noGardenOrABadMobileIsRefused() {
        app.login()
        val screen = Robolectric.buildActivity(CustomerReportActivity::class.java).setup().get()
        val submit = screen.findViewById<View>(R.id.btn_submit)!!
        screen.findViewById<EditText>(R.id.et_name)!!.setText("钱九")
        screen.findViewById<EditText>(R.id.et_mobile)!!.setText("13966660001")
        submit.performClick()
        assertEquals("请选择报备楼盘", ShadowToast.getTextOfLatestToast())

        // Two gardens from the repository's first page are passed back as the picker's result.
        val gardens = DataRepository.instance.getGardenList(0).blockingFirst().data.take(2)
        screen.findViewById<View>(R.id.rl_garden)!!.performClick()
        shadowOf(screen).receiveResult(startedForResult(screen).intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("garden_list", ArrayList(gardens)))
        screen.findViewById<EditText>(R.id.et_mobile)!!.setText("1396666")
        submit.performClick()
        // With gardens chosen, the short mobile is now what is refused.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())

        screen.findViewById<EditText>(R.id.et_mobile)!!.setText("13966660001")
        screen.findViewById<View>(R.id.rb_woman)!!.performClick()
        submit.performClick()
        waitFor("reported") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Searching by the mobile limits the list to this customer's orders.
        val orders = DataRepository.instance.getOrderList(search = "13966660001").blockingFirst().data
        assertEquals(gardens.map { it.gardenName }.toSet(), orders.map { it.gName }.toSet())
        // All orders share the name, the title from the woman button and status 10, so the set
        // collapses to one triple.
        assertEquals(setOf(Triple("钱九", "女士", 10)), orders.map { Triple(it.custName, it.custSex, it.status) }.toSet())
    }
}

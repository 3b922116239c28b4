/*
 * Tests the customer pool and invalid-pool screens. Data is shaped before the screens open, either
 * through repository calls or by adding rows to the customers rows that AppRule exposes. The
 * screens are then read through their RecyclerView adapters. The checks cover grabbing, including
 * a customer taken meanwhile, loading a second page after a forced load-more failure, and the
 * invalid pool's two tabs with totals and restore.
 */
package com.renbevo.wulaoutlet.customer

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.R
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.dialog.CommonDialog
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.customer.CustomerTestKit.addCustomer
import com.renbevo.wulaoutlet.customer.CustomerTestKit.findCustomer
import com.renbevo.wulaoutlet.customer.CustomerTestKit.rowOf
import com.renbevo.wulaoutlet.customer.CustomerTestKit.shownDialog
import com.renbevo.wulaoutlet.customer.ui.CustomerInvalidPoolActivity
import com.renbevo.wulaoutlet.customer.ui.CustomerPoolActivity
import com.renbevo.wulaoutlet.waitFor
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomerPoolTest {
    @get:Rule
    val app = AppRule()

    @Suppress("UNCHECKED_CAST")
    private fun names(list: RecyclerView) = (list.adapter as BaseQuickAdapter<CustomerEntity, *>).data.map { it.czName }

    @Test
    fun grabbingMakesACustomerTheAgents_oneAlreadyTakenLeavesTheList() {
        app.login()
        val pool = Robolectric.buildActivity(CustomerPoolActivity::class.java).setup().get()
        val list = pool.findViewById<RecyclerView>(R.id.recyclerview)!!
        waitFor("pool") { names(list).size == 4 }
        // Taking P2 directly through the repository leaves the shown list stale, so the grab below
        // must fail.
        DataRepository.instance.vieZCustomer("P2").blockingFirst()   // 周女士, taken while the list is shown

        rowOf(list, "周女士").findViewById<View>(R.id.btn_grab)!!.performClick()
        waitFor("taken notice") { shownDialog(CommonDialog::class.java)?.message == "手速太慢了已被其他管家抢走～" }
        // The failed grab also removes that customer from the shown list.
        assertTrue("周女士" !in names(list))

        rowOf(list, "刘先生").findViewById<View>(R.id.btn_grab)!!.performClick()
        waitFor("grabbed") { shownDialog(CommonDialog::class.java)?.title == "抢客成功" }
        // The grabbed customer leaves the pool, the two untaken ones keep their order, and the
        // grabbed one now has nextAssignsTime set.
        assertEquals(listOf("郑女士", "吴先生"), names(list))
        assertNotNull(findCustomer("13700000001")!!.nextAssignsTime)
    }

    @Test
    fun bothPoolsLoadTheNextPage_alsoAfterALoadThatFailed() {
        val customers = app.rows("customers")
        // Seven copies of the first row, each with its own czCode and mobile, raise the pool to
        // eleven, one more than the ten-row first page.
        repeat(7) { n ->
            customers.add(customers[0].deepCopy().apply { addProperty("czCode", "P$n$n"); addProperty("czMobile", "1370000100$n") })
        }
        app.login()
        // Eleven added customers are marked invalid, each with a distinct mobile from %02d, so the
        // invalid pool also needs a second page.
        for (n in 0..10) DataRepository.instance.invalidCustomer(addCustomer("无效$n", "139555600%02d".format(n)).czCode, 1).blockingFirst()

        val pool = Robolectric.buildActivity(CustomerPoolActivity::class.java).setup().get()
        val invalid = Robolectric.buildActivity(CustomerInvalidPoolActivity::class.java).setup().get()
        for (screen in listOf(pool, invalid)) {
            val list = screen.findViewById<RecyclerView>(R.id.recyclerview)!!
            val refresh = screen.findViewById<SmartRefreshLayout>(R.id.refreshlayout)!!
            // Waiting for RefreshState.None lets the first load settle before load-more is
            // triggered.
            waitFor("the first page") { names(list).size == 10 && refresh.state == RefreshState.None }
            // The next load-more is made to fail first. The wait below passes only if the list
            // still reaches 11, so paging must recover after the failure.
            app.failLoadMore(refresh)
            refresh.autoLoadMore()
            waitFor("the second page") { names(list).size == 11 }
        }
    }

    @Test
    fun invalidPoolShowsBothTabsWithTotals_restoringPutsACustomerBack() {
        app.login()
        for (c in listOf(addCustomer("无效甲", "13955550001"), addCustomer("无效乙", "13955550002")))
            DataRepository.instance.invalidCustomer(c.czCode, 1).blockingFirst()
        DataRepository.instance.vieZCustomer("P1").blockingFirst()
        // P1 is taken and then invalidated, which puts it under the entrusted-invalid tab rather
        // than the private one.
        DataRepository.instance.invalidCustomer("P1", 1).blockingFirst()

        val screen = Robolectric.buildActivity(CustomerInvalidPoolActivity::class.java).setup().get()
        val tabs = screen.findViewById<TabLayout>(R.id.tablayout)!!
        val list = screen.findViewById<RecyclerView>(R.id.recyclerview)!!
        waitFor("totals") { tabs.getTabAt(0)!!.text == "无效私客(2)" && tabs.getTabAt(1)!!.text == "委托无效(1)" }
        waitFor("private") { names(list).sorted() == listOf("无效乙", "无效甲") }
        tabs.getTabAt(1)!!.select()
        val refresh = screen.findViewById<SmartRefreshLayout>(R.id.refreshlayout)!!
        waitFor("entrusted") { names(list) == listOf("刘先生") && refresh.state == RefreshState.None }
        // Rows in the entrusted-invalid tab hide the restore button.
        assertEquals(View.GONE, rowOf(list, "刘先生").findViewById<TextView>(R.id.tv_recovery)!!.visibility)

        tabs.getTabAt(0)!!.select()
        rowOf(list, "无效甲").findViewById<View>(R.id.tv_recovery)!!.performClick()
        shownDialog(CommonDialog::class.java)!!.findViewById<View>(R.id.btn_right)!!.performClick()
        waitFor("restored") { names(list) == listOf("无效乙") }
        // Restoring sets isInvalid back to 0 and drops the customer from the private-invalid list.
        assertEquals(0, findCustomer("13955550001")!!.isInvalid)
    }
}

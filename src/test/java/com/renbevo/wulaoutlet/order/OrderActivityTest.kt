/*
 * Checks the orders screen's five status tabs against reports made through the app's repository.
 * The first tab lists unvisited reports newest first, ten per page; it keeps its rows after a
 * failed load-more and starts over on refresh. The second tab lists only visited reports. Pages
 * are found by the pager's fragment tags through OrderData.page, and rows are read from the
 * adapter's data as "name mobile".
 */
package com.renbevo.wulaoutlet.order

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.order.ui.OrderActivity
import com.renbevo.wulaoutlet.order.ui.OrderFragment
import com.renbevo.wulaoutlet.waitFor
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OrderActivityTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun eachTabListsItsStatesNewestFirstWithRefreshAndLoadMore() {
        app.login()
        // This makes twelve reports with mobiles 13900000000 to 13900000011; the first is visited
        // at once, which leaves 11 in the reported tab.
        val ids = (0 until 12).map { OrderData.report("客户$it", "1390000%04d".format(it)) }
        OrderData.visit(ids[0])

        val activity = Robolectric.buildActivity(OrderActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)!!
        assertEquals(listOf("报备", "到访", "下定", "签约", "退房"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        // reported (10, 20): the 11 not visited, newest first, a page of 10 and the last one on loading more
        var page = OrderData.page(activity, 0)
        val refresh = page.view!!.findViewById<SmartRefreshLayout>(R.id.refreshlayout)!!
        // Waiting for RefreshState.None as well as ten rows ensures the first load has finished
        // before load-more is tried.
        waitFor { names(page).size == 10 && refresh.state == RefreshState.None }
        val firstRow = page.view!!.findViewById<RecyclerView>(R.id.recyclerview)!!.findViewHolderForAdapterPosition(0)!!
        assertEquals("客户11 13900000011", firstRow.itemView.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        // a load-more that fails leaves the page to the next one
        app.failLoadMore(refresh)
        assertEquals(10, names(page).size)
        refresh.autoLoadMore()
        waitFor { names(page).size == 11 }
        assertEquals("客户1 13900000001", names(page).last())

        // Advances the main looper one second so the footer finishes closing before the refresh
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the footer's closing animation

        // refresh starts over with a report made since
        OrderData.report("新客户", "13900000099")
        refresh.autoRefresh()
        // Twelve unvisited reports now exist, so the refreshed first page holds the newest ten,
        // headed by the new report.
        waitFor { names(page).firstOrNull() == "新客户 13900000099" && names(page).size == 10 }

        // visited (30, 40): only the visited one
        activity.findViewById<ViewPager2>(R.id.viewPager2)!!.currentItem = 1
        page = OrderData.page(activity, 1)
        waitFor { names(page) == listOf("客户0 13900000000") }
    }

    /**
     * Builds each row's key as name and mobile joined by a space, the same form tv_name shows on a
     * row.
     */
    private fun names(page: OrderFragment) = page.mAdapter.data.map { it.custName + " " + it.custMobile }
}

package com.renbevo.wulaoutlet.order

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.order.ui.OrderActivity
import com.renbevo.wulaoutlet.order.ui.OrderFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
        val ids = (0 until 12).map { OrderData.report("客户$it", "1390000%04d".format(it)) }
        OrderData.visit(ids[0])

        val activity = Robolectric.buildActivity(OrderActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("报备", "到访", "下定", "签约", "退房"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })

        // reported: the 11 still at 10, a page of 10 (newest first), then the 11th on loading more
        var page = fragment(activity, 0)
        app.waitFor { names(page).size == 10 }
        println("DBG " + page.lifecycle.currentState + " " + page.mAdapter.data.size + " " + page.view + " " + OrderData.detail(ids[1]).status)
        assertTrue(app.waitFor { println("DBG2 " + names(page)); names(page) .size == 10 })
        assertEquals("客户11 13900000011", names(page)[0])
        val rl = page.view!!.findViewById<SmartRefreshLayout>(R.id.refreshlayout)
        println("DBG3 " + rl.autoLoadMore() + " " + rl.state)
        assertTrue(app.waitFor { advance(); println("DBG4 " + rl.state + " " + names(page).size); names(page).size == 11 })
        assertEquals("客户1 13900000001", names(page)[10])

        // refresh starts over and shows a report made since
        OrderData.report("新客户", "13900000099")
        page.view!!.findViewById<SmartRefreshLayout>(R.id.refreshlayout).autoRefresh()
        assertTrue(app.waitFor { advance(); names(page).firstOrNull() == "新客户 13900000099" && names(page).size == 10 })

        // visited: only the visited one
        activity.findViewById<ViewPager2>(R.id.viewPager2).currentItem = 1
        page = fragment(activity, 1)
        assertTrue(app.waitFor { names(page) == listOf("客户0 13900000000") })
    }

    private fun advance() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun fragment(activity: OrderActivity, position: Int): OrderFragment {
        var found: OrderFragment? = null
        app.waitFor { (activity.supportFragmentManager.findFragmentByTag("f$position") as OrderFragment?)?.also { found = it } != null }
        return found!!
    }

    private fun names(fragment: OrderFragment): List<String> {
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recyclerview)
        return fragment.mAdapter.data.indices.map { i ->
            list.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<TextView>(R.id.tv_name)?.text?.toString()
                ?: fragment.mAdapter.data[i].let { it.custName + " " + it.custMobile }
        }
    }
}

/*
 * Checks MainActivity's home tab against seeded and freshly created data. A customer and a
 * schedule for today are made through the repository before the activity starts, so the tab's
 * counts and schedule card have something to show. The test waits for the banner, hot and newly
 * opened lists and checks their contents. It then taps each entry to see which screen starts.
 */
package com.renbevo.wulaoutlet.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.app.AppMmkvManager
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.main.ui.GardenDetailActivity
import com.renbevo.wulaoutlet.main.ui.GardenListActivity
import com.renbevo.wulaoutlet.main.ui.TabMainFragment
import com.renbevo.wulaoutlet.text
import com.renbevo.wulaoutlet.ui.MainActivity
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TabMainFragmentTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun homeTabShowsTheAgentsDayAndGardens_entriesOpenTheirScreens() {
        app.login()
        // one customer of the agent's own, with a visit planned for today
        val repository = DataRepository.getInstance()
        repository.vieZCustomer("P1").blockingFirst()
        // Today's date in the default zone, in the same form the schedule time is sent and later
        // shown.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // 23:59 of today is not earlier than the test's run time on the same day.
        repository.addCustomerSchedule(1, "P1", 1, "$today 23:59", 1).blockingFirst()
        AppMmkvManager.getInstance().setGuideMain()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tab fragment is found by its route string, used as the fragment tag.
        val tab = (main.supportFragmentManager.findFragmentByTag("/main/Main") as TabMainFragment).requireView()
        val banner = tab.findViewById<RecyclerView>(R.id.recyclerview_banner)!!
        val hot = tab.findViewById<RecyclerView>(R.id.recyclerview_push)!!
        val opened = tab.findViewById<RecyclerView>(R.id.recyclerview_new)!!
        // All four conditions must hold together: the schedule card shown, 2 banners, and a name
        // on every garden in both lists. Rows with a null gardenName count as not yet loaded.
        waitFor("the home data") {
            tab.findViewById<View>(R.id.ll_schedule)!!.visibility == View.VISIBLE && banner.adapter!!.itemCount == 2 &&
                hot.rows<GardenEntity>().all { it.gardenName != null } && opened.rows<GardenEntity>().all { it.gardenName != null }
        }
        // Each count label holds its title and number on two lines: one customer in all, and that
        // one not yet followed up.
        assertEquals("客户总量\n1", tab.text(R.id.tv_customer_count))
        assertEquals("未跟进\n1", tab.text(R.id.tv_customer_unfollow))
        assertEquals("$today 23:59", tab.text(R.id.tv_schedule_time))
        assertEquals("刘先生 约带看 滨海花园", tab.text(R.id.tv_schedule_info))
        // With a schedule present, the empty-schedule hint is hidden.
        assertEquals(View.GONE, tab.findViewById<View>(R.id.tv_schedule_hint)!!.visibility)
        // hot gardens (type 1) and the four latest openings (type 2)
        assertEquals(listOf("滨海花园", "翠湖苑", "海岸壹号"), hot.rows<GardenEntity>().map { it.gardenName })
        assertEquals(listOf("福田中心府", "海岸壹号", "翠湖苑", "科技园公寓"), opened.rows<GardenEntity>().map { it.gardenName })

        val application = shadowOf(RuntimeEnvironment.getApplication())
        // Row 1 of the hot list is 翠湖苑, which must open GardenDetailActivity with id 2.
        hot.tap(1)
        application.nextStartedActivity.let {
            assertEquals(GardenDetailActivity::class.java.name, it.component!!.className)
            assertEquals(2, it.getIntExtra("id", 0))
        }
        // For each entry, the started intent is taken from the application's shadow, or from
        // MainActivity's when the application recorded none.
        val targets = listOf(R.id.iv_qrcode, R.id.tv_my_schedule, R.id.iv_order, R.id.tv_garden_more).map {
            tab.findViewById<View>(it)!!.performClick()
            (application.nextStartedActivity ?: shadowOf(main).nextStartedActivity).component!!.className
        }
        // Routed targets are compared with what ARouter itself resolves their paths to, so those
        // class names are not hard-coded.
        assertEquals(listOf(routeOf("/user/qrcode"), routeOf("/user/schedule"), routeOf("/order/main"), GardenListActivity::class.java.name), targets)
    }
}

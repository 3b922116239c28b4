/*
 * Opens the main screen for a signed-in agent, switches to the fourth tab of the bottom bar and
 * checks the user fragment's header, banner images and where each entry leads. Entries that start
 * an activity directly are compared with that class. Routed entries are compared with the class
 * ARouter resolves for their path. Each read of nextStartedActivity is paired with one click, so
 * the clicks and reads must stay in step. Extras of the routed starts are kept for the web and
 * question entries.
 */
package com.renbevo.wulaoutlet.user

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.adapter.IImageBridge
import com.renbevo.wulaoutlet.common.app.AppMmkvManager
import com.renbevo.wulaoutlet.common.app.WebConstants
import com.renbevo.wulaoutlet.ui.MainActivity
import com.renbevo.wulaoutlet.user.ui.ScheduleActivity
import com.renbevo.wulaoutlet.user.ui.SettingActivity
import com.renbevo.wulaoutlet.user.ui.TabUserFragment
import com.renbevo.wulaoutlet.user.ui.UserInfoActivity
import com.renbevo.wulaoutlet.user.ui.UserPerformanceActivity
import com.renbevo.wulaoutlet.user.ui.UserQRCodeActivity
import com.renbevo.wulaoutlet.waitFor
import com.zhpan.bannerview.BannerViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabUserFragmentTest {
    @get:Rule
    val app = AppRule()

    /** The signed-in agent's main screen, turned to the user tab. */
    private fun userTab(): View {
        app.login()
        AppMmkvManager.getInstance().setGuideMain()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val row = main.findViewById<ViewGroup>(R.id.bottomBar)!!.getChildAt(0) as ViewGroup
        // Child 3 of the bar's first row is the tab whose fragment is found below under the
        // /user/User tag.
        row.getChildAt(3).performClick()
        waitFor { true }
        val fragment = main.supportFragmentManager.findFragmentByTag("/user/User") as TabUserFragment
        return fragment.requireView()
    }

    /** The class a route names. */
    private fun routeTarget(path: String): String =
        ARouter.getInstance().build(path).also { LogisticsCenter.completion(it) }.destination.name

    @Test
    fun showsTheAgentAndTheUserBanner() {
        val view = userTab()
        assertEquals("张晓明", view.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("张晓明的个人名片", view.findViewById<TextView>(R.id.tv_card).text.toString())
        assertNotNull(view.findViewById<ImageView>(R.id.iv_face).drawable)
        val banner = view.findViewById<BannerViewPager<IImageBridge, *>>(R.id.bannerview)
        waitFor { banner.data.isNotEmpty() }
        // Only file names are compared, so the host and folder of the image URLs do not matter.
        assertEquals(listOf("banner-3.png", "banner-4.png"), banner.data.map { it.image.substringAfterLast('/') })
    }

    @Test
    fun eachEntryOpensItsTarget() {
        val view = userTab()
        val routes = mapOf(
            R.id.vit_order to "/order/main",
            R.id.vit_querstion_answer to "/main/question",
            R.id.vit_garden_comment to "/main/comment/selflist",
            R.id.vit_my_partner to "/notice/friend",
            R.id.vit_chat_group to "/notice/group",
            R.id.vit_calculator to "/main/web",
            R.id.vit_customer_pool to "/customer/pool",
            R.id.vit_customer_invalid to "/customer/invalidPool",
            R.id.vit_scan to "/app/scan",
            R.id.tv_card to "/main/web"
        )
        val screens = mapOf(
            R.id.vit_schedule to ScheduleActivity::class.java,
            R.id.vit_performance to UserPerformanceActivity::class.java,
            R.id.vit_partner to UserQRCodeActivity::class.java,
            R.id.iv_setting to SettingActivity::class.java,
            R.id.rl_user to UserInfoActivity::class.java
        )
        val application = shadowOf(RuntimeEnvironment.getApplication())
        // Entries that open a screen directly, checked by class name.
        for ((id, screen) in screens) {
            view.findViewById<View>(id).performClick()
            assertEquals(screen.name, application.nextStartedActivity.component!!.className)
        }
        val extras = mutableMapOf<Int, Map<String, Any?>>()
        for ((id, path) in routes) {
            view.findViewById<View>(id).performClick()
            val started = application.nextStartedActivity
            // The path is the failure message, so a wrong entry names its route.
            assertEquals(path, routeTarget(path), started.component!!.className)
            // Copies the extras into a map, or an empty map when the intent has none, so the
            // checks below can read them by key.
            extras[id] = started.extras?.keySet()?.associateWith { started.extras!!.get(it) } ?: emptyMap()
        }
        extras.getValue(R.id.vit_calculator).let {
            assertEquals(WebConstants.getLoanUrl(), it["url"])
            assertEquals("贷款计算器", it["title"])
        }
        // tv_card and vit_calculator share the /main/web route and differ only in the extras
        // checked here.
        extras.getValue(R.id.tv_card).let { assertEquals(WebConstants.getStoreUrl(11), it["url"]) }
        extras.getValue(R.id.vit_querstion_answer).let { assertEquals(true, it["is_all_question"]) }
    }
}

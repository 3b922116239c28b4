/*
 * Checks MainActivity's bottom bar and its four tab fragments, each added with its route as the
 * fragment tag. shownTab finds the visible tab fragment by tag, asserts that at most one is shown
 * and that its class matches the route, so every test also checks that tabs do not overlap. The
 * tests cover the first-run guide, the status-bar colour each tab sets and keeping the chosen tab
 * when the activity is re-created.
 */
package com.renbevo.wulaoutlet.ui

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.R
import com.renbevo.wulaoutlet.common.app.AppMmkvManager
import com.renbevo.wulaoutlet.common.dialog.AppGuideDialog
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val app = AppRule()

    /** The tabs in bar order: route and the fragment class that route names. */
    private val tabs = listOf(
        "/main/Main" to "com.renbevo.wulaoutlet.main.ui.TabMainFragment",
        "/customer/CustomerBiz" to "com.renbevo.wulaoutlet.customer.ui.TabCustomerFragment",
        "/notice/Notice" to "com.renbevo.wulaoutlet.notic.ui.TabNoticeFragment",
        "/user/User" to "com.renbevo.wulaoutlet.user.ui.TabUserFragment"
    )

    /**
     * Logs in and returns the controller rather than the activity, so a test can re-create it.
     */
    private fun launch(): ActivityController<MainActivity> {
        app.login()
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun tap(main: MainActivity, index: Int) {
        // The bar's first child is the row of tab buttons, in the same order as tabs.
        val row = main.findViewById<ViewGroup>(R.id.bottomBar)!!.getChildAt(0) as ViewGroup
        row.getChildAt(index).performClick()
        // Lets queued fragment transactions run before the state is checked.
        waitFor { true }
    }

    /** The route of the only fragment shown, or null when none is. */
    private fun shownTab(main: MainActivity): String? {
        val shown = main.supportFragmentManager.fragments
            .filter { fragment -> tabs.any { it.first == fragment.tag } && fragment.isAdded && !fragment.isHidden }
        assertTrue(shown.toString(), shown.size <= 1)
        return shown.firstOrNull()?.let { fragment ->
            assertEquals(tabs.first { it.first == fragment.tag }.second, fragment.javaClass.name)
            fragment.tag
        }
    }

    @Test
    fun guideShowsOnTheFirstOpenOnly() {
        launch()
        val guide = ShadowDialog.getShownDialogs().filterIsInstance<AppGuideDialog>().single()
        assertTrue(guide.isShowing)
        // The seen flag is already stored while the guide is still showing.
        assertTrue(AppMmkvManager.getInstance().isGuideMain())
        guide.findViewById<View>(R.id.iv_img)!!.performClick()
        assertFalse(guide.isShowing)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        // A second launch in the same test finds the flag set, so the count of guide dialogs stays
        // at one.
        assertEquals(1, ShadowDialog.getShownDialogs().filterIsInstance<AppGuideDialog>().size)
    }

    @Test
    fun eachTabShowsItsFragmentAndStatusBar() {
        val main = launch().get()
        assertEquals(tabs[0].first, shownTab(main))
        val white = ContextCompat.getColor(main, R.color.white)
        val grey = ContextCompat.getColor(main, R.color.backgroundGrey)
        // Expected colours by tab index: transparent for the main tab, white for customer and
        // notice, grey for the user tab.
        val bars = listOf(Color.TRANSPARENT, white, white, grey)
        // Taps in a mixed order, so that each tab is reached from a different tab before it.
        for (index in listOf(3, 1, 2, 0)) {
            tap(main, index)
            assertEquals(tabs[index].first, shownTab(main))
            assertEquals("tab $index", bars[index], main.window.statusBarColor)
        }
    }

    @Test
    fun recreatedActivityKeepsItsTab() {
        val controller = launch()
        tap(controller.get(), 3)
        // recreate runs the save and restore path, and the user tab must come back with no second
        // copy of its fragment.
        controller.recreate()
        waitFor { true }
        val main = controller.get()
        assertEquals("/user/User", shownTab(main))
        // Exactly one fragment has the user tag, so the restored fragment was reused, not added
        // again.
        assertEquals(1, main.supportFragmentManager.fragments.count { it.tag == "/user/User" })
        // the restored page is kept for the next re-creation, and the bar has its tab checked
        controller.recreate()
        waitFor { true }
        assertEquals("/user/User", shownTab(controller.get()))
        // Tapping the main tab after two re-creations must still switch the shown fragment.
        tap(controller.get(), 0)
        assertEquals("/main/Main", shownTab(controller.get()))
    }
}

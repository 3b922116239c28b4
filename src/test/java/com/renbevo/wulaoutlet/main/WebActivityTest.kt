/*
 * Checks WebActivity. It shows the title extra in its top bar, loads the url extra into the
 * WebView inside the QMUI container, and adds no share button when no share title is given.
 * myShouldOverrideUrlLoading is then called directly with three kinds of link: a custom-scheme
 * link carrying JSON, incomplete links, and a tel: link. The test checks which of them start
 * another screen.
 */
package com.renbevo.wulaoutlet.main

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.app.WebConstants
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.main.ui.WebActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.webview.QMUIWebViewContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun opensThePageUnderItsTitle_andHandsAppLinksToTheApp() {
        app.login()
        val url = WebConstants.getXFGardenCommentList(1)
        val web = launch(WebActivity::class.java, Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra("url", url).putExtra("title", "楼盘点评"))
        assertEquals("楼盘点评", web.findViewById<QMUITopBar>(R.id.topbar)!!.title.toString())
        // The WebView is the container's first child.
        val view = web.findViewById<QMUIWebViewContainer>(R.id.webviewContainer)!!.getChildAt(0) as WebView
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        // no share title, no share button
        assertNull(web.findViewById<View>(R.id.topbar_right_button_id))

        // the page's "report a customer" link opens the report screen with that garden
        val link = "fakerequest://{\"type\":\"zhixiaobaobei\",\"id\":3,\"name\":\"%E4%B8%9C%E9%97%A8%E6%96%B0%E5%9F%8E\",\"price\":\"55000\",\"district\":\"%E7%BD%97%E6%B9%96%E5%8C%BA\"}"
        // The JSON's fields become the GardenEntity handed to the report screen. The
        // percent-encoded name and district are expected back as plain text, and id and price as
        // given.
        assertTrue(web.myShouldOverrideUrlLoading(view, link))
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.let {
            assertEquals(routeOf("/customer/report"), it.component!!.className)
            val garden = it.getParcelableExtra<GardenEntity>("garden")!!
            assertEquals(listOf("3", "东门新城", "55000", "罗湖区"), listOf(garden.gardenId.toString(), garden.gardenName, garden.avgPrice, garden.district))
        }
        // a link with no object, or one short of a field, is taken and does nothing
        assertTrue(web.myShouldOverrideUrlLoading(view, "fakerequest://zhixiaobaobei"))
        assertTrue(web.myShouldOverrideUrlLoading(view, "fakerequest://{\"type\":\"zhixiaobaobei\",\"id\":3}"))
        // Neither of the two malformed links started any screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(web.myShouldOverrideUrlLoading(view, "tel:4000000000"))
        // The tel: link is handed on as an intent carrying the same data. startedBy accepts a
        // start made either for a result or not.
        assertEquals("tel:4000000000", startedBy(web).dataString)
    }
}

/*
 * Checks the information list: its three seeded items, and that each opens in WebActivity with its
 * title and a url. A second test covers paging after a failed load-more. There the seed is padded
 * to 21 rows before login, so the first page fills with 20 and one row is left for the next page.
 */
package com.renbevo.wulaoutlet.notic

import androidx.recyclerview.widget.RecyclerView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.app.WebConstants
import com.renbevo.wulaoutlet.main.ui.WebActivity
import com.renbevo.wulaoutlet.notic.NoticeTestKit.row
import com.renbevo.wulaoutlet.notic.NoticeTestKit.rowTexts
import com.renbevo.wulaoutlet.notic.NoticeTestKit.started
import com.renbevo.wulaoutlet.notic.ui.InformationActivity
import com.renbevo.wulaoutlet.waitFor
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InformationActivityTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun listOpensLinksAndPagesInTheWebScreen() {
        app.login()
        val activity = Robolectric.buildActivity(InformationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)!!
        waitFor("the information list") { rowTexts(list, R.id.tv_title).size == 3 }
        assertEquals(listOf("深圳新房市场周报", "购房资格与贷款政策解读", "滨海花园加推在即"), rowTexts(list, R.id.tv_title))

        // The first item's url comes from WebConstants.getInformation with its id, while the third
        // item carries its own page link. Both open WebActivity.
        val opened = listOf("深圳新房市场周报", "滨海花园加推在即").map { title ->
            row(list, R.id.tv_title, title).performClick()
            started(activity).let { Triple(it.component!!.className, it.getStringExtra("title"), it.getStringExtra("url")) }
        }
        assertEquals(listOf(
            Triple(WebActivity::class.java.name, "深圳新房市场周报", WebConstants.getInformation("1")),
            Triple(WebActivity::class.java.name, "滨海花园加推在即", "http://localhost:18080/h5/garden.html?gId=1")), opened)
    }

    @Test
    fun loadMoreAfterAFailedOneAsksForTheSamePage() {
        val infos = app.rows("infos")
        // 18 copies with new ids bring the seed to 21 rows (3 + 18), one more than the first page
        // of 20 shows.
        repeat(18) { n -> infos.add(infos[0].deepCopy().apply { addProperty("id", "${100 + n}") }) }
        app.login()
        val activity = Robolectric.buildActivity(InformationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)!!
        waitFor("the first page") { list.adapter!!.itemCount == 20 }
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refreshlayout)!!
        // failLoadMore makes the next load-more fail. Row 21 must still appear afterwards; a
        // failure that moved on past page 2 would never fetch it.
        app.failLoadMore(refresh)
        refresh.autoLoadMore()
        waitFor("the second page") { list.adapter!!.itemCount == 21 }
    }
}

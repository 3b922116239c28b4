/*
 * Checks garden 1 of AppRule's stub server on the garden detail screen: its fields, houses, newest
 * comment, questions and similar gardens. It then checks dialing, the map, sharing, reporting, the
 * info, sell and dynamic pages, and the banner's image preview. Started pages are read from
 * Robolectric shadows and launched with launch from those intents.
 */
package com.renbevo.wulaoutlet.main

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.entity.GardenDynamicEntity
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.entity.GardenHouseEntity
import com.renbevo.wulaoutlet.main.dialog.ImagePreviewDialog
import com.renbevo.wulaoutlet.main.ui.GardenDetailActivity
import com.renbevo.wulaoutlet.main.ui.GardenDynamicActivity
import com.renbevo.wulaoutlet.main.ui.GardenInfoActivity
import com.renbevo.wulaoutlet.main.ui.GardenSellActivity
import com.renbevo.wulaoutlet.text
import com.renbevo.wulaoutlet.waitFor
import com.zhpan.bannerview.BannerViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GardenDetailActivityTest {
    @get:Rule
    val app = AppRule()

    /**
     * Logs in, launches the detail for the given id, then waits until the house, comment, question
     * and similar-garden sections are all visible, so every test begins with the loaded screen.
     */
    private fun open(id: Int): GardenDetailActivity {
        app.login()
        val detail = launch(GardenDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), GardenDetailActivity::class.java).putExtra("id", id))
        waitFor("the garden and what goes with it") {
            listOf(R.id.ll_house, R.id.comment_layout, R.id.ll_question, R.id.ll_recome)
                .all { detail.findViewById<View>(it)!!.visibility == View.VISIBLE }
        }
        return detail
    }

    @Test
    fun showsTheGardenItsHousesCommentsQuestionsAndSimilarGardens() {
        val detail = open(1)
        assertEquals(listOf("滨海花园", "68000", "6052000", "住宅", "70年", "89-128㎡", "南山区滨海花园路8号", "地铁站步行800米"),
            listOf(R.id.tv_title, R.id.tv_unit_price, R.id.tv_total_price, R.id.tv_type, R.id.tv_propertyyear, R.id.tv_area,
                R.id.tv_address, R.id.tv_poi).map { detail.text(it) })
        // Selecting tab 2 replaces the tv_poi text with the garden's schools.
        detail.findViewById<TabLayout>(R.id.tablayout)!!.getTabAt(2)!!.select()
        assertEquals("小学、中学", detail.text(R.id.tv_poi))
        assertEquals(listOf("A户型", "B户型"), detail.findViewById<RecyclerView>(R.id.recyclerview_house)!!.rows<GardenHouseEntity>().map { it.hName })
        // the newest of the garden's two comments
        assertEquals("A户型南北通透，采光不错。", detail.text(R.id.tv_comment))
        val questions = detail.findViewById<ListView>(R.id.lv_question)!!
        // The first question is read by asking the ListView's adapter for its row view.
        assertEquals("滨海花园离地铁站多远？", (questions.adapter.getView(0, null, questions) as TextView).text.toString())
        // the same district's other garden, never the garden itself
        assertEquals(listOf("科技园公寓"), detail.findViewById<RecyclerView>(R.id.recyclerview_recome)!!.rows<GardenEntity>().map { it.gardenName })
    }

    @Test
    fun callMapShareReportAndTheGardensOtherPages() {
        val detail = open(1)
        detail.click(R.id.btn_contact)
        startedBy(detail).let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:4000000000", it.dataString)
        }
        detail.click(R.id.rl_map)
        // The map click opens a baidumap URI whose destination holds the garden's coordinates.
        assertTrue(startedBy(detail).dataString!!.startsWith("baidumap://map/direction?destination=latlng:22.53,113.92"))
        detail.click(R.id.iv_toolbar_share)
        val board = ShadowDialog.getLatestDialog() as AlertDialog
        // Only the share dialog's type is checked; it is dismissed before the next clicks.
        board.dismiss()
        detail.click(R.id.btn_report)
        // The report route is recorded on the application's shadow rather than the activity's, and
        // must resolve to the class routeOf gives for /customer/report.
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.let {
            assertEquals(routeOf("/customer/report"), it.component!!.className)
            assertEquals("滨海花园", it.getParcelableExtra<GardenEntity>("garden")!!.gardenName)
        }

        detail.click(R.id.btn_more)
        // Each more link starts an activity whose intent is launched to check the page it opens.
        val info = launch(GardenInfoActivity::class.java, startedBy(detail))
        assertEquals(listOf("滨海置业有限公司", "滨海物业", "精装"), listOf(R.id.tv_develpoer, R.id.tv_propertyCompany, R.id.tv_decoration).map { info.text(it) })
        detail.click(R.id.tv_sale_more)
        val sell = launch(GardenSellActivity::class.java, startedBy(detail))
        assertEquals("滨海花园，地铁、学区、精装，品质社区", sell.text(R.id.tv_sell))
        detail.click(R.id.tv_dynamic_more)
        val dynamic = launch(GardenDynamicActivity::class.java, startedBy(detail))
        assertEquals(listOf("滨海花园样板间开放"), dynamic.findViewById<RecyclerView>(R.id.recyclerview)!!.rows<GardenDynamicEntity>().map { it.activity })

        // a banner image opens the preview: the cover, then one tab per image group
        val pages = (detail.findViewById<BannerViewPager<*, *>>(R.id.banner)!!.getChildAt(0) as ViewPager2).getChildAt(0) as RecyclerView
        // The banner's pages are the RecyclerView inside its ViewPager2; tapping page 0 opens the
        // preview on image 1 of 7 with five tabs.
        pages.tap(0)
        val preview = ShadowDialog.getLatestDialog() as ImagePreviewDialog
        assertTrue(preview.isShowing)
        assertEquals("1/7", preview.findViewById<TextView>(R.id.tv_position)!!.text.toString())
        assertEquals(5, preview.findViewById<TabLayout>(R.id.tablayout)!!.tabCount)
        // swiped into another group, the first tab (still selected) takes the pager back
        val pager = preview.findViewById<ViewPager>(R.id.viewpager)!!
        // Item 3 lies beyond the first tab's group; reselecting tab 0 must still move the pager
        // back to item 0.
        pager.currentItem = 3
        preview.findViewById<TabLayout>(R.id.tablayout)!!.getTabAt(0)!!.select()
        assertEquals(0, pager.currentItem)
    }
}

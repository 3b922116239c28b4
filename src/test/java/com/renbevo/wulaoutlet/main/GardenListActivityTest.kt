/*
 * Drives the garden list screen against AppRule's stub server: search, each filter panel and sort,
 * paging around a failed load-more, and the layout of a row's tags. Each step changes the query
 * and then waits with shows for the exact list the server returns, because results arrive
 * asynchronously.
 */
package com.renbevo.wulaoutlet.main

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.main.ui.GardenListActivity
import com.renbevo.wulaoutlet.waitFor
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class GardenListActivityTest {
    @get:Rule
    val app = AppRule()

    private lateinit var list: GardenListActivity

    /**
     * Reads the adapter data in order, so both membership and order are compared.
     */
    private fun names() = list.findViewById<RecyclerView>(R.id.recyclerview)!!.rows<GardenEntity>().map { it.gardenName }

    /** Waits for the list the server sends for the current search and filters. */
    private fun shows(vararg expected: String) {
        waitFor("the gardens ${expected.toList()}") { names() == expected.toList() }
    }

    private fun search(text: String) {
        val box = list.findViewById<EditText>(R.id.et_search)!!
        box.setText(text)
        // The search runs on the editor's IME search action, fired after the text is set.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** Opens the filter tab [tab], taps [choices] in its panel, then 确定. */
    private fun filter(tab: Int, vararg choices: Int) {
        list.click(tab)
        choices.forEach { list.click(it) }
        list.click(R.id.btn_sure)
    }

    @Test
    fun searchAndEachFilterNarrowOrOrderTheList() {
        app.login()
        list = launch(GardenListActivity::class.java, null)
        shows("滨海花园", "翠湖苑", "东门新城", "海岸壹号", "龙城雅苑", "科技园公寓", "福田中心府", "西乡湾畔")
        // names and addresses (罗湖区东门新城路24号)
        search("湖")
        // 东门新城 matches by its address and 翠湖苑 by its name; an empty search brings all eight back.
        shows("翠湖苑", "东门新城")
        search("")
        shows("滨海花园", "翠湖苑", "东门新城", "海岸壹号", "龙城雅苑", "科技园公寓", "福田中心府", "西乡湾畔")

        // district: 南山区, third in the server's district list
        list.click(R.id.tv_district)
        val districts = list.findViewById<ListView>(R.id.listview)!!
        // The district entries come from the server, so all five are awaited before position 2 is
        // clicked.
        waitFor("the districts") { districts.adapter.count == 5 }
        districts.performItemClick(null, 2, 2)
        list.click(R.id.btn_sure)
        shows("滨海花园", "科技园公寓")
        // Confirming closes the filter menu.
        assertEquals(View.GONE, list.findViewById<View>(R.id.filtermenulayout)!!.visibility)
        // sort: unit price high to low
        filter(R.id.tv_sort, R.id.tv_unit_desc)
        shows("科技园公寓", "滨海花园")
        // price: total 200-300万; then reset that panel
        filter(R.id.tv_price, R.id.radio_total_2)
        shows("科技园公寓")
        filter(R.id.tv_price, R.id.btn_reset)
        shows("科技园公寓", "滨海花园")
        // more: 住宅 only
        filter(R.id.tv_more, R.id.rb_property_live)
        shows("滨海花园")
        // house type: two rooms, which 滨海花园 hasn't
        ShadowToast.reset()
        filter(R.id.tv_housetype, R.id.rb_housetype_1)
        waitFor("the empty result") { lastToast() == "暂无楼盘" }
        // An empty result also empties the list rather than keeping the previous rows.
        assertEquals(emptyList<String>(), names())
    }

    @Test
    fun loadMoreAppendsTheNextPage_thenTheEmptyPageIsTold() {
        // 13 gardens: one page of ten and a second of three
        val field = StubServer::class.java.getDeclaredField("gardens").apply { isAccessible = true }
        // The stub server's private gardens list is reached by reflection and grown before login,
        // so the screen sees 8 + 5 = 13 gardens. The copies of the first garden get ids 90 to 94
        // and names 新盘0 to 新盘4.
        @Suppress("UNCHECKED_CAST") val gardens = field.get(app.server) as MutableList<JsonObject>
        repeat(5) { gardens.add(gardens[0].deepCopy().apply { addProperty("GardenId", 90 + it); addProperty("GardenName", "新盘$it") }) }
        app.login()
        list = launch(GardenListActivity::class.java, null)
        waitFor("the first page") { names().size == 10 }
        val refresh = list.findViewById<SmartRefreshLayout>(R.id.refreshlayout)!!
        // a load-more that fails leaves the page to the next one
        app.failLoadMore(refresh)
        refresh.autoLoadMore()
        waitFor("the second page") { names().size == 13 }
        // The second page holds the last three copies: ten rows plus 新盘2, 新盘3 and 新盘4.
        assertEquals(listOf("新盘2", "新盘3", "新盘4"), names().takeLast(3))
        // The next load-more starts only once the previous one has ended, so it asks for the page
        // after the second.
        waitFor("the load-more to end") { refresh.state == RefreshState.None }
        ShadowToast.reset()
        refresh.autoLoadMore()
        waitFor("the empty page") { lastToast() == "暂无楼盘" }
        // The empty page appends nothing.
        assertEquals(13, names().size)
    }

    /**
     * The first row has more than two tags, each with a background, and no tag overlaps the one
     * before. Each next tag starts right of the previous one or below it, as when tags wrap to a
     * new line.
     */
    @Test
    fun rowTagsStandApartOnTheTagBackground() {
        app.login()
        list = launch(GardenListActivity::class.java, null)
        waitFor("the first page") { names().isNotEmpty() }
        val tags = list.findViewById<RecyclerView>(R.id.recyclerview)!!.row(0).findViewById<ViewGroup>(R.id.taggroup)!!
        val views = (0 until tags.childCount).map { tags.getChildAt(it) }
        assertTrue(views.size > 2)
        views.forEach { assertNotNull(it.background) }
        views.zipWithNext().forEach { (a, b) -> assertTrue(b.left > a.right || b.top > a.bottom) }
    }
}

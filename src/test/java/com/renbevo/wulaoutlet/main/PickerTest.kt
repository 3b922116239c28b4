/*
 * Checks the main module's two pickers. The garden picker is reached through its ARouter route and
 * capped at two choices, and it must keep its choices when a search replaces its rows. The
 * district picker starts from a passed-in district and must treat the "不限" row as exclusive of all
 * others. Both pickers return their choices as parcelable lists in the result intent.
 */
package com.renbevo.wulaoutlet.main

import android.app.Activity
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.entity.DistrictEntity
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.main.ui.DistrictSelectActivity
import com.renbevo.wulaoutlet.main.ui.GardenSelectActivity
import com.renbevo.wulaoutlet.text
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PickerTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun gardenPicker_searchesAndReturnsAtMostItsMaximum() {
        app.login()
        // The intent the route starts is picked up from the application shadow and used to build
        // the picker. This way the route's extras (type 3, max_select 2) reach the screen.
        ARouter.getInstance().build("/main/garden/intent").withInt("type", 3).withInt("max_select", 2).navigation()
        val picker = launch(GardenSelectActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        val rows = picker.findViewById<RecyclerView>(R.id.recyclerview)!!
        // The full first list of 8 gardens must be shown before any tap.
        waitFor("the gardens") { rows.adapter!!.itemCount == 8 }
        picker.click(R.id.btn_submit)
        assertEquals("请选择楼盘", lastToast())
        (0..2).forEach { rows.tap(it) }
        assertEquals("最多选择2个楼盘", lastToast())
        assertEquals("确认（2/2）", picker.text(R.id.btn_submit))
        // the choice holds through a search
        picker.findViewById<EditText>(R.id.et_search)!!.apply { setText("南山") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The "南山" search narrows the rows to two gardens. 滨海花园 must have been picked before: had
        // it not been, tapping it at 2/2 would be refused and tapping 科技园公寓 would drop the count
        // to 1/2. So tap 0 frees a place and tap 1 fills it, and 翠湖苑 stays chosen though it is not
        // among the searched rows.
        waitFor("the search") { rows.rows<GardenEntity>().map { it.gardenName } == listOf("滨海花园", "科技园公寓") }
        rows.tap(0)
        rows.tap(1)
        assertEquals("确认（2/2）", picker.text(R.id.btn_submit))
        picker.click(R.id.btn_submit)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The names are compared as a set, so the order of the returned list does not matter.
        assertEquals(setOf("翠湖苑", "科技园公寓"),
            shadowOf(picker).resultIntent.getParcelableArrayListExtra<GardenEntity>("garden_list")!!.map { it.gardenName }.toSet())
    }

    @Test
    fun districtPicker_noLimitStandsAlone_andTheChoiceGoesBack() {
        app.login()
        // The picker opens with 福田区 already chosen through the "district_list" extra.
        val picker = launch(DistrictSelectActivity::class.java, Intent(RuntimeEnvironment.getApplication(), DistrictSelectActivity::class.java)
            .putParcelableArrayListExtra("district_list", arrayListOf(DistrictEntity(440304, "福田区"))))
        val rows = picker.findViewById<RecyclerView>(R.id.recyclerview)!!
        waitFor("the districts") { rows.adapter!!.itemCount == 6 }
        // Taps go to the tv_item view inside each row, not the row itself, and selection is read
        // from that same view's isSelected.
        fun tap(position: Int) = rows.row(position).findViewById<android.view.View>(R.id.tv_item)!!.performClick()
        fun chosen() = (0 until 6).filter { rows.row(it).findViewById<android.view.View>(R.id.tv_item)!!.isSelected }
            .map { rows.rows<DistrictEntity>()[it].coName }
        assertEquals(listOf("福田区"), chosen())
        tap(3)
        assertEquals(listOf("福田区", "南山区"), chosen())
        tap(0)
        // Choosing 不限 (row 0) clears every other choice.
        assertEquals(listOf("不限"), chosen())
        tap(4)
        tap(3)
        // The reverse also holds: a real district chosen after 不限 drops it. Tapping rows 4 then 3
        // leaves 南山区 and 宝安区, listed in row order.
        assertEquals(listOf("南山区", "宝安区"), chosen())
        picker.click(R.id.btn_sure)
        assertEquals(setOf("南山区", "宝安区"),
            shadowOf(picker).resultIntent.getParcelableArrayListExtra<DistrictEntity>("district_list")!!.map { it.coName }.toSet())
    }
}

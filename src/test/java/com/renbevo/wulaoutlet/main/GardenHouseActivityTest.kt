/*
 * Checks house 101 of garden 1 on the house screen. It covers the fields, the garden's other
 * house, the house's single anonymous comment, and the comment list its more link opens.
 */
package com.renbevo.wulaoutlet.main

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.entity.CommentEntity
import com.renbevo.wulaoutlet.common.entity.GardenHouseEntity
import com.renbevo.wulaoutlet.main.ui.CommentListActivity
import com.renbevo.wulaoutlet.main.ui.GardenHouseActivity
import com.renbevo.wulaoutlet.text
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GardenHouseActivityTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun showsTheHouseTheOtherHousesAndItsComments() {
        app.login()
        val house = launch(GardenHouseActivity::class.java, Intent(RuntimeEnvironment.getApplication(), GardenHouseActivity::class.java)
            .putExtra("garden", garden(1)).putExtra("house_id", 101))
        // The screen receives both the garden parcelable and house_id, and the test waits for the
        // comment section before reading any field.
        waitFor("the house's comments") { house.findViewById<View>(R.id.cl_comment_info)!!.visibility == View.VISIBLE }
        assertEquals(listOf("滨海花园", "A户型", "68000元/㎡", "89㎡", "3室2厅2卫", "3.0m", "78%"),
            listOf(R.id.tv_garden, R.id.tv_title, R.id.tv_unit_price, R.id.tv_area, R.id.tv_house_type, R.id.tv_house_height,
                R.id.tv_acquisition_rate).map { house.text(it) })
        // The other-houses list leaves out house 101 itself, so only B户型 remains.
        assertEquals(listOf("B户型"), house.findViewById<RecyclerView>(R.id.recyclerview_house)!!.rows<GardenHouseEntity>().map { it.hName })
        // the one comment on this house (anonymous)
        assertEquals(listOf("A户型南北通透，采光不错。", "匿名用户"), listOf(R.id.tv_comment, R.id.tv_nickname).map { house.text(it) })

        house.click(R.id.tv_analysis_more)
        // The more link's intent is launched as CommentListActivity, which must list the same
        // single comment.
        val comments = launch(CommentListActivity::class.java, startedBy(house))
        assertEquals(listOf("A户型南北通透，采光不错。"),
            comments.findViewById<RecyclerView>(R.id.recyclerview)!!.rows<CommentEntity>().map { it.content })
    }
}

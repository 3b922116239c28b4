/*
 * Searches reports by name and by part of a mobile number, running each search through the search
 * box's IME search action, and checks the rows listed. Tapping a row starts OrderDetailActivity
 * with that report's id and finishes the search screen.
 */
package com.renbevo.wulaoutlet.order

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.order.ui.OrderDetailActivity
import com.renbevo.wulaoutlet.order.ui.OrderSearchActivity
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderSearchActivityTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun findsReportsByNameOrMobileAndOpensOne() {
        app.login()
        val zhang = OrderData.report("张三", "13911110001")
        OrderData.report("李四", "13922220002")
        val activity = Robolectric.buildActivity(OrderSearchActivity::class.java).setup().get()
        val box = activity.findViewById<EditText>(R.id.et_search)!!
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)!!
        // Reads tv_name, which shows name and mobile, from each laid-out row.
        fun rows() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name)!!.text.toString() }

        box.setText("李四")
        // Setting the text does not search on its own; the editor action starts the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { rows() == listOf("李四 13922220002") }
        // "0001" occurs only in 张三's mobile, so a partial mobile number is enough to find him.
        box.setText("0001")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { rows() == listOf("张三 13911110001") }

        list.getChildAt(0).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(zhang, detail.getIntExtra("id", 0))
        // The search screen finishes itself after starting the detail.
        assertTrue(activity.isFinishing)
    }
}

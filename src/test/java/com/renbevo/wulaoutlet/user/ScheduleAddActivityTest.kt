/*
 * Walks the add-schedule form, opened from the schedule calendar, through each required field.
 * Until all are filled, the add button must name the first missing field by toast. Customer and
 * garden are chosen by handing results back to the form as the pickers would, while task type and
 * plan time go through confirmPicker. After saving, the test checks the server's new schedule and
 * returns the form's result to the calendar. It then follows the new row until the server records
 * status 2.
 */
package com.renbevo.wulaoutlet.user

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.ScheduleEntity
import com.renbevo.wulaoutlet.confirmPicker
import com.renbevo.wulaoutlet.main.row
import com.renbevo.wulaoutlet.user.dialog.ScheduleFollowDialog
import com.renbevo.wulaoutlet.user.mvvm.MyScheduleVM
import com.renbevo.wulaoutlet.user.ui.ScheduleActivity
import com.renbevo.wulaoutlet.user.ui.ScheduleAddActivity
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScheduleAddActivityTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun incompleteFormIsRefusedAndTheSavedScheduleAppearsInTheCalendar() {
        app.login()
        val repository = DataRepository.getInstance()
        val czCode = (repository.addCustomer("王先生", "13900000008", "0", "440300").blockingFirst().data as Map<*, *>)["czCode"] as String

        val calendar = Robolectric.buildActivity(ScheduleActivity::class.java).setup().get()
        val vm = ViewModelProvider(calendar)[MyScheduleVM::class.java]
        waitFor { vm.schemeData.value != null }
        calendar.findViewById<View>(R.id.topbar_right_button_id)!!.performClick()
        val open = shadowOf(calendar).nextStartedActivityForResult
        // The calendar opens the form under request code 0x10, and the form's result is routed
        // back below through this same intent.
        assertEquals(0x10, open.requestCode)
        val add = Robolectric.buildActivity(ScheduleAddActivity::class.java, open.intent).setup().get()
        val text = { id: Int -> add.findViewById<TextView>(id)!!.text.toString() }
        // Resets the toast record first, so each refusal reads only the toast raised by its own
        // click.
        val refusal = { message: String ->
            ShadowToast.reset()
            add.findViewById<View>(R.id.btn_add)!!.performClick()
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        refusal("请选择任务类型")

        add.findViewById<View>(R.id.ll_task_type)!!.performClick()
        confirmPicker()
        assertEquals("约带看", text(R.id.tv_task_type))
        refusal("请选择客户")

        // the customer picker (/customer/select) hands back the chosen customer
        add.findViewById<View>(R.id.ll_customer_info)!!.performClick()
        val select = shadowOf(add).nextStartedActivityForResult
        assertEquals("com.renbevo.wulaoutlet.customer.ui.CustomerSelectActivity", select.intent.component!!.className)
        // The customer picker is opened under request code 16 and the garden picker under 32;
        // receiveResult routes each reply by the intent it was started with.
        assertEquals(16, select.requestCode)
        val customer = repository.getCustomerDetail(czCode).blockingFirst().data
        // The server's customer detail object is returned as the Parcelable result, so the form
        // shows its name.
        shadowOf(add).receiveResult(select.intent, Activity.RESULT_OK, Intent().putExtra("customer", customer as Parcelable))
        assertEquals("王先生", text(R.id.tv_customer_info))
        refusal("请选择楼盘")

        // the garden picker (/main/garden/intent, type 4) hands back the chosen gardens
        add.findViewById<View>(R.id.ll_garden_info)!!.performClick()
        val gardens = shadowOf(add).nextStartedActivityForResult
        assertEquals("com.renbevo.wulaoutlet.main.ui.GardenSelectActivity", gardens.intent.component!!.className)
        assertEquals(32 to 4, gardens.requestCode to gardens.intent.getIntExtra("type", 0))
        // The first garden on the server's list is sent back as the only choice.
        val garden = repository.getGardenList(0).blockingFirst().data.first()
        shadowOf(add).receiveResult(gardens.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("garden_list", arrayListOf(garden)))
        assertEquals(garden.gardenName, text(R.id.tv_garden_info))
        refusal("请选择计划时间")

        add.findViewById<View>(R.id.ll_plan_date)!!.performClick()
        confirmPicker()
        // Read before saving, so the server record and the returned result can both be compared
        // with the shown text.
        val planTime = text(R.id.tv_plan_date)
        add.findViewById<View>(R.id.btn_add)!!.performClick()
        waitFor { add.isFinishing }

        val saved = repository.scheduleList.blockingFirst().data.single()
        // The saved task type is 1, the type whose label the form showed after the picker.
        assertEquals(listOf(czCode, garden.gardenId, planTime, "1"), listOf(saved.czCode, saved.gId, saved.planTime, saved.taskType))
        val result = shadowOf(add).resultIntent
        assertEquals(planTime, result.getParcelableExtra<ScheduleEntity>("schedule")!!.planTime)
        // Gives the calendar the form's own result code and intent, as the platform would when the
        // form finishes.
        shadowOf(calendar).receiveResult(open.intent, shadowOf(add).resultCode, result)
        // formatDateKey turns the plan time into the key form used by the scheme map.
        assertTrue(vm.schemeData.value!!.containsKey(vm.formatDateKey(planTime)))
        assertEquals("1条日程待更新", calendar.findViewById<TextView>(R.id.tv_shcedule_count)!!.text.toString())

        // the new row is followed at once: the server's reply gave it its code and status text
        val row = calendar.findViewById<RecyclerView>(R.id.recyclerview)!!.row(0)
        assertEquals("待跟进", row.findViewById<TextView>(R.id.tv_status).text.toString())
        row.findViewById<View>(R.id.btn_follow).performClick()
        (ShadowDialog.getLatestDialog() as ScheduleFollowDialog).findViewById<View>(R.id.btn_sure)!!.performClick()
        // Waits on the server's record instead of the row, because the follow is judged by the
        // stored status.
        waitFor { repository.scheduleList.blockingFirst().data.single().status == 2 }
    }
}

/*
 * Seeds one customer with two schedules on two days of the current month and opens the schedule
 * screen. It checks that the view model marks both days and that today's list shows one pending
 * item. Following that item, and then cancelling the other day's item after tapping that day, must
 * each update both the list row and the server's record. tapDay reaches the calendar's month page
 * through raw touch events at a computed cell centre. item forces a fixed-size layout so that rows
 * exist to click.
 */
package com.renbevo.wulaoutlet.user

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.haibin.calendarview.CalendarView
import com.renbevo.wulaoutlet.AppRule
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.ScheduleEntity
import com.renbevo.wulaoutlet.user.adapter.ScheduleAdapter
import com.renbevo.wulaoutlet.user.dialog.ScheduleCancelDialog
import com.renbevo.wulaoutlet.user.dialog.ScheduleFollowDialog
import com.renbevo.wulaoutlet.user.mvvm.MyScheduleVM
import com.renbevo.wulaoutlet.user.ui.ScheduleActivity
import com.renbevo.wulaoutlet.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ScheduleActivityTest {
    @get:Rule
    val app = AppRule()

    private val repository get() = DataRepository.getInstance()
    private val now: Calendar = Calendar.getInstance()
    private val today = now.get(Calendar.DAY_OF_MONTH)
    /** another day of this month */
    private val otherDay = if (today == 15) 16 else 15

    /**
     * Builds a year-month-day string from now's year and month, with the day zero-padded to two
     * digits, so day 5 ends in -05.
     */
    private fun day(day: Int) = String.format("%1\$tY-%1\$tm-%2\$02d", now, day)

    /**
     * Reads the server's list afresh on each call and throws NoSuchElementException if no schedule
     * has that code.
     */
    private fun serverSchedule(srCode: String): ScheduleEntity =
        repository.scheduleList.blockingFirst().data.first { it.srCode == srCode }

    /** Taps the day of the shown (current) month in the calendar, as a finger would. */
    private fun tapDay(calendar: CalendarView, day: Int) {
        val pager = calendar.getChildAt(1) as ViewPager2
        val month = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        // The page is drawn once into an offscreen bitmap before any touch, as it would be on
        // screen before a finger reaches it.
        month.draw(Canvas(Bitmap.createBitmap(month.width, month.height, Bitmap.Config.ARGB_8888)))
        val first = (now.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        // Cell index in a 7-column grid starting on Sunday: if the 1st falls on a Wednesday
        // (DAY_OF_WEEK 4), day 15 gives 4 - 1 + 15 - 1 = 17, which is row 2, column 3.
        val index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1
        val x = (index % 7 + 0.5f) * month.width / 7
        // The cell centre, with the page split into 7 columns and 6 rows.
        val y = (index / 7 + 0.5f) * month.height / 6
        val time = SystemClock.uptimeMillis()
        month.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // A down and an up at the same point 50 ms apart make a tap.
        month.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun item(list: RecyclerView, position: Int): View {
        // Forces an exact 1080 by 1920 layout so the RecyclerView binds its rows; without a
        // layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun calendarMarksTheDaysAndFollowOrCancelChangesASchedule() {
        app.login()
        val customer = (repository.addCustomer("王先生", "13900000008", "0", "440300").blockingFirst().data as Map<*, *>)["czCode"] as String
        // Task type 1 today at 15:00 and task type 4 on otherDay at 10:00; the type labels checked
        // below follow from these two calls.
        repository.addCustomerSchedule(1, customer, 1, day(today) + " 15:00", 1).blockingFirst()
        repository.addCustomerSchedule(4, customer, null, day(otherDay) + " 10:00", 2).blockingFirst()

        val screen = Robolectric.buildActivity(ScheduleActivity::class.java).setup().get()
        val vm = ViewModelProvider(screen)[MyScheduleVM::class.java]
        waitFor { vm.schemeData.value != null }
        // Scheme keys are the day strings with the dashes removed, one for each seeded day.
        assertEquals(setOf(day(today), day(otherDay)).map { it.replace("-", "") }.toSet(), vm.schemeData.value!!.keys)

        val list = screen.findViewById<RecyclerView>(R.id.recyclerview)!!
        val adapter = list.adapter as ScheduleAdapter
        val count = screen.findViewById<TextView>(R.id.tv_shcedule_count)!!
        // Only today's schedule is listed at first, so the count and the single() calls see one
        // item.
        assertEquals("1条日程待更新", count.text.toString())
        assertEquals("约带看", adapter.data.single().taskTypeText)

        // follow today's, with a remark
        val followed = adapter.data.single().srCode
        item(list, 0).findViewById<View>(R.id.btn_follow).performClick()
        val follow = ShadowDialog.getLatestDialog() as ScheduleFollowDialog
        follow.findViewById<EditText>(R.id.edittext)!!.setText("客户已到访")
        follow.findViewById<View>(R.id.btn_sure)!!.performClick()
        // Status 2 after a follow is checked both here in the adapter and below on the server's
        // record, together with the remark.
        waitFor { adapter.data.single().status == 2 }
        assertEquals("已跟进", item(list, 0).findViewById<TextView>(R.id.tv_status).text.toString())
        assertEquals(View.GONE, item(list, 0).findViewById<View>(R.id.btn_follow).visibility)
        serverSchedule(followed).let { assertEquals(2 to "客户已到访", it.status to it.followRemark) }

        // pick the other day and cancel its call-back, with a reason
        tapDay(screen.findViewById(R.id.calendarview)!!, otherDay)
        assertEquals("约回电", adapter.data.single().taskTypeText)
        val cancelled = adapter.data.single().srCode
        item(list, 0).findViewById<View>(R.id.btn_cancel).performClick()
        val cancel = ShadowDialog.getLatestDialog() as ScheduleCancelDialog
        cancel.findViewById<EditText>(R.id.edittext)!!.setText("客户改期")
        cancel.findViewById<View>(R.id.btn_sure)!!.performClick()
        // Status 3 after a cancel, and the server keeps the reason in followRemark.
        waitFor { adapter.data.single().status == 3 }
        assertEquals("已取消", item(list, 0).findViewById<TextView>(R.id.tv_status).text.toString())
        serverSchedule(cancelled).let { assertEquals(3 to "客户改期", it.status to it.followRemark) }
    }
}

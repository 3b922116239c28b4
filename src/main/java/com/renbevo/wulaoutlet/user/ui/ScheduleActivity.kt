package com.renbevo.wulaoutlet.user.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wulaoutlet.common.entity.ScheduleEntity
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.user.R
import com.renbevo.wulaoutlet.user.adapter.ScheduleAdapter
import com.renbevo.wulaoutlet.user.dialog.ScheduleCancelDialog
import com.renbevo.wulaoutlet.user.dialog.ScheduleFollowDialog
import com.renbevo.wulaoutlet.user.mvvm.MyScheduleVM
import kotlinx.android.synthetic.main.user_activity_schedule.*
import java.util.Date

/**
 * Shows a month calendar with marked days and, below it, the schedules for the selected day, which
 * MyScheduleVM supplies by date key. Observers mark days on the calendar and reload the list,
 * while calendar selection, adding a schedule and the follow and cancel dialogs each call into the
 * view model or into replaceScheduleData, which fills the adapter and the count text. mAdapter is
 * lateinit and is assigned in initRecyclerview, so any call to replaceScheduleData before that
 * throws UninitializedPropertyAccessException.
 */
class ScheduleActivity : BaseMvvmActivity<MyScheduleVM>() {

    override fun getLayoutId(): Int {
        return R.layout.user_activity_schedule
    }

    override fun initStatusbar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.buttonBlue)
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The topbar, list and calendar are set up in this order, so the adapter exists before the
        // calendar's select listener is registered.
        initTopbar()
        initRecyclerview()
        initCalendarview()
    }

    private fun initTopbar() {
        topbar.setTitle(R.string.user_title_schedule)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightImageButton(R.drawable.user_ic_schedule_add, R.id.topbar_right_button_id)
            .setOnClickListener {
                // Request code 0x10 is the same value onActivityResult checks, so the two must
                // stay equal.
                RouterUtils.getInstance().build("/user/schedule/add")
                    .navigation(this, 0x10)
            }
    }

    override fun initObserve() {
        // Each emission adds the marked days, then reloads the list for the calendar's current
        // day, using a key built by formatDateKey from its year, month and day.
        mViewModel.schemeData.observe(this, Observer {
            calendarview.addSchemeDate(it)
            mViewModel.run {
                replaceScheduleData(
                    formatDateKey(
                        calendarview.curYear, calendarview.curMonth,
                        calendarview.curDay
                    )
                )
            }
        })
        mViewModel.refreshSchemeData.observe(this, Observer {
            // The list is reloaded for the day of the changed schedule's planTime, and that day is
            // not checked against the selected one.
            mViewModel.run { replaceScheduleData(formatDateKey(it.planTime)) }
        })
        // This asks for the schedule data only after both observers are registered.
        mViewModel.handlerScheduleList()
    }

    private fun initCalendarview() {
        calendarview.run {
            // This fills the month label for the month the calendar opens on, because the month
            // listener fires only on later changes.
            formatYearMonth(curYear, curMonth)
            setOnMonthChangeListener { year, month ->
                formatYearMonth(year, month)
            }
            setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarOutOfRange(calendar: Calendar?) {

                }

                override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                    // The Calendar's string form serves as the date key here, so it must match the
                    // keys the view model stores schedules under.
                    replaceScheduleData(calendar.toString())
                }
            })
        }
    }


    private fun formatYearMonth(year: Int, month: Int) {
        // Months below 10 get a leading zero, so month 3 shows as ".03" and month 11 as ".11".
        tv_month.text = "${year}.${if (month > 9) month else "0$month"}"
    }


    lateinit var mAdapter: ScheduleAdapter
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result from the add screen is handled, and cancelled or other results
        // are ignored.
        if (requestCode == 0x10 && resultCode == Activity.RESULT_OK) {
            val schedule = data?.getParcelableExtra<ScheduleEntity>("schedule")
            // addSchedule returns the day to mark, or null, in which case nothing changes.
            val scheme = mViewModel.addSchedule(schedule)
            if (scheme != null) {
                // The list is reloaded only when the new schedule falls on the selected day, but
                // the marker is added either way.
                if (scheme == calendarview.selectedCalendar) {
                    replaceScheduleData(scheme.toString())
                }
                calendarview.addSchemeDate(scheme)
            }
        }
    }

    private fun initRecyclerview() {
        mAdapter = ScheduleAdapter()
        mAdapter.addChildClickViewIds(R.id.btn_follow, R.id.btn_cancel)
        // Taps on the follow or cancel button open the matching dialog for the schedule at that
        // row.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btn_follow -> {
                    showFollowDialog(mAdapter.getItem(position))
                }
                R.id.btn_cancel -> {
                    showCancelDialog(mAdapter.getItem(position))
                }
            }
        }
        recyclerview.setLayoutManager(LinearLayoutManager(this))
        DividerItemDecoration(this, DividerItemDecoration.VERTICAL).run {
            // The divider drawable is set only if the resource resolves, and otherwise the
            // decoration keeps its default drawable.
            ContextCompat.getDrawable(
                this@ScheduleActivity,
                R.drawable.divider_trans
            )?.let { setDrawable(it) }
            recyclerview.addItemDecoration(this)
        }
        recyclerview.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.user_empty_schedule)
    }

    private fun showCancelDialog(schedule: ScheduleEntity) {
        ScheduleCancelDialog(this).setListener(object : ScheduleCancelDialog.OnSureListener {
            override fun onSure(reason: String) {
                mViewModel.cancelSchedule(schedule, reason)
            }
        }).show()
    }

    private fun showFollowDialog(schedule: ScheduleEntity) {
        ScheduleFollowDialog(this).setListener(object : ScheduleFollowDialog.OnSureListener {
            override fun onSure(time: Date, remark: String) {
                mViewModel.followSchedule(schedule, time, remark)
            }
        }).show()
    }

    private fun replaceScheduleData(dateKey: String) {
        // An empty key returns at once and leaves the current list and count text as they are.
        if (dateKey.isEmpty()) return
        val schedules = mViewModel.getScheduleList(dateKey)
        // A null or empty result clears the list and shows the no-schedules text, while for
        // example 3 schedules show "3条日程待更新".
        if (schedules == null || schedules.isEmpty()) {
            mAdapter.replaceData(emptyList())
            tv_shcedule_count.text = "暂无日程待更新"
        } else {
            mAdapter.replaceData(schedules)
            tv_shcedule_count.text = "${schedules.size}条日程待更新"
        }
    }
}

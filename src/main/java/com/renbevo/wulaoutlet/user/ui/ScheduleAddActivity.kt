/*
 * Lets the user build a schedule task from four kinds, pick a customer, a garden and a plan time,
 * then hands the entries to ScheduleAddVM and returns its result to the caller. The numeric type,
 * from 1 to 4, picks the label from TITLES and decides whether the garden row is shown; type 4
 * hides the row and clears any chosen garden. Customer and garden come back from routed screens
 * through onActivityResult under request codes 16 and 32, while type and date come from pickers
 * built on first use. When the view model's successData emits, the activity finishes with
 * RESULT_OK and the new schedule under "schedule".
 */
package com.renbevo.wulaoutlet.user.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wula.basic.util.DateUtils
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.entity.GardenBaseEntity
import com.renbevo.wulaoutlet.common.field.GardenItem
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.user.R
import com.renbevo.wulaoutlet.user.mvvm.ScheduleAddVM

import kotlinx.android.synthetic.main.user_activity_schedule_add.*

import java.util.Calendar

class ScheduleAddActivity : BaseMvvmActivity<ScheduleAddVM>(), View.OnClickListener {

    /**
     * Labels are indexed by type - 1, so the array order fixes which number each kind gets; type 1
     * maps to TITLES[0].
     */
    private val TITLES = arrayOf("约带看", "约下定", "约签约", "约回电")

    /**
     * Set from the "customer" extra or from the selection screen's result, and it must be non-null
     * before submit.
     */
    private var customer: CustomerEntity? = null
    /**
     * Stays null for type 4, because resetTypeView clears it when that type is chosen.
     */
    private var gardenBaseEntity: GardenBaseEntity? = null
    /**
     * Built on first use and then kept, so later openings reuse the same picker and its last
     * selection.
     */
    private var optionsPicker: OptionsPickerView<String>? = null
    private var timePickerView: TimePickerView? = null

    /**
     * A value of 0 means no type is chosen yet; otherwise it is 1 to 4, the TITLES index plus one.
     */
    private var type: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.user_activity_schedule_add
    }

    override fun initView(savedInstanceState: Bundle?) {
        customer = intent.getParcelableExtra("customer")
        // A nonzero value passed here must be 1 to 4, or TITLES[type - 1] in resetTypeView throws.
        type = intent.getIntExtra("schedule_type", 0)
        initTopbar()
        initViewData()
        initListener()
    }


    private fun initTopbar() {
        topbar.setTitle(R.string.user_title_schedule_add)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
    }

    private fun initViewData() {
        if (type != 0) {
            resetTypeView(type)
        }
        // When the caller supplies the customer, the row is disabled, so that choice cannot be
        // replaced through the selection screen.
        if (customer != null) {
            tv_customer_info.text = customer?.czName
            ll_customer_info.isEnabled = false
        }
    }

    private fun initListener() {
        ll_task_type.setOnClickListener(this)
        ll_customer_info.setOnClickListener(this)
        ll_garden_info.setOnClickListener(this)
        ll_plan_date.setOnClickListener(this)
        btn_add.setOnClickListener(this)
    }

    override fun initObserve() {
        // Only a success emission reaches this handler, which sends the schedule back and closes
        // the screen.
        mViewModel?.successData?.observe(this, Observer {
            val intent = Intent()
            intent.putExtra("schedule", it)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_task_type -> {
                showTypeDialog()
            }

            R.id.ll_plan_date -> {
                showTimePickerDialog()
            }

            R.id.ll_customer_info -> {
                // Request code 16 is the one onActivityResult matches to read the chosen customer.
                RouterUtils.getInstance().build("/customer/select")
                    .navigation(this, 16)
            }

            R.id.ll_garden_info -> {
                // Opens the garden list in mini-select mode; request code 32 is the one
                // onActivityResult matches to read "garden_list".
                RouterUtils.getInstance().build("/main/garden/intent")
                    .withInt("type", GardenItem.TYPE_MINI_SELECT)
                    .navigation(this, 32)
            }

            R.id.btn_add -> {
                // The checks run in this order and stop at the first missing field, each with its
                // own toast.
                if (type == 0) {
                    ToastUtils.showShortToast("请选择任务类型")
                    return
                }
                if (customer == null) {
                    ToastUtils.showShortToast("请选择客户")
                    return
                }
                // type 4 (call back) needs no garden
                if (type != 4 && gardenBaseEntity == null) {
                    ToastUtils.showShortToast("请选择楼盘")
                    return
                }
                // The date is validated through its displayed text, which only the time picker
                // fills.
                if (tv_plan_date.text.isNullOrEmpty()) {
                    ToastUtils.showShortToast("请选择计划时间")
                    return
                }

                // The task type label text is sent next to the numeric type.
                mViewModel?.handlerAddSchedule(
                    type,
                    tv_task_type.text.toString(),
                    customer!!,
                    tv_plan_date.text.toString(),
                    gardenBaseEntity,
                    switcher.isChecked
                )
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                16 -> {
                    // Replaces the customer with whatever came back, and it becomes null if data
                    // or the extra is absent.
                    customer = data?.getParcelableExtra("customer") as CustomerEntity?
                    tv_customer_info.text = customer?.czName
                }
                32 -> {
                    val gardens = data?.getParcelableArrayListExtra<GardenBaseEntity>("garden_list")
                    // Only the first garden of the returned list is used; an empty or missing list
                    // leaves the previous garden and its text in place.
                    if (!gardens.isNullOrEmpty()) {
                        gardenBaseEntity = gardens[0]
                        tv_garden_info.text = gardenBaseEntity?.gardenName
                    }
                }
            }
        }
    }


    private fun resetTypeView(type: Int) {
        // For example, type 2 shows TITLES[1].
        tv_task_type.text = TITLES[type - 1]
        // Hiding the garden row also drops the garden, so a type 4 schedule is submitted with a
        // null garden, which matches the submit check that skips the garden for that type.
        if (type == 4) {
            gardenBaseEntity = null
            ll_garden_info.visibility = View.GONE
        } else {
            ll_garden_info.visibility = View.VISIBLE
        }
    }


    private fun showTypeDialog() {
        if (optionsPicker == null) {
            optionsPicker = OptionsPickerBuilder(
                this,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    type = options1 + 1
                    resetTypeView(type)
                }).setDecorView(
                window.decorView.findViewById(android.R.id.content)
            ).build()
            optionsPicker?.setPicker(TITLES.asList())
        }
        optionsPicker?.show()
    }

    private fun showTimePickerDialog() {
        if (timePickerView == null) {
            // The range is fixed when the picker is first built: from that moment to six months
            // later.
            val endDate = Calendar.getInstance()//结束时间
            endDate.add(Calendar.MONTH, 6)

            // The flags show year, month, day, hour and minute but no seconds, and the chosen date
            // is written to tv_plan_date in the YYYY_MM_DD_HH_MM style.
            timePickerView =
                TimePickerBuilder(this, OnTimeSelectListener { date, v ->
                    tv_plan_date.text =
                        DateUtils.DateToString(date, DateUtils.DateStyle.YYYY_MM_DD_HH_MM)
                }).setType(booleanArrayOf(true, true, true, true, true, false))
                    .setRangDate(Calendar.getInstance(), endDate)
                    .setDecorView(window.decorView.findViewById(android.R.id.content))
                    .build()
        }

        // On reopening, the shown text is parsed back in the same style, so the picker starts at
        // the previous choice.
        if (!tv_plan_date.text.isNullOrEmpty()) {
            val timeCalendar = Calendar.getInstance()
            timeCalendar.time = DateUtils.StringToDate(
                tv_plan_date.text.toString(),
                DateUtils.DateStyle.YYYY_MM_DD_HH_MM
            )
            timePickerView?.setDate(timeCalendar)

        }
        timePickerView?.show()
    }

}

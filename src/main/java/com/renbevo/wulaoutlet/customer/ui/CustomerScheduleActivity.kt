/*
 * Shows one customer's profile header and follow-up timeline and lets the user act on that
 * customer. The customer parcel from the launching intent fills the header and list, and
 * initObserve hands it to CustomerScheduleVM. Every value the view model then posts on
 * customerData replaces the held customer, redraws both parts and is stored as the activity
 * result. Clicks either open the add-schedule route, start a phone call, or ask the view model to
 * add a record or change the level. The timeline is rebuilt by grouping records by day under
 * header items, newest day first.
 */
package com.renbevo.wulaoutlet.customer.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wula.basic.util.DateUtils
import com.renbevo.wula.basic.util.getCallIntent
import com.renbevo.wula.basic.util.SoftInputUtil
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.dialog.ScheduleCallDialog
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.entity.CustomerFollowEntity
import com.renbevo.wulaoutlet.common.field.levelShowTxt
import com.renbevo.wulaoutlet.common.field.LevelField
import com.renbevo.wulaoutlet.common.image.loadCircleImage
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.customer.R
import com.renbevo.wulaoutlet.customer.adapter.CustomerScheduleAdpater
import com.renbevo.wulaoutlet.customer.mvvm.CustomerScheduleVM
import kotlinx.android.synthetic.main.customer_activity_schedule.*
import java.util.TreeMap

/**
 * 跟进轨迹详情
 */
class CustomerScheduleActivity : BaseMvvmActivity<CustomerScheduleVM>(), View.OnClickListener {

    lateinit var mAdapter: CustomerScheduleAdpater
    /**
     * Nullable because the intent may lack the extra; onClick does nothing while it is null.
     */
    var customer: CustomerEntity? = null


    override fun getLayoutId(): Int {
        return R.layout.customer_activity_schedule
    }

    override fun initView(savedInstanceState: Bundle?) {
        customer = intent.getParcelableExtra("customer")
        initTopbar()
        initRecyclerview()
        initListener()
        initCustomerBaseInfo()
    }

    private fun initTopbar() {
        topbar.setTitle(R.string.customer_title_schedule)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
    }

    override fun initObserve() {
        // Each emission replaces the customer, redraws header and timeline, and refreshes the
        // result intent, so the caller receives the latest copy when this screen closes.
        mViewModel.customerData.observe(this, Observer {
            customer = it
            initCustomerBaseInfo()
            setResult()
        })
        // Sends the customer from the intent to the view model; updated copies come back through
        // the observer above.
        mViewModel.setCustomerEntity(customer)
    }
    /**
     * Overwrites any earlier result, so only the most recent customer is returned.
     */
    private fun setResult() {
        val intent = Intent()
        intent.putExtra("customer", customer)
        setResult(RESULT_OK, intent)
    }

    private fun initRecyclerview() {
        mAdapter = CustomerScheduleAdpater()
        recyclerview.layoutManager = LinearLayoutManager(this)
        // Stops the list from taking part in nested scrolling with a scrolling parent.
        recyclerview.isNestedScrollingEnabled = false
        recyclerview.adapter = mAdapter
    }


    private fun initCustomerBaseInfo() {
        //基础信息
        iv_face.loadCircleImage(this, customer?.imgface)
        tv_name.text = customer?.czName
        tv_mobile.text = customer?.czMobile

        //性别
        if (TextUtils.isEmpty(customer?.sexText)) {
            tv_sex.visibility = View.GONE
        } else {
            tv_sex.visibility = View.VISIBLE
            tv_sex.text = customer?.sexText
        }
        //等级
        if (!customer?.grade.isNullOrEmpty()) {
            tv_level.text =
                "${customer?.gradeText}(${customer?.grade?.let { it.levelShowTxt() }})"
        }

        // 跟进信息
        sortCustomerSchedule()
    }

    /**
     * Rebuilds the whole adapter list on every call, so repeated redraws never duplicate rows.
     */
    private fun sortCustomerSchedule() {
        // Descending string order. For zero-padded year-month-day keys the larger string is the
        // later day, so the newest day comes first.
        val map = TreeMap<String, MutableList<CustomerFollowEntity>>(object : Comparator<String> {
            override fun compare(p0: String?, p1: String?): Int {
                if (p0.isNullOrEmpty() && p1.isNullOrEmpty()) {
                    return 0
                }
                // newest date first
                return p1!!.compareTo(p0!!)
            }
        })
        customer?.schCustList?.forEach {
            // Drops the time of day so all records of one day share a key.
            val key = DateUtils.StringToString(it.actualTime, DateUtils.DateStyle.YYYY_MM_DD_HH_MM, DateUtils.DateStyle.YYYY_MM_DD)
            val list = map[key]
            // The first record of a day creates the group, led by a synthetic header whose
            // actualTime is the day key. For example, three records on the same day give one
            // header followed by those three, in schCustList order.
            if (list.isNullOrEmpty()) {
                val records = mutableListOf<CustomerFollowEntity>()
                val header = CustomerFollowEntity()
                header.actualTime = key
                header.viewType = CustomerFollowEntity.HEADER
                records.add(header)
                records.add(it)
                map[key] = records
            } else {
                list.add(it)
            }
        }
        // Flattens the groups in map order into one list of headers and records for the adapter.
        val list = mutableListOf<CustomerFollowEntity>()
        for (dayRecords in map.values) {
            list.addAll(dayRecords)
        }
        mAdapter.replaceData(list)
    }

    private fun initListener() {
        tv_mobile_call.setOnClickListener(this)
        rl_level.setOnClickListener(this)
        tv_look.setOnClickListener(this)
        tv_deposit.setOnClickListener(this)
        tv_sign.setOnClickListener(this)
        tv_call.setOnClickListener(this)
        btn_record.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (customer == null) {
            return
        }
        when (v?.id) {
            R.id.tv_mobile_call -> {
                // Starts the call first and then shows the dialog; whatever text the dialog
                // returns is saved as a record.
                startActivity(customer?.czMobile?.getCallIntent())
                showCallDialog()
            }
            R.id.rl_level -> {
                showLevelDialog()
            }

            // The four schedule buttons open the same route and differ only in schedule_type (1 to
            // 4).
            R.id.tv_look -> {
                RouterUtils.getInstance().build("/user/schedule/add")
                    .withInt("schedule_type", 1)
                    .withParcelable("customer", customer)
                    .navigation()
            }
            R.id.tv_deposit -> {
                RouterUtils.getInstance().build("/user/schedule/add")
                    .withInt("schedule_type", 2)
                    .withParcelable("customer", customer)
                    .navigation()
            }
            R.id.tv_sign -> {
                RouterUtils.getInstance().build("/user/schedule/add")
                    .withInt("schedule_type", 3)
                    .withParcelable("customer", customer)
                    .navigation()
            }
            R.id.tv_call -> {
                RouterUtils.getInstance().build("/user/schedule/add")
                    .withInt("schedule_type", 4)
                    .withParcelable("customer", customer)
                    .navigation()
            }
            R.id.btn_record -> {
                // Only empty input is rejected; whitespace-only text is still sent.
                if (et_record?.text.isNullOrEmpty()) {
                    ToastUtils.showShortToast("请输入跟踪内容")
                } else {
                    SoftInputUtil.hideSoftInput(v)
                    // With no czCode nothing is sent, but the input is still cleared below.
                    customer?.czCode?.let {
                        mViewModel.handlerAddCustomerRecord(
                            15,
                            it, et_record?.text.toString()
                        )
                    }
                    et_record?.setText(null)
                }
            }
        }
    }

    var levelSheet: QMUIBottomSheet? = null
    /**
     * The sheet is built on first use and then reused, so its listener always reads the current
     * customer.
     */
    private fun showLevelDialog() {
        if (levelSheet == null) {
            levelSheet = QMUIBottomSheet.BottomListSheetBuilder(this)
                .setGravityCenter(true)
                .setAddCancelBtn(true)
                .setCancelText("取消")
                .setAllowDrag(true)
                .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                    dialog.dismiss()
                    customer?.let {
                        // Sends the zero-based item index as text. Items are added in A, B, C, D
                        // order, so tapping the third item sends "2".
                        mViewModel.handlerUpdateLevel(it.czCode, position.toString())
                    }
                }
                .addItem("${LevelField.A.value}（${LevelField.A.show}）")
                .addItem("${LevelField.B.value}（${LevelField.B.show}）")
                .addItem("${LevelField.C.value}（${LevelField.C.show}）")
                .addItem("${LevelField.D.value}（${LevelField.D.show}）")
                .build()
        }
        levelSheet?.show()
    }


    private fun showCallDialog() {
        // A new dialog is created on each call. Its listener saves the returned text as a record
        // only when the customer has a czCode.
        ScheduleCallDialog(this).setListener {
            customer?.czCode?.let { czCode -> mViewModel.handlerAddCustomerRecord(13, czCode, it) }
        }.show()
    }
}

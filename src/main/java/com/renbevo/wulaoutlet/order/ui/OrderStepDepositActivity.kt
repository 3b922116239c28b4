/*
 * Collects deposit details for one order (date, house type, building, room, area, amount and
 * photos) and submits them through OrderStepVM. On a success emission it returns RESULT_OK and
 * closes. The order arrives as a parcelable extra. initView sets up the top bar, photo grid, click
 * listeners and customer info in that order. Photos come from a picker started via MatisseHelper
 * and are passed to the adapter in onActivityResult. The date picker is built on first use and
 * reused after that.
 */
package com.renbevo.wulaoutlet.order.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wula.basic.recyclerview.itemdecoration.GridSpacingItemDecoration
import com.renbevo.wula.basic.util.DateUtils
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.adapter.ImageSelectAdapter
import com.renbevo.wulaoutlet.common.entity.OrderEntity
import com.renbevo.wulaoutlet.common.matiss.MatisseHelper
import com.renbevo.wulaoutlet.order.R
import com.renbevo.wulaoutlet.order.mvvm.OrderStepVM
import kotlinx.android.synthetic.main.order_activity_step_deposit.*
import java.util.Calendar

class OrderStepDepositActivity : BaseMvvmActivity<OrderStepVM>(), View.OnClickListener {

    /**
     * Built on the first tap of the date field and kept, so later openings reuse the same picker.
     */
    private var timePickerView: TimePickerView? = null

    var order: OrderEntity? = null

    lateinit var mAdapter: ImageSelectAdapter
    /**
     * Cap on how many photos ImageSelectAdapter will hold.
     */
    private val maxSelect: Int = 6

    override fun getLayoutId(): Int {
        return R.layout.order_activity_step_deposit
    }

    override fun initView(savedInstanceState: Bundle?) {
        // If the extra is missing, order stays null: the name and mobile fields stay empty and
        // submit returns without doing anything.
        order = intent.getParcelableExtra("order")
        initTopbar()
        // This must run before any tap on btn_sure, because onClick reads the lateinit mAdapter.
        initRecyclerview()
        initListener()
        initBaseInfo()
    }

    private fun initTopbar() {
        topbar.setTitle(R.string.order_title_deposit)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
    }

    override fun initObserve() {
        // The emitted Boolean is not read, so every emission sets RESULT_OK and finishes the
        // screen.
        mViewModel.successData.observe(this, Observer<Boolean> {
            setResult(Activity.RESULT_OK)
            finish()
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_visit_date -> {
                showTimePickerDialog()
            }
            // Checks run in a fixed order and stop at the first empty field, so each tap shows one
            // toast. tv_owner is not checked and may be sent empty.
            R.id.btn_sure -> {
                if (order == null) {
                    return
                }
                if (tv_visit_date.text.isNullOrEmpty()) {
                    ToastUtils.showShortToast("请选择下定时间")
                    return
                }
                if (tv_housetype.text.isNullOrEmpty()) {
                    ToastUtils.showShortToast("请输入户型")
                    return
                }
                if (tv_buildnum.text.isNullOrEmpty()) {
                    ToastUtils.showShortToast("请输入楼栋号")
                    return
                }
                if (tv_room_num.text.isNullOrEmpty()) {
                    ToastUtils.showShortToast("请输入房号")
                    return
                }
                if (tv_room_area.text.isNullOrEmpty()) {
                    ToastUtils.showShortToast("请输入面积")
                    return
                }
                if (tv_room_money.text.isNullOrEmpty()) {
                    ToastUtils.showShortToast("请输入金额")
                    return
                }
                if (mAdapter.isEmptyData()) {
                    ToastUtils.showShortToast("请选择图片资料")
                    return
                }
                // The null check at the top of this branch guarantees order is set here. All
                // fields are sent as raw text, with no number parsing of area or amount.
                mViewModel.handlerDeposit(
                        order!!.zroId,
                        tv_visit_date.text.toString(),
                        tv_owner.text.toString(),
                        tv_housetype.text.toString(),
                        tv_buildnum.text.toString(),
                        tv_room_num.text.toString(),
                        tv_room_area.text.toString(),
                        tv_room_money.text.toString(),
                        mAdapter.dataList)
            }
        }
    }

    private fun initListener() {
        tv_visit_date.setOnClickListener(this)
        btn_sure.setOnClickListener(this)
    }

    private fun initBaseInfo() {
        tv_name.text = order?.custName
        tv_mobile.text = order?.custMobile
    }

    private fun initRecyclerview() {
        mAdapter = ImageSelectAdapter(maxSelect)
        mAdapter.setOnImageSelectListener(object : ImageSelectAdapter.OnImageSelectListener {
            // The count from the adapter is passed unchanged to the picker.
            override fun onSelect(count: Int) {
                MatisseHelper.start(this@OrderStepDepositActivity, count)
            }
        })

        // The three-column span must match the span given to GridSpacingItemDecoration, which
        // spaces items 12dp apart.
        recyclerview.layoutManager = GridLayoutManager(this, 3)
        recyclerview.addItemDecoration(GridSpacingItemDecoration(3, QMUIDisplayHelper.dp2px(this, 12), false))
        recyclerview.adapter = mAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are cancelled or not OK are ignored, so the photo list stays unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // result of the image picker started by MatisseHelper
                MatisseHelper.REQUEST_CODE_CHOOSE -> {
                    val localImg = MatisseHelper.getPath(data)
                    mAdapter.addDataList(localImg)
                }
            }
        }
    }

    private fun showTimePickerDialog() {
        if (timePickerView == null) {
            val endDate = Calendar.getInstance()
            // The range runs from now to six months ahead. Calendar.add clamps the day, so
            // starting on the 31st gives the last day of the target month.
            endDate.add(Calendar.MONTH, 6)
            // Only the date part is shown. The field's text also serves as the "date chosen" flag
            // that the submit check reads.
            val timePickerBuilder = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
                tv_visit_date.text = DateUtils.DateToString(date, DateUtils.DateStyle.YYYY_MM_DD)
            })
                    .setRangDate(Calendar.getInstance(), endDate)
                    .setDecorView(window.decorView.findViewById<ViewGroup>(android.R.id.content))
            timePickerView = timePickerBuilder.build()
        }
        timePickerView?.show()
    }
}

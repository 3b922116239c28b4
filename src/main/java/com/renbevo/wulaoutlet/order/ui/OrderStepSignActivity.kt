/*
 * Collects the signing details for one order passed in through the "order" intent extra: a signing
 * date, contract number, contract amount, down payment, ID number and up to six images. initView
 * reads the order first and then fills the read-only customer and room fields, builds the image
 * grid and wires the listeners. Images come back from the picker through onActivityResult and are
 * appended to the adapter. Submitting checks each input, hands everything to
 * OrderStepVM.handlerSign, and closes the screen with RESULT_OK once successData emits.
 */
package com.renbevo.wulaoutlet.order.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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
import kotlinx.android.synthetic.main.order_activity_step_sign.*
import java.util.Calendar

/**
 * Des:签约
 */

class OrderStepSignActivity : BaseMvvmActivity<OrderStepVM>() {

    /**
     * Created on the first tap of the date row and reused afterwards, so later opens show the same
     * picker instance.
     */
    private var timePickerView: TimePickerView? = null

    /**
     * Given to ImageSelectAdapter as its selection limit.
     */
    private val maxSelect: Int = 6

    private lateinit var mAdapter: ImageSelectAdapter

    override fun getLayoutId(): Int {
        return R.layout.order_activity_step_sign
    }

    private lateinit var order: OrderEntity

    override fun initView(savedInstanceState: Bundle?) {
        // Must run before everything else here, because initOrderView and the submit handler read
        // this lateinit field. If the extra is missing, the non-null cast throws.
        order = intent.getParcelableExtra("order") as OrderEntity
        initTopbar()
        initOrderView()
        initRecyclerview()
        initListener()
    }

    private fun initTopbar() {
        topbar.setTitle(R.string.order_title_sign)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
    }

    fun initListener() {
        rl_sign_date.setOnClickListener {
            showTimePickerDialog()
        }

        // The checks run in screen order and stop at the first blank field with a toast. For
        // example, with a date chosen but no contract number, only the contract-number message is
        // shown and nothing is submitted.
        btn_sure.setOnClickListener {
            if (order == null) return@setOnClickListener

            val signDate = tv_sign_date.text
            if (signDate.isNullOrEmpty()) {
                ToastUtils.showShortToast("请选择签约时间")
                return@setOnClickListener
            }

            val contractNumber = tv_contract_number.text
            if (contractNumber.isNullOrEmpty()) {
                ToastUtils.showShortToast("请输入合同号")
                return@setOnClickListener
            }

            val contractMoney = tv_contract_money.text
            if (contractMoney.isNullOrEmpty()) {
                ToastUtils.showShortToast("请输入合同金额")
                return@setOnClickListener
            }

            val contractPayments = tv_contract_payments.text
            if (contractPayments.isNullOrEmpty()) {
                ToastUtils.showShortToast("请输入首付金额")
                return@setOnClickListener
            }

            val idCard = tv_contract_idcard.text
            if (idCard.isNullOrEmpty()) {
                ToastUtils.showShortToast("请输入身份证号")
                return@setOnClickListener
            }

            if (mAdapter.isEmptyData()) {
                ToastUtils.showShortToast("请选择资料上传")
                return@setOnClickListener
            }

            // All form values go to the view model as plain strings, and the images as the
            // adapter's current list. The outcome arrives through successData, which initObserve
            // watches.
            mViewModel?.handlerSign(order.zroId,
                    tv_sign_date.text.toString(),
                    tv_contract_number.text.toString(),
                    tv_contract_money.text.toString(),
                    tv_contract_payments.text.toString(),
                    tv_contract_idcard.text.toString(),
                    mAdapter.dataList)
        }
    }

    private fun initRecyclerview() {

        mAdapter = ImageSelectAdapter(maxSelect)

        mAdapter.setOnImageSelectListener(object : ImageSelectAdapter.OnImageSelectListener {
            override fun onSelect(count: Int) {
                // The count reported by the adapter is passed straight to the picker, and the
                // chosen paths return in onActivityResult.
                MatisseHelper.start(this@OrderStepSignActivity,count)
            }
        })

        // The span count of 3 here and in the spacing decoration must match, or the 12dp gaps will
        // not line up with the columns.
        recyclerview.layoutManager = GridLayoutManager(this, 3)
        recyclerview.addItemDecoration(GridSpacingItemDecoration(3, QMUIDisplayHelper.dp2px(this, 12), false));
        recyclerview.adapter = mAdapter

    }

    override fun initObserve() {
        // Any emission counts as success: the screen returns RESULT_OK to its caller and closes.
        mViewModel?.successData?.observe(this, Observer {
            setResult(Activity.RESULT_OK)
            finish()
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored. Successful picks are added to the existing images rather
        // than replacing them.
        if (resultCode == Activity.RESULT_OK) {
            // 4097: image picker request code
            if (requestCode == MatisseHelper.REQUEST_CODE_CHOOSE) {
                val paths = MatisseHelper.getPath(data)
                mAdapter.addDataList(paths)
            }
        }
    }

    /**
     * Copies the order's fields as they are, with no formatting.
     */
    private fun initOrderView() {
        if (order == null) return

        tv_name.text = order.custName
        tv_mobile.text = order.custMobile
        tv_owner.text = order.shareName
        tv_housetype.text = order.houseType
        tv_buildnum.text = order.buildNo
        tv_roomnum.text = order.roomNo
        tv_room_area.text = order.dealArea
    }

    private fun showTimePickerDialog() {
        if (timePickerView == null) {
            // Only dates from today through six months ahead can be selected.
            val endDate = Calendar.getInstance()
            endDate.add(Calendar.MONTH, 6)
            // The picked date is written as text in the YYYY_MM_DD style, and that text is what
            // the submit check later tests for emptiness. The picker is attached to the activity's
            // content view.
            timePickerView = TimePickerBuilder(this,
                OnTimeSelectListener { date, v ->
                    tv_sign_date.text =
                        DateUtils.DateToString(date, DateUtils.DateStyle.YYYY_MM_DD)
                })
                .setRangDate(Calendar.getInstance(), endDate)
                .setDecorView(window.decorView.findViewById(android.R.id.content)).build()
        }

        timePickerView?.show()
    }
}

/*
 * Records a visit appointment for the order passed in the "order" extra. It shows the customer's
 * name, mobile and garden, then lets the user pick a visit time, a visit type and one image. On
 * submit it checks the time, then the type, then the image, and sends all three through
 * handlerVisit. When successData emits true, a follow-up dialog opens. Choosing an option there
 * sends handlerOrderRecord. Dismissing the dialog, or any finishData emission, closes the screen
 * with RESULT_OK.
 */
package com.renbevo.wulaoutlet.order.ui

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
import com.renbevo.wulaoutlet.common.entity.OrderEntity
import com.renbevo.wulaoutlet.common.image.loadImage
import com.renbevo.wulaoutlet.common.matiss.MatisseHelper
import com.renbevo.wulaoutlet.order.R
import com.renbevo.wulaoutlet.order.dialog.OrderVisitDialog
import com.renbevo.wulaoutlet.order.mvvm.OrderStepVM
import kotlinx.android.synthetic.main.order_activity_step_visit.*
import java.util.Calendar

/**
 * describe ：预约到访
 */
class OrderStepVisitActivity : BaseMvvmActivity<OrderStepVM>(), View.OnClickListener {

    /**
     * The list order fixes the stored code: picker index 0 to 2 becomes visitType 1 to 3.
     */
    val visitTypeArrays = listOf("本人带看", "他人带看", "客户独自到访")

    var orderEntity: OrderEntity? = null
    /**
     * Stays null until the type picker reports a choice, and submit refuses while it is null.
     */
    var visitType: Int? = null
    /**
     * Holds only the first path returned by the image chooser, so a later pick replaces it.
     */
    var uploadPath: String? = null

    var timePickerView: TimePickerView? = null
    var visitTypeView: OptionsPickerView<String>? = null


    override fun getLayoutId(): Int = R.layout.order_activity_step_visit

    override fun initView(savedInstanceState: Bundle?) {
        // If the extra is absent this stays null: the fields show blank and submit returns without
        // any message.
        orderEntity = intent.getParcelableExtra("order")

        initTopbar()
        initViewData()
        initListener()
    }

    private fun initTopbar() {
        topbar.setTitle(R.string.order_title_visit)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    private fun initViewData() {
        tv_name.text = orderEntity?.custName
        tv_mobile.text = orderEntity?.custMobile
        tv_garden.text = orderEntity?.gName
    }

    private fun initListener() {
        rl_visit_date.setOnClickListener(this)
        rl_visit_type.setOnClickListener(this)
        iv_data.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
    }

    override fun initObserve() {
        mViewModel.successData.observe(this, Observer {
            // A false emission is ignored, so the screen stays open for another try.
            if (it) {
                showVisitFollowDialog()
            }
        })

        mViewModel.finishData.observe(this, Observer {
            setResult(RESULT_OK)
            finish()
        })
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            //到访时间
            R.id.rl_visit_date -> {
                showTimePickerDialog()
            }
            R.id.rl_visit_type -> {
                showVisitTypeDialog()
            }
            R.id.iv_data -> { //上传
                MatisseHelper.start(this@OrderStepVisitActivity, 1)
            }
            R.id.btn_submit -> {  //确定
                // With no order there is no zroId to send, so the click does nothing.
                val entity = orderEntity ?: return

                // Only the time picker writes this text, so empty text means no time was chosen.
                if (tv_visit_date.text.isNullOrEmpty()) {
                    ToastUtils.showShortToast("请选择到访时间")
                    return
                }

                val type = visitType ?: let {
                    ToastUtils.showShortToast("请选择到访方式")
                    return
                }

                val path = uploadPath
                if (path.isNullOrEmpty()) {
                    ToastUtils.showShortToast("请选择上传资料")
                    return
                }

                // Sends the date as the formatted picker text and the type as its 1-based code.
                mViewModel.handlerVisit(entity.zroId, tv_visit_date.text.toString(), type, path)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled chooser keeps the previously chosen image and path.
        if (resultCode != RESULT_OK) return

        if (requestCode == MatisseHelper.REQUEST_CODE_CHOOSE) {
            val path = MatisseHelper.getPath(data)
            if (path.isNotEmpty()) {
                uploadPath = path[0]
                // The preview shows the same path that will be submitted.
                iv_data.loadImage(this@OrderStepVisitActivity, path[0])
            }
        }
    }

    private fun showVisitFollowDialog() {
        OrderVisitDialog(this@OrderStepVisitActivity)
            .setListener(object : OrderVisitDialog.onOrderVisitListener {
                override fun onSelect(msg: String?) {
                    orderEntity?.let {
                        // The double-bang operators throw if custCode, the message or gId is null.
                        mViewModel.handlerOrderRecord(it.custCode!!, msg!!, it.gId!!)
                    }
                }

                // Leaving the dialog by any route ends the screen, just as finishData does.
                override fun onDismiss() {
                    setResult(RESULT_OK)
                    finish()
                }
            }).show()
    }

    private fun showTimePickerDialog() {
        // The picker is built only once, so its range is fixed when it is first opened.
        if (timePickerView == null) {
            //时间选择器
            val selectedDate = Calendar.getInstance()//当前时间
            val endDate = Calendar.getInstance()
            // The range runs from the current moment to the same time six months later. Year,
            // month, day, hour and minute columns match the YYYY_MM_DD_HH_MM text format.
            endDate.add(Calendar.MONTH, 6)

            timePickerView = TimePickerBuilder(
                this@OrderStepVisitActivity,
                OnTimeSelectListener { date, v ->
                    tv_visit_date.text = DateUtils.DateToString(
                        date,
                        DateUtils.DateStyle.YYYY_MM_DD_HH_MM
                    )
                })
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setRangDate(selectedDate, endDate)
                .setDecorView(window.decorView.findViewById(android.R.id.content)).build()
        }

        timePickerView?.show()
    }

    private fun showVisitTypeDialog() {
        if (visitTypeView == null) {
            visitTypeView = OptionsPickerBuilder(
                this@OrderStepVisitActivity,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    visitType = options1 + 1
                    // For example, picking index 1 shows "他人带看" and stores visitType 2.
                    tv_visit_type.text = visitTypeArrays[options1]

                }
            )
                .setDecorView(window.decorView.findViewById(android.R.id.content))
                .build<String>()

            // The options are loaded once, since the list never changes.
            visitTypeView?.setPicker(visitTypeArrays)
        }

        visitTypeView?.show()

    }

}

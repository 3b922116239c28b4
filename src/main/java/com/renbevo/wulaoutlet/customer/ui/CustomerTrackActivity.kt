/*
 * Shows a customer passed in the "customer" parcelable extra, lets the user phone them, then
 * records a follow-up. Either call control launches the dialer and opens ScheduleCallDialog over
 * this screen. When the dialog reports a follow-up, handlerSchedule sends addCustomerRecord with
 * the customer's code and the entered remark. While it runs a progress view is shown, and the
 * outcome is reported by a toast or, for a 404 result code, by a dialog saying the customer has
 * lapsed.
 */
package com.renbevo.wulaoutlet.customer.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.exception.ResultException
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wula.basic.util.getCallIntent
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.dialog.CommonDialog
import com.renbevo.wulaoutlet.common.dialog.ScheduleCallDialog
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.customer.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CustomerTrackActivity : BaseActivity(), View.OnClickListener {

    /**
     * The extra is read only on first use, in setupView; the non-null cast throws if the intent
     * carries no "customer".
     */
    private val customer: CustomerEntity by lazy {
        intent.getParcelableExtra("customer") as CustomerEntity
    }

    /**
     * A ResultException with this code is shown as the follow-up having timed out and the customer
     * being invalid.
     */
    private val ERROR_LOST_CODE = 404

    override fun getLayoutId(): Int {
        return R.layout.customer_activity_track
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        setupView()

        // Both controls share onClick, which does not look at the view id, so either one starts
        // the same call flow.
        findViewById<QMUIRoundButton>(R.id.btn_mobile_call).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_mobile_call).setOnClickListener(this)

    }

    private fun initTopbar() {
        findViewById<QMUITopBar>(R.id.topbar).setTitle(getString(R.string.customer_title_track))
        findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
    }

    private fun setupView() {
        if (customer != null) {
            findViewById<TextView>(R.id.tv_name).text = customer.czName
            findViewById<TextView>(R.id.tv_sex).text = customer.sexText
            findViewById<TextView>(R.id.tv_mobile).text = customer.czMobile
            findViewById<TextView>(R.id.tv_district).text = customer.needCounty
            findViewById<TextView>(R.id.tv_level).text = customer.gradeText
            findViewById<TextView>(R.id.tv_garden).text = customer.needGarden
            findViewById<TextView>(R.id.tv_money).text = customer.needBudget
            findViewById<TextView>(R.id.tv_area).text = customer.needArea
            // Room types are joined into one line with "、" as the separator.
            findViewById<TextView>(R.id.tv_roomtype).text = customer.getNeedRoomList("、")
            findViewById<TextView>(R.id.tv_remark).text = customer.remark
        }
    }

    override fun onClick(v: View?) {
        if (customer != null) {
            // The dialer opens first and the dialog is shown right after, so it is waiting when
            // the user returns from the call.
            startActivity(customer.czMobile.getCallIntent())
            ScheduleCallDialog(this)
                .setListener(object : ScheduleCallDialog.OnFollowListener {
                    override fun onFollow(remark: String?) {
                        handlerSchedule(customer.czCode, remark)
                    }
                }).show()
        }
    }

    internal fun handlerSchedule(czCode: String, content: String?) {
        // exceptionTransformer turns failed results into errors for onFail. The progress view
        // appears when the subscription starts and is hidden in doFinally on success, error or
        // disposal. observeOn moves the callbacks to the main thread so they can show toasts and
        // dialogs. RxLife ties the request to this activity's lifecycle.
        DataRepository.getInstance().addCustomerRecord(13, czCode, content)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(Consumer { showProgress() })
            .doFinally { hideProgress() }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<Any>>() {
                override fun onSuccess(data: BaseResult<Any>) {
                    // On success the server's own message is shown as the toast.
                    ToastUtils.showShortToast(data.msg)
                }

                override fun onFail(e: Throwable?) {
                    // Only a ResultException carrying 404 gets the blocking dialog; every other
                    // failure shows its message as a short toast, which may be null.
                    if (e is ResultException && e.code == ERROR_LOST_CODE) {
                        CommonDialog.Build(this@CustomerTrackActivity)
                            .setMessage("跟进已超时,该客户已失效!")
                            .setRightButtonText("确定", null)
                            .show()
                    } else {
                        ToastUtils.showShortToast(e?.message)
                    }
                }
            })
    }
}

/*
 * Shows a single order's detail, fetched through OrderDetailVM using the "id" intent extra, and
 * turns the bottom buttons into the next workflow step for that order. Data flows from
 * handlerOrderDetail into the orderData LiveData, then into initOrderInfo, which fills the views
 * and picks the button labels from the stage. Click handlers read the view model's orderEntity, so
 * taps before the first load does nothing. Child step screens return through onActivityResult, and
 * any RESULT_OK reloads the order. A finished call-schedule marks this screen's own result as OK
 * for its caller.
 */
package com.renbevo.wulaoutlet.order.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.Convertor
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.renbevo.wula.basic.base.BaseMvvmStateActivity
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wula.basic.util.getCallIntent
import com.renbevo.wulaoutlet.common.dialog.ScheduleCallDialog
import com.renbevo.wulaoutlet.common.entity.OrderEntity
import com.renbevo.wulaoutlet.common.field.OrderEnums
import com.renbevo.wulaoutlet.common.field.levelTxt
import com.renbevo.wulaoutlet.common.loadsir.LoadSirEmptyOrderCallback
import com.renbevo.wulaoutlet.common.loadsir.LoadsirErrorCallback
import com.renbevo.wulaoutlet.common.loadsir.LoadsirLoadingCallback
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.order.R
import com.renbevo.wulaoutlet.order.adapter.OrderProcessAdapter
import com.renbevo.wulaoutlet.order.dialog.OrderCopyDialog
import com.renbevo.wulaoutlet.order.mvvm.OrderDetailVM
import kotlinx.android.synthetic.main.order_activity_order_detail.*

class OrderDetailActivity : BaseMvvmStateActivity<OrderDetailVM>(), View.OnClickListener {

    lateinit var mAdapter: OrderProcessAdapter
    // Set from the "id" extra and defaulting to 0 when absent. Every reload, refresh and check-out
    // request uses it.
    var orderId = 0

    override fun getLayoutId(): Int {
        return R.layout.order_activity_order_detail
    }

    // The Int state picks the page: 0 shows loading, 1 shows the empty-order page, 2 shows the
    // error page, and any other value shows the content. Reload repeats the detail request.
    override fun registerLoadSir(): LoadService<Int> {
        return LoadSir.getDefault()
            .register(refreshlayout,
                Callback.OnReloadListener {
                    mViewModel.handlerOrderDetail(orderId)
                },
                Convertor<Int> {
                    when (it) {
                        0 -> LoadsirLoadingCallback::class.java
                        1 -> LoadSirEmptyOrderCallback::class.java
                        2 -> LoadsirErrorCallback::class.java
                        else -> SuccessCallback::class.java
                    }
                })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Read before the listeners are wired, so the refresh and reload callbacks send the right
        // id.
        orderId = intent.getIntExtra("id", 0)
        initTopbar()
        initListener()
        initRecyclerView()
        initRefreshLayout()
    }

    private fun initTopbar() {
        topbar.setTitle(R.string.order_title_detail)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    private fun initRefreshLayout() {
        refreshlayout.setOnRefreshListener {
            mViewModel.handlerOrderDetail(orderId)
        }
    }

    override fun initObserve() {
        // orderData may emit again after each reload, so initOrderInfo must be safe to run
        // repeatedly.
        mViewModel.orderData.observe(this, Observer { initOrderInfo(it) })
        mViewModel.scheduleObserver.observe(this, Observer {
            // A saved schedule reports RESULT_OK to whoever opened this screen, letting that
            // screen refresh.
            setResult(Activity.RESULT_OK)
        })
        mViewModel.refreshObserver.observe(this, Observer { refreshlayout.finishRefresh() })
        // First fetch; later fetches come from refresh, reload or child results.
        mViewModel.handlerOrderDetail(orderId)
    }

    private fun initListener() {
        vit_copy.setOnClickListener(this)
        btn_control.setOnClickListener(this)
        btn_flow.setOnClickListener(this)
        tv_mobile_call.setOnClickListener(this)
    }

    private fun initRecyclerView() {
        mAdapter = OrderProcessAdapter()
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The call runs only when both the entity and custMobile are non-null. After starting
            // the dialer, the schedule dialog is shown to record a follow-up.
            R.id.tv_mobile_call -> mViewModel.orderEntity?.let {
                it.custMobile?.let { mobile ->
                    startActivity(mobile.getCallIntent())
                    showScheduleCallDialog()
                }
            }
            R.id.vit_copy -> mViewModel.orderEntity?.let {
                OrderCopyDialog(this@OrderDetailActivity, it).show()
            }
            R.id.btn_control -> mViewModel.orderEntity?.let {
                controlOrder(it.status)
            }
            R.id.btn_flow -> mViewModel.orderEntity?.let {
                followOrder(it)
            }
        }
    }

    private fun initOrderInfo(orderEntity: OrderEntity) {
        tv_name.text = orderEntity.custName

        tv_mobile.text = orderEntity.custMobile

        tv_sex.text = orderEntity.custSex

        tv_recome.text = orderEntity.recRealName

        tv_garden.text = orderEntity.gName

        tv_state.text = orderEntity.statusText

        // Collapses the raw status into a stage constant, which drives both the state view and the
        // button setup.
        val process = OrderEnums.getOrderProcess(orderEntity.status)
        orderstateview.setState(process)

        // 底部控制按钮
        initOrderControlView(process)

        // A null grade hides the level label. A non-null grade shows its levelTxt().
        orderEntity.grade?.let {
            tv_level.visibility = View.VISIBLE
            tv_level.text = it.levelTxt()
        } ?: run {
            tv_level.visibility = View.GONE
        }

        mAdapter.replaceData(orderEntity.orderStatusList)
    }

    // There is no else branch, and nothing here sets views back to VISIBLE. Once copy or follow is
    // hidden, a reload to an earlier stage leaves it hidden.
    private fun initOrderControlView(process: Int) {
        when (process) {
            OrderEnums.STATE_REPORT -> {
                btn_control.text = getString(R.string.order_od_again_report)
            }
            OrderEnums.STATE_VISIT -> {
                btn_control.text = getString(R.string.order_od_again_look)
            }
            OrderEnums.STATE_DEPOSIT -> {
                vit_copy.visibility = View.GONE
                btn_control.text = getString(R.string.order_od_house_back)
            }
            OrderEnums.STATE_SIGN -> {
                vit_copy.visibility = View.GONE
                btn_control.text = getString(R.string.order_od_house_back)
            }
            OrderEnums.STATE_BACK -> {
                vit_copy.visibility = View.GONE
                btn_flow.visibility = View.GONE
                btn_control.text = getString(R.string.order_od_house_back)
            }
        }
    }

    private fun controlOrder(state: Int) {
        // Stages 0 and 1 report or visit again; the later stages check out (退房).
        when (OrderEnums.getOrderProcess(state)) {
            OrderEnums.STATE_REPORT -> {
                // All child screens use request code 257. onActivityResult ignores the code and
                // reacts only to resultCode.
                RouterUtils.getInstance().build("/customer/report")
                    .withParcelable("customer", mViewModel.orderEntity?.customer)
                    .navigation(this, 257)
            }
            OrderEnums.STATE_VISIT -> {
                val intent = Intent(this, OrderStepVisitActivity::class.java)
                intent.putExtra("order", mViewModel.orderEntity)
                startActivityForResult(intent, 257)
            }
            // The later stages call the check-out request directly, with no confirmation step.
            OrderEnums.STATE_DEPOSIT, OrderEnums.STATE_SIGN, OrderEnums.STATE_BACK -> mViewModel.handlerOrderBack(orderId)
        }
    }

    private fun followOrder(order: OrderEntity) {
        // Next operation 1 opens the visit step, 2 opens the deposit step and 3 opens the sign
        // step. -1 means no step is available, and a toast then explains why for the four listed
        // statuses. Any other value, or an unlisted status under -1, does nothing.
        when (OrderEnums.getOrderNextOperation(order.status)) {
            2 -> {
                val intent = Intent(this, OrderStepDepositActivity::class.java)
                intent.putExtra("order", mViewModel.orderEntity)
                startActivityForResult(intent, 257)
            }
            3 -> {
                val intent = Intent(this, OrderStepSignActivity::class.java)
                intent.putExtra("order", mViewModel.orderEntity)
                startActivityForResult(intent, 257)
            }
            1 -> {
                val intent = Intent(this, OrderStepVisitActivity::class.java)
                intent.putExtra("order", mViewModel.orderEntity)
                startActivityForResult(intent, 257)
            }
            -1 -> {
                when (order.status) {
                    OrderEnums.REPORT_TIMEOUT.code -> ToastUtils.showShortToast("到访过期，请再次报备")
                    OrderEnums.VISIT_TIMEOUT.code -> ToastUtils.showShortToast("成交过期，请再次带看")
                    OrderEnums.DEPOSIT.code -> ToastUtils.showShortToast("已提交下定申请，请耐心等待审核结果")
                    OrderEnums.SIGN.code -> ToastUtils.showShortToast("已提交签约申请，请耐心等待审核结果")
                }
            }
        }
    }

    private fun showScheduleCallDialog() {
        // The remark typed into the dialog is sent to handlerSchedule. Its success then fires
        // scheduleObserver, which sets the result.
        ScheduleCallDialog(this)
            .setListener(object : ScheduleCallDialog.OnFollowListener {
                override fun onFollow(remark: String?) {
                    mViewModel.handlerSchedule(remark)
                }
            })
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK reloads the detail, whatever the request code. Cancelled or other results
        // leave the screen as it is.
        when (resultCode) {
            RESULT_OK -> mViewModel.handlerOrderDetail(orderId)
        }
    }
}

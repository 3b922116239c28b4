/*
 * Shows a pageable list of customers from the customer pool, where the user can grab a customer
 * with a button on each row. The list state is the adapter's contents plus curPage: refresh resets
 * to page 0 and clears the list, load-more advances the page, and each successful page is
 * appended. A separate request fills a banner with the count of customers awaiting follow-up. It
 * runs on refresh and every time the activity resumes. Grabbing a customer removes its row, then
 * opens a success dialog or a dialog saying someone else got there first.
 */
package com.renbevo.wulaoutlet.customer.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.rxjava.rxlife.life
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.exception.ResultException
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.SpanUtils
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.dialog.CommonDialog
import com.renbevo.wulaoutlet.common.entity.CustomerBiz
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.entity.CustomerTotalEntity
import com.renbevo.wulaoutlet.customer.R
import com.renbevo.wulaoutlet.customer.adapter.CustomerPoolAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.customer_activity_customer_pool.*

class CustomerPoolActivity : BaseActivity() {

    //当前页数
    private var curPage = 0

    // Created in initRecyclerView; handlerData, the refresh callbacks and the grab flow all read
    // it, so none may run before that point.
    private lateinit var mAdapter: CustomerPoolAdapter

    override fun getLayoutId(): Int = R.layout.customer_activity_customer_pool

    // The first page is requested only after the adapter exists, since its success handler appends
    // to mAdapter; the refresh listener is set earlier but fires only on user gestures.
    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        initRefreshLayout()
        initRecyclerView()
        handlerData()
    }

    private fun initTopbar() {
        topbar.setTitle(getString(R.string.customer_title_pool))
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
    }

    private fun initRefreshLayout() {
        refreshlayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                curPage = 0
                // Cleared first because onSuccess in handlerData appends rather than replaces, so
                // a refresh would otherwise duplicate rows.
                mAdapter.setList(emptyList())
                handlerData()
                // Pull-to-refresh also re-fetches the follow-up count, besides onResume doing so.
                handlerNumber()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is advanced before the request is sent; a failed load steps it
                // back, so the next load-more asks for the same page again.
                curPage += 1
                handlerData()
            }
        })
    }

    private fun initRecyclerView() {
        recyclerview.apply {
            layoutManager = LinearLayoutManager(this@CustomerPoolActivity)
            isNestedScrollingEnabled = false
        }
        mAdapter = CustomerPoolAdapter().apply {
            addChildClickViewIds(R.id.btn_grab)
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.btn_grab -> {
                        handlerRobCustomer(getItem(position), position)
                    }
                }
            }
        }
        recyclerview.adapter = mAdapter
    }

    // Runs on every resume, including returning from CustomerTrackActivity, so the banner count
    // reflects follow-ups done there.
    override fun onResume() {
        super.onResume()
        handlerNumber()
    }

    private fun handlerData() {
        DataRepository.instance.getCustomerPool(curPage)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Both indicators are stopped whichever gesture started the request and whether it
                // succeeded or failed.
                refreshlayout.apply {
                    finishLoadMore()
                    finishRefresh()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .life(this)
            .subscribe(object : BaseObserver<CustomerBiz>() {

                override fun onSuccess(data: CustomerBiz) {
                    mAdapter.addData(data.data)
                }

                override fun onFail(e: Throwable) {
                    // The guard keeps page 0 from going negative when the very first page fails.
                    if (curPage > 0) curPage -= 1
                    ToastUtils.showShortToast(e.message)
                }
            })
    }

    //待跟进数量
    private var followNumber = 0

    private fun handlerNumber() {
        DataRepository.instance.getCustomerTotal()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .life(this)
            .subscribe(object : BaseObserver<BaseResult<CustomerTotalEntity>>() {

                override fun onSuccess(data: BaseResult<CustomerTotalEntity>) {
                    // A null payload leaves the previous count in place, so the banner keeps its
                    // last state; e.g. unFollowUpNum 3 shows the banner with 3, while 0 hides it.
                    if (data.data != null) {
                        followNumber = data.data.unFollowUpNum
                    }
                    if (followNumber > 0) {
                        tv_customer_total.visibility = View.VISIBLE
                        tv_customer_total.text = "您有${followNumber}个客户待跟进"
                    } else {
                        tv_customer_total.visibility = View.GONE
                    }
                }
                // Failures are ignored, leaving the banner as it was.
                override fun onFail(e: Throwable) {

                }
            })
    }

    // The position is the one captured when the row's grab button was clicked, and both outcomes
    // below remove that row. A progress indicator covers the request and is hidden in doFinally on
    // either outcome.
    private fun handlerRobCustomer(customer: CustomerEntity, position: Int) {
        showProgress()
        DataRepository.instance.vieZCustomer(customer.czCode)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally { hideProgress() }
            .observeOn(AndroidSchedulers.mainThread())
            .life(this)
            .subscribe(object : BaseObserver<Any>() {

                override fun onSuccess(data: Any) {
                    showRobSuccessDialog(customer)
                    // The row is dropped because the customer now belongs to this user, not the
                    // pool.
                    mAdapter.removeAt(position)
                }

                override fun onFail(e: Throwable) {
                    when (e) {
                        is ResultException -> {
                            // A ResultException carrying this code means the customer was already
                            // taken. The row is removed as well, and a one-button dialog says so
                            // instead of a toast.
                            if (e.code == ERROR_LOST_CODE) {
                                mAdapter.removeAt(position)
                                CommonDialog.Build(this@CustomerPoolActivity)
                                    .setMessage("手速太慢了已被其他管家抢走～")
                                    .setRightButtonText("确定", null)
                                    .show()
                            } else {
                                ToastUtils.showShortToast(e.message)
                            }
                        }
                        else -> ToastUtils.showShortToast(e.message)
                    }
                }
            })
    }

    // Result code that handlerRobCustomer treats as the customer having been grabbed by someone
    // else.
    private val ERROR_LOST_CODE = 404

    // The message is three spans, with the one-hour time limit coloured with appRed. The left
    // button has no listener. The right button dismisses the dialog and opens
    // CustomerTrackActivity, passing the grabbed customer under the "customer" extra.
    private fun showRobSuccessDialog(customer: CustomerEntity) {
        val spannableStringBuilder = SpanUtils()
            .append("抢客后获得客户联系方式，")
            .appendLine("1小时内")
            .setForegroundColor(ContextCompat.getColor(this, R.color.appRed))
            .append("未及时跟进将失去该客户线索")
            .create()
        CommonDialog.Build(this)
            .setTitle("抢客成功")
            .setMessage(spannableStringBuilder)
            .setLeftButtonText("继续抢客", null)
            .setRightButtonText("客户跟进", CommonDialog.CommonDialogClickListener { dialog, _ ->
                dialog.dismiss()
                startActivity(
                    Intent(this, CustomerTrackActivity::class.java)
                        .putExtra("customer", customer)
                )
            })
            .show()
    }
}

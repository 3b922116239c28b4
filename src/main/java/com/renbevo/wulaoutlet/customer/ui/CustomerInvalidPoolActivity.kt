/*
 * Lists invalid customers in two tabs, private (0) and delegated (1), with pull-to-refresh,
 * paging, and a confirm-then-restore action per row. initView fetches page 0 for both tabs so both
 * titles get their counts. Switching tabs or refreshing clears the list and resets curPage, while
 * load-more raises curPage before requesting. The single adapter and curPage always belong to the
 * selected tab, so a response for another tab only updates that tab's title. A restore calls the
 * server and then removes the row at the position captured when it was tapped.
 */
package com.renbevo.wulaoutlet.customer.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.rxjava.rxlife.life
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.dialog.CommonDialog
import com.renbevo.wulaoutlet.common.entity.CustomerBiz
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.customer.R
import com.renbevo.wulaoutlet.customer.adapter.CustomerInvalidPoolAdpater
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.customer_activity_customer_invalid_pool.*
import java.util.Collections

/**
 * 无效客户池
 */
class CustomerInvalidPoolActivity : BaseActivity() {
    private lateinit var mAdpater: CustomerInvalidPoolAdpater
    /**
     * Zero-based page of the selected tab: replaceData sets it to 0, load-more raises it, and a
     * failed load lowers it again.
     */
    private var curPage = 0
    override fun getLayoutId(): Int {
        return R.layout.customer_activity_customer_invalid_pool
    }

    override fun initView(savedInstanceState: Bundle?) {
        topbar.setTitle(getString(R.string.customer_invalid_pool))
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        initRefresh()
        initRecyclerView()
        initTablayout()
        // Both tabs are fetched at start. The selected tab's response fills the list, and the
        // other response only writes its total into its tab title.
        handlerDatas(0)
        handlerDatas(1)
    }

    private fun initTablayout() {
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Clearing first keeps rows of the previous tab from staying visible or mixing
                // with the new tab's pages.
                replaceData()
                // Tag labels are shown only for the delegated tab at position 1; a null tab hides
                // them.
                mAdpater.showTagLabel(tab != null && tab.position == 1)
                // autoRefresh fires onRefresh below, which resets the page and requests the newly
                // selected tab.
                refreshlayout.autoRefresh() //自动刷新
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })
    }


    private fun initRefresh() {
        refreshlayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                replaceData()
                handlerDatas(tablayout.selectedTabPosition)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances before the request, so page 0 comes from refresh and each
                // load-more asks for the next page; a failed load steps it back.
                curPage++
                handlerDatas(tablayout.selectedTabPosition)
            }
        })
    }

    private fun initRecyclerView() {
        recyclerview.layoutManager = LinearLayoutManager(this)
        mAdpater = CustomerInvalidPoolAdpater()
        // Registers the restore button so that taps on it reach the child-click listener set
        // below.
        mAdpater.addChildClickViewIds(R.id.tv_recovery)
        recyclerview.adapter = mAdpater
        mAdpater.setEmptyView(R.layout.empty_adapter_view)
        mAdpater.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_recovery) {
                // The item and its adapter position are both passed on; the position is used later
                // to remove that row once the restore succeeds.
                showConfirmDialog(mAdpater.getItem(position), position)
            }
        }
        recyclerview.adapter = mAdpater

    }

    private fun showConfirmDialog(item: CustomerEntity, position: Int) {
        // Only the right button starts the restore; the left button has no listener and just
        // closes the dialog.
        CommonDialog.Build(this)
            .setMessage("是否要恢复该客户?")
            .setLeftButtonText("取消", null)
            .setRightButtonText("确定", object : CommonDialog.CommonDialogClickListener {
                override fun onClick(dialog: CommonDialog, view: View) {
                    dialog.dismiss()
                    handlerRecovery(item, position)
                }
            })
            .show()
    }

    private fun replaceData() {
        // Returns to the first page and empties the adapter; tab switching and pull-to-refresh
        // both rely on this before requesting page 0.
        curPage = 0
        mAdpater.setList(Collections.emptyList())
    }

    /**
     * 0 无效私客
     * 1 委托无效
     */
    fun handlerDatas(tabIndex: Int) {
        // Only the page and the tab index vary between calls; the other arguments are always
        // passed as the same fixed values.
        DataRepository.instance.getCustomerList(
            curPage, null, null, null, null, null, null, null, null, 1,
            tabIndex
        )
            .compose(RxjavaCompose.exceptionTransformer<CustomerBiz>()).subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally(object : io.reactivex.functions.Action {
                override fun run() {
                    findViewById<SmartRefreshLayout>(R.id.refreshlayout).finishLoadMore()
                    findViewById<SmartRefreshLayout>(R.id.refreshlayout).finishRefresh()
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .life(this)
            .subscribe(object : BaseObserver<CustomerBiz>() {
                override fun onSuccess(data: CustomerBiz) {
                    // A response for a tab that is not selected, such as the second start-up
                    // request, is not added, because the adapter holds only the selected tab's
                    // rows.
                    if (tablayout.selectedTabPosition == tabIndex) {
                        mAdpater.addData(data.data)
                    }
                    // Titles show the server's totalNum; for example, a tab-0 response with
                    // totalNum 12 sets the title to 无效私客(12).
                    if (tabIndex == 0) {
                        tablayout.getTabAt(0)?.text = "无效私客(${data.totalNum})"
                    } else {
                        tablayout.getTabAt(1)?.text = "委托无效(${data.totalNum})"
                    }
                }

                override fun onFail(e: Throwable) {
                    // Undoes the load-more increment so the next attempt asks for the same page;
                    // at page 0 the counter stays 0.
                    if (curPage > 0) curPage--
                    ToastUtils.showShortToast(e.message)
                }
            })
    }

    /**
     * 恢复客户
     */
    private fun handlerRecovery(customer: CustomerEntity, position: Int) {
        // doFinally hides this progress indicator whether the request succeeds or fails.
        showProgress()
        DataRepository.instance.invalidCustomer(customer.czCode, 0)
            .compose(RxjavaCompose.exceptionTransformer<BaseResult<Any>>()).subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally(object : Action {
                override fun run() {
                    hideProgress()
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .life(this)
            .subscribe(object : BaseObserver<BaseResult<Any>>() {
                override fun onSuccess(data: BaseResult<Any>) {
                    ToastUtils.showShortToast(data.msg)
                    // The server's message is shown first, and then the row at the position
                    // captured at tap time is removed.
                    mAdpater.removeAt(position)
                }

                override fun onFail(e: Throwable?) {
                    ToastUtils.showShortToast(e?.message)
                }
            })
    }
}

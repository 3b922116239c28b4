/*
 * Shows one tab of orders filtered by a states string. getInstance stores that string in the
 * fragment arguments, initParams reads it back, and initObserve hands it to OrderVM before wiring
 * the observers. Rows from orderData are appended to OrderAdapter. Pull-to-refresh empties the
 * list before asking the view model to refresh, and any refreshData emission stops both the
 * refresh and load-more indicators.
 */
package com.renbevo.wulaoutlet.order.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renbevo.wula.basic.base.BaseMvvmFragment
import com.renbevo.wulaoutlet.order.R
import com.renbevo.wulaoutlet.order.adapter.OrderAdapter
import com.renbevo.wulaoutlet.order.mvvm.OrderVM
import kotlinx.android.synthetic.main.order_fragment_order.*

class OrderFragment : BaseMvvmFragment<OrderVM>() {

    override fun initParams(arguments: Bundle?) {
        // The !! throws if the fragment was built without the EXTRA_STATES argument, so create it
        // through getInstance rather than the bare constructor.
        states = arguments?.getString(EXTRA_STATES)!!
    }

    override fun getLayoutId(): Int {
        return R.layout.order_fragment_order
    }

    companion object {
        var EXTRA_STATES = "states"
            private set

        /**
         * Puts the states string into the arguments Bundle, which the system keeps when it
         * recreates the fragment, so initParams can read it again.
         */
        fun getInstance(states: String): OrderFragment {
            val fragment = OrderFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_STATES, states)
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var mAdapter: OrderAdapter
    lateinit var states: String

    override fun initView(view: View, savedInstanceState: Bundle?) {
        initRecyclerView()
        initRefresh()
    }

    private fun initRefresh() {
        refreshlayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mViewModel.handlerOrderLoadmore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The list is emptied first because the orderData observer only appends; without
                // this the refreshed rows would follow the old ones.
                mAdapter.replaceData(emptyList())
                mViewModel.handlerOrderRefresh()
            }
        })
    }

    private fun initRecyclerView() {
        mAdapter = OrderAdapter()
        // Tapping a row opens the detail screen and passes that row's zroId under the "id" extra.
        mAdapter.setOnItemClickListener(OnItemClickListener { _adapter, _view, i ->
            startActivity(
                Intent(activity, OrderDetailActivity::class.java).putExtra(
                    "id",
                    mAdapter.getItem(i).zroId
                )
            )
        })
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = mAdapter
    }

    override fun initObserve() {
        mViewModel.setStates(states)

        // Each emission is added after the current rows, so load-more results pile up below
        // earlier ones.
        mViewModel.orderData.observe(this, Observer { list ->
            mAdapter.addData(list)
        })

        // Whatever value is emitted, both indicators are stopped, so one signal serves both the
        // refresh and the load-more gesture.
        mViewModel.refreshData.observe(this, Observer {
            refreshlayout.finishRefresh()
            refreshlayout.finishLoadMore()
        })
    }

    override fun initData() {
        // The first load goes through the same refresh call that pull-to-refresh uses.
        mViewModel.handlerOrderRefresh()
    }

}

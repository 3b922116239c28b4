/*
 * Shows the deal orders passed in through the intent and opens an order's detail page when a row
 * is tapped. initView reads the extra into the lateinit dataList before initRecyclerView runs,
 * because that list is added to the adapter at the end of setup. A tap routes to "/order/detail"
 * with the tapped order's zroId.
 */
package com.renbevo.wulaoutlet.customer.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wulaoutlet.common.entity.OrderEntity
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.customer.R
import com.renbevo.wulaoutlet.customer.adapter.CustomerOrderAdapter
import kotlinx.android.synthetic.main.customer_activity_order.*

/**
 * 客户成交列表
 */
class CustomerOrderActivity : BaseActivity() {
    lateinit var dataList: List<OrderEntity>
    lateinit var mAdapter: CustomerOrderAdapter
    override fun getLayoutId(): Int {
        return R.layout.customer_activity_order
    }

    override fun initView(savedInstanceState: Bundle?) {
        // This screen needs the "order_list" extra; the list must be read here, before
        // initRecyclerView adds it to the adapter.
        dataList = intent.getParcelableArrayListExtra("order_list")
        initTopbar()
        initRecyclerView()
    }

    private fun initTopbar() {
        topbar.setTitle(R.string.customer_title_order)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    private fun initRecyclerView() {
        mAdapter = CustomerOrderAdapter()
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The id comes from the adapter item at the clicked position, so it matches the
                // row the user tapped.
                RouterUtils.getInstance().build("/order/detail")
                    .withInt("id", mAdapter.getItem(position).zroId)
                    .navigation()
            }
        })
        recyclerview.layoutManager = LinearLayoutManager(this)
        val dividerDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        ContextCompat.getDrawable(this, R.drawable.divider_trans)?.let { dividerDecoration.setDrawable(it) }
        recyclerview.addItemDecoration(dividerDecoration)
        recyclerview.adapter = mAdapter
        // The data is added after the adapter is attached, so the whole order list appears at once
        // with no paging.
        mAdapter.addData(dataList)

    }


}

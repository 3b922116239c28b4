/*
 * Picker screen that hands a chosen customer back to its caller as an activity result. initObserve
 * subscribes to customerData and then requests the list with no keyword, so the screen opens
 * already filled. A keyboard search hides the soft keyboard, empties the adapter and asks for
 * matches when the field has text. Tapping a row sets RESULT_OK with that customer and finishes.
 */
package com.renbevo.wulaoutlet.customer.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wula.basic.util.SoftInputUtil
import com.renbevo.wulaoutlet.customer.R
import com.renbevo.wulaoutlet.customer.adapter.CustomerAdapter
import com.renbevo.wulaoutlet.customer.mvvm.CustomerSearchVM
import kotlinx.android.synthetic.main.customer_activity_select.*

class CustomerSelectActivity : BaseMvvmActivity<CustomerSearchVM>() {

    private lateinit var mAdapter: CustomerAdapter

    override fun getLayoutId(): Int {
        return R.layout.customer_activity_select
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        initListener()
        initRecyclerView()
    }

    private fun initTopbar() {
        topbar.setTitle(R.string.customer_title_select)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
    }

    private fun initListener() {
        et_search.setOnEditorActionListener { v: TextView?, actionId: Int, _: KeyEvent? ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    SoftInputUtil.hideSoftInput(v)
                    // This reset is required because the observer appends with addData rather than
                    // replacing.
                    mAdapter.replaceData(emptyList())
                    if (!TextUtils.isEmpty(et_search.text)) {
                        mViewModel.handlerCustomerList(et_search.text.toString())
                    }
                }
            }
            // False leaves the editor action unconsumed, so default handling still runs.
            false
        }
    }

    private fun initRecyclerView() {
        mAdapter = CustomerAdapter()
        mAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val intent = Intent()
            // The caller reads the chosen customer from "customer" in its result.
            intent.putExtra("customer", mAdapter.getItem(position))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        recyclerview.run {
            layoutManager = LinearLayoutManager(this@CustomerSelectActivity)
            adapter = mAdapter
        }
    }

    override fun initObserve() {
        mViewModel.customerData.observe(this, Observer {
            // addData appends each emission to what is shown, so only the reset before each search
            // keeps old rows out.
            mAdapter.addData(it)
        })

        //初始化时，加载数据
        mViewModel.handlerCustomerList()
    }

}

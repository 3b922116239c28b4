/*
 * Lets the user search customers by keyword and open one in CustomerDetailActivity. The keyboard's
 * search action clears the list and, when the field has text, asks CustomerSearchVM for matches.
 * Results come back through customerData and replace the adapter's whole contents. Tapping a row
 * starts the detail screen with that customer in the "customer" extra and closes this screen.
 */
package com.renbevo.wulaoutlet.customer.ui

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
import com.renbevo.wulaoutlet.customer.R
import com.renbevo.wulaoutlet.customer.adapter.CustomerAdapter
import com.renbevo.wulaoutlet.customer.mvvm.CustomerSearchVM
import kotlinx.android.synthetic.main.customer_activity_search.*

class CustomerSearchActivity : BaseMvvmActivity<CustomerSearchVM>(), View.OnClickListener {

    lateinit var mAdapter: CustomerAdapter

    override fun getLayoutId(): Int {
        return R.layout.customer_activity_search
    }

    override fun initView(savedInstanceState: Bundle?) {
        initListener()
        initRecyclerView()
    }

    private fun initListener() {
        iv_back.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the search starts.
        et_search.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // The list is emptied even when the field is blank, so searching with no text
                    // just clears the results.
                    cleanData()
                    if (!TextUtils.isEmpty(et_search.text)) {
                        mViewModel.handlerCustomerList(et_search.text.toString())
                    }
                }
            }
            false
        }
    }

    private fun initRecyclerView() {
        mAdapter = CustomerAdapter()
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val intent = Intent(this@CustomerSearchActivity, CustomerDetailActivity::class.java)
            intent.putExtra("customer", mAdapter.getItem(position))
            startActivity(intent)
            // Closing here means Back from the detail screen skips this search screen.
            finish()
        }
        recyclerview.run {
            layoutManager = LinearLayoutManager(this@CustomerSearchActivity)
            adapter = mAdapter
            // The empty layout shows whenever the adapter has no rows, including right after
            // cleanData.
            mAdapter.setEmptyView(R.layout.empty_adapter_view)
            adapter = mAdapter
        }
    }

    override fun initObserve() {
        mViewModel.customerData.observe(this, Observer {
            // replaceData swaps in the full result list, so a new search never mixes with the
            // previous one.
            mAdapter.replaceData(it)
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_cancel -> {
                // Cancel is two-step: with text it only clears the query and results; with an
                // empty field it closes the screen.
                if (et_search.text == null || et_search.text.isEmpty()) {
                    finish()
                } else {
                    et_search.setText(null)
                    cleanData()
                }
            }
        }
    }

    private fun cleanData() {
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
    }
}

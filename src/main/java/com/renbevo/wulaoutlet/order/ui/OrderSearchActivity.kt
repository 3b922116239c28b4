/*
 * Lets the user search orders by text and opens the chosen order's detail screen. The query goes
 * from the keyboard search action to OrderSearchVM.handlerSearch. Results arrive through orderData
 * and are appended to OrderAdapter, so the list is cleared before each new search. A LoadSir
 * service keyed by integer state codes swaps loading, empty, error and success views over the
 * RecyclerView. Retrying from those views runs the search again with the text in the box.
 */
package com.renbevo.wulaoutlet.order.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.Convertor
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.renbevo.wula.basic.base.BaseMvvmStateActivity
import com.renbevo.wulaoutlet.common.loadsir.LoadSirEmptyOrderCallback
import com.renbevo.wulaoutlet.common.loadsir.LoadsirErrorCallback
import com.renbevo.wulaoutlet.common.loadsir.LoadsirLoadingCallback
import com.renbevo.wulaoutlet.order.R
import com.renbevo.wulaoutlet.order.adapter.OrderAdapter
import com.renbevo.wulaoutlet.order.mvvm.OrderSearchVM
import kotlinx.android.synthetic.main.order_activity_search.*

class OrderSearchActivity : BaseMvvmStateActivity<OrderSearchVM>(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.order_activity_search
    }

    // The reload listener reads et_search when the retry happens, so it searches whatever text is
    // in the box at that moment.
    override fun registerLoadSir(): LoadService<Int> {
        return LoadSir.getDefault()
            .register(recyclerview, Callback.OnReloadListener {
                mViewModel.handlerSearch(et_search.text.toString())
            }, Convertor<Int> {
                // State codes: 0 loading, 1 empty, 2 error, 3 success
                when (it) {
                    0 -> LoadsirLoadingCallback::class.java
                    1 -> LoadSirEmptyOrderCallback::class.java
                    2 -> LoadsirErrorCallback::class.java
                    // Codes outside 0 to 3 also fall back to the success view, which shows the
                    // RecyclerView itself.
                    3 -> SuccessCallback::class.java
                    else -> SuccessCallback::class.java
                }
            })
    }

    lateinit var mAdapter: OrderAdapter

    override fun initView(savedInstanceState: Bundle?) {
        initListener()
        initRecyclerView()
    }

    private fun initListener() {
        iv_back.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        // Returning false leaves the action unconsumed, so the platform's default handling of the
        // key still runs after this listener.
        et_search.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The list is cleared on every search action, even when the box is empty and no
                // search is sent, because the observer only appends.
                cleanData()
                if (!TextUtils.isEmpty(et_search.text)) {
                    mViewModel.handlerSearch(et_search.text.toString())
                }
            }
            false
        }
    }

    private fun cleanData() {
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
    }

    private fun initRecyclerView() {
        mAdapter = OrderAdapter()
        // Opens the detail screen with the row's zroId as "id" and then closes this search screen.
        mAdapter.setOnItemClickListener(OnItemClickListener { _adapter, _view, i ->
            startActivity(
                Intent(this, OrderDetailActivity::class.java).putExtra(
                    "id",
                    mAdapter.getItem(i).zroId
                )
            )
            finish()
        })
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
    }

    override fun initObserve() {
        // Results are appended, so anything left from an earlier query stays unless cleanData ran
        // first.
        mViewModel.orderData.observe(this, Observer { list ->
            mAdapter.addData(list)
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_cancel -> {
                // Cancel empties both the query and the results but keeps the screen open, unlike
                // the back icon, which finishes it.
                et_search.setText(null)
                cleanData()
            }
        }
    }


}

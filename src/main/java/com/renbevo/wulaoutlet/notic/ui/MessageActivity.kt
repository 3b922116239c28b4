/*
 * Shows a refreshable, paged list of notice messages of one type, picked by the launching intent.
 * The type read in initView sets the title and is handed to the view model before the first load.
 * Pull-to-refresh clears the adapter and reloads, load-more requests more, each list the view
 * model emits is appended, and one refreshData signal stops both spinners.
 */
package com.renbevo.wulaoutlet.notic.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wulaoutlet.notic.R
import com.renbevo.wulaoutlet.notic.adapter.NoticeMessageAdapter
import com.renbevo.wulaoutlet.notic.mvvm.MessageVM
import kotlinx.android.synthetic.main.notice_activity_message.*

/*
     name: MessageActivity
     description: 消息列表界面
 */
class MessageActivity : BaseMvvmActivity<MessageVM>() {

    companion object {
        const val EXTRA_TYPE = "type"
        const val TYPE_SYSTEM = 0
        const val TYPE_WORK = 2
    }

    var type: Int = 0
    lateinit var mAdapter: NoticeMessageAdapter

    override fun getLayoutId(): Int = R.layout.notice_activity_message

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra falls back to TYPE_SYSTEM.
        type = intent.getIntExtra(EXTRA_TYPE, TYPE_SYSTEM)
        initTopbar()
        initRefreshLayout()
        initRecyclerView()
    }

    private fun initTopbar() {
        // Any type other than TYPE_SYSTEM gets the business title, not only TYPE_WORK.
        if (type == TYPE_SYSTEM) {
            topbar.setTitle("系统消息")
        } else {
            topbar.setTitle("业务消息")
        }
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    private fun initRefreshLayout() {
        refreshlayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mViewModel.handlerLoadmore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The observer only appends, so without this clear a refresh would pile the
                // reloaded rows under the old ones.
                mAdapter.replaceData(emptyList())
                mViewModel.handlerRefresh()
            }
        })
    }

    /**
     * 初始化recyclerview
     */
    private fun initRecyclerView() {
        mAdapter = NoticeMessageAdapter()
        mAdapter.setOnItemClickListener { _, _, _ ->
        }
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
    }

    override fun initObserve() {
        // The type must be set before the first handlerRefresh so that load uses it.
        mViewModel.setMessageType(type)
        // mAdapter is lateinit and set in initRecyclerView, so initView must have run before any
        // list is delivered.
        mViewModel.messageObserve.observe(this, Observer { list -> mAdapter.addData(list) })
        mViewModel.refreshData.observe(this, Observer {
            // The same signal ends either action, so both are finished whichever one was running.
            refreshlayout.finishRefresh()
            refreshlayout.finishLoadMore()
        })
        // The initial load needs no clear because the adapter starts empty.
        mViewModel.handlerRefresh()
    }
}

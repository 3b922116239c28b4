/*
 * Shows a paged list of information items supplied by InformationVM. A pull-to-refresh clears the
 * adapter and asks the view model to refresh, and a load-more asks it for more. Items arrive
 * through messageObserve and are appended, while refreshData signals the end of either operation.
 * autoRefresh starts the first load. Tapping an item opens the web route with the item's title and
 * a URL.
 */
package com.renbevo.wulaoutlet.notic.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wulaoutlet.common.app.WebConstants
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.notic.R
import com.renbevo.wulaoutlet.notic.adapter.NoticeInformationAdapter
import com.renbevo.wulaoutlet.notic.mvvm.InformationVM
import kotlinx.android.synthetic.main.notice_activity_information.*

class InformationActivity : BaseMvvmActivity<InformationVM>() {
    
    lateinit var mAdapter : NoticeInformationAdapter

    override fun getLayoutId(): Int {
        return R.layout.notice_activity_information
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        initRefreshLayout()
        initRecyclerview()
    }

    private fun initTopbar() {
        topbar.setTitle(R.string.notice_title_news)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
    }

    override fun initObserve() {
        mViewModel.refreshData.observe(this, Observer {
            // The emitted value is ignored; any emission stops both the refresh and the load-more
            // indicators, whichever is running.
            refreshlayout.finishRefresh()
            refreshlayout.finishLoadMore()
        })
        mViewModel.messageObserve.observe(this, Observer {
            // Each emission is appended, so pages accumulate; only onRefresh empties the list.
            mAdapter.addData(it)
        })

        // Starting a refresh here runs onRefresh, so the first page goes through the same
        // clear-then-load path as a manual pull.
        refreshlayout.autoRefresh()
    }


    private fun initRefreshLayout() {
        refreshlayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mViewModel.handlerLoadmore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Cleared before refreshing so the new first page replaces the old items instead
                // of being appended after them.
                mAdapter.replaceData(listOf())
                mViewModel.handlerRefresh()
            }

        })
    }

    private fun initRecyclerview() {
        mAdapter = NoticeInformationAdapter()
        mAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val item = mAdapter.getItem(i)
            val postcard = RouterUtils.getInstance().build("/main/web")
                .withString("title", item.title)
            // Items whose isUrl is true open their own url; any other item gets a URL built by
            // WebConstants from its id.
            if(item.isUrl()) {
                postcard.withString("url", item.url)
            }else {
                postcard.withString("url", WebConstants.getInformation(item.id))
            }
            postcard.navigation(this)
        }
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
    }
}

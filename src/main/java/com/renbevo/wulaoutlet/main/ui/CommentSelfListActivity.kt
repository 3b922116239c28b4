/*
 * Screen listing the user's own comments, with pull-to-refresh and load-more paging through
 * CommentVM. Pages arrive on commentListObserver and are appended, while refreshData only ends the
 * spinners, so a refresh must clear the adapter first. Tapping a row opens CASelfDetailActivity
 * for a result, and a returned id removes that comment locally without reloading.
 */
package com.renbevo.wulaoutlet.main.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.main.R
import com.renbevo.wulaoutlet.main.adapter.CommentAdapter
import com.renbevo.wulaoutlet.main.mvvm.CommentVM
import kotlinx.android.synthetic.main.main_activity_q_comment_list.*

/**
 * 自己的点评列表
 */
class CommentSelfListActivity : BaseMvvmActivity<CommentVM>() {

    private lateinit var mAdapter: CommentAdapter

    override fun getLayoutId(): Int {
        return R.layout.main_activity_q_comment_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        initAdapter()
        initRefresh()
        // Opens the submit screen by router path, flagged with the comment type.
        btn_comment.setOnClickListener {
            RouterUtils.getInstance().build("/main/content/submit")
                    .withInt("type", CommentAnswerSubmitActivity.TYPE_COMMENT)
                    .navigation()
        }
    }

    private fun initRefresh() {
        refreshlayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Cleared first because pages are appended with addData; without this a refresh
                // would stack the new first page after the old items.
                mAdapter.replaceData(emptyList())
                mViewModel.handlerRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mViewModel.handlerLoadmore()
            }

        })
    }

    /**
     * 初始化ToolBar
     */
    private fun initTopbar() {
        topbar.run {
            setTitle(R.string.main_commment_self)
            addLeftBackImageButton()
                    .setOnClickListener {
                        finish()
                    }
        }
    }

    private fun initAdapter() {
        mAdapter = CommentAdapter()
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
        // Request code 0x10 is matched in onActivityResult; the comment id is taken from the
        // clicked row at click time.
        mAdapter.setOnItemClickListener { _, _, position ->
            startActivityForResult(Intent(this, CASelfDetailActivity::class.java)
                    .putExtra(CASelfDetailActivity.EXTRA_TYPE, CASelfDetailActivity.TYPE_COMMENT)
                    .putExtra(CASelfDetailActivity.EXTRA_ID, mAdapter.getItem(position).commentId), 0x10)
        }
    }

    override fun initObserve() {
        // Fires after both refresh and load-more, so both spinners are closed whichever one is
        // running.
        mViewModel.refreshData.observe(this, Observer {
            refreshlayout.finishRefresh()
            refreshlayout.finishLoadMore()
        })
        mViewModel.commentListObserver.observe(this, Observer {
            mAdapter.addData(it)
        })
        // Initial load of the first page once both observers are registered.
        mViewModel.handlerRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with a positive id is acted on; the id defaults to 0 when the extra is
        // absent, which skips removal.
        if (0x10 == requestCode && Activity.RESULT_OK == resultCode) {
            data?.let {
                val id = it.getIntExtra("id", 0)
                if (id > 0) {
                    mAdapter.data.forEachIndexed { index, item ->
                        if (id == item.commentId) {
                            mAdapter.remove(index)
                            // Leaves onActivityResult at the first match, so only one row is
                            // removed and the loop stops before iterating the changed list.
                            return
                        }
                    }
                }
            }
        }
    }
}

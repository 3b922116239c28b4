/*
 * Shows two tabbed lists in one RecyclerView: the user's friends on tab 0 and advisers still to be
 * added on tab 1, each loaded from DataRepository. Both lists are requested at start so both tab
 * titles get their counts, but a response is added to the shared adapter only if its tab is
 * selected when it arrives. Switching tabs or pulling to refresh clears the adapter and reloads
 * just the selected tab. Rows open an adviser page, call the friend, or add a stranger as a
 * friend, which removes that row.
 */
package com.renbevo.wulaoutlet.notic.ui

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.rxjava.rxlife.life
import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wula.basic.util.getCallIntent
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.Friend
import com.renbevo.wulaoutlet.common.entity.FriendRes
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.notic.R
import com.renbevo.wulaoutlet.notic.adapter.FriendSearchAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Collections

import kotlinx.android.synthetic.main.notice_activity_friend.*

class FriendActivity : BaseActivity() {

    // Created in initRecyclerView; the tab and refresh listeners registered before it use it only
    // on later user events, after initView has returned.
    private lateinit var mFriendAdapter: FriendSearchAdapter

    override fun getLayoutId(): Int {
        return R.layout.notice_activity_friend
    }

    override fun initView(savedInstanceState: Bundle?) {

        initTopbar()
        initTablayout()
        initRefreshLayout()
        initRecyclerView()

        tv_search.setOnClickListener {
            startActivity(Intent(this@FriendActivity, FriendSearchActivity::class.java))
        }

        // Both requests start together; which one fills the list depends on the selected tab,
        // which starts at 0.
        handlerDataList()
        handlerStrangerList()
    }

    private fun initTopbar() {
        topbar.setTitle("我的伙伴")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    private fun initTablayout() {
        // Selecting tab 0 before the listener is added keeps this first selection from triggering
        // a reload while the adapter does not exist yet.
        tablayout.getTabAt(0)?.select()
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Clearing first stops the new tab's rows from being appended after the old tab's
                // rows.
                mFriendAdapter.setList(Collections.emptyList())
                if (tablayout.selectedTabPosition == 0) {
                    handlerDataList()
                } else {
                    handlerStrangerList()
                }
            }
        })
    }

    private fun initRecyclerView() {
        recyclerview.layoutManager = LinearLayoutManager(this)
        mFriendAdapter = FriendSearchAdapter()
        // Child clicks act only on Friend items and ignore any other item; the call button dials
        // frUserMobile only when it is present, and tv_add goes to handlerAddFriend with the
        // clicked position.
        mFriendAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (mFriendAdapter.getItem(position) is Friend) {
                val friend: Friend = mFriendAdapter.getItem(position) as Friend
                when (view.id) {
                    R.id.iv_call -> {
                        friend.frUserMobile?.let { startActivity(it.getCallIntent()) }
                    }
                    R.id.tv_add -> {
                        //添加顾问
                        handlerAddFriend(friend, position)
                    }
                }
            }
        }

        // A row click on a Friend opens the adviser route, passing frUserID as uaId.
        mFriendAdapter.setOnItemClickListener { adapter, view, position ->
            if (mFriendAdapter.getItem(position) is Friend) {
                val friend: Friend = mFriendAdapter.getItem(position) as Friend
                RouterUtils.getInstance()
                    .build("/customer/adviser")
                    .withInt("uaId", friend.frUserID)
                    .navigation()
            }
        }

        recyclerview.adapter = mFriendAdapter
    }

    private fun initRefreshLayout() {
        refreshlayout.setOnRefreshListener {
            // Only the selected tab is reloaded, so only its count label is refreshed.
            mFriendAdapter.setList(Collections.emptyList())
            if (tablayout.selectedTabPosition == 0) {
                handlerDataList()
            } else {
                handlerStrangerList()
            }
        }
    }

    private fun handlerDataList() {
        // The request subscribes on the io scheduler, delivers on the main thread and is disposed
        // with the activity through life(this); doFinally ends the pull-to-refresh animation
        // whatever the outcome.
        DataRepository.instance.getFriends()
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally { refreshlayout.finishRefresh() }
            .observeOn(AndroidSchedulers.mainThread())
            .life(this)
            .subscribe(object : BaseObserver<FriendRes>() {
                override fun onSuccess(data: FriendRes) {
                    data.friend?.let {
                        if (data.friend != null) {
                            for (friend: Friend in data.friend!!) {
                                // Tagging each item ITEM_NORMAL gives it the friend item type in
                                // the shared adapter.
                                friend.itemType = FriendSearchAdapter.ITEM_NORMAL
                            }
                        }

                        // A response that lands after the user has switched tabs is not shown, but
                        // the tab 0 count below is still updated.
                        if (tablayout.selectedTabPosition == 0) {
                            mFriendAdapter.addData(it)
                        }
                    }

                    // A null list counts 0, as on the stranger tab.
                    tablayout.getTabAt(0)?.text = "我的好友(" + (data.friend?.size ?: 0) + ")"
                }

                override fun onFail(e: Throwable) {
                    ToastUtils.showShortToast(e.message)
                }
            })
    }

    private fun handlerStrangerList() {
        DataRepository.instance.getStrangerFriends()
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally { refreshlayout.finishRefresh() }
            .observeOn(AndroidSchedulers.mainThread())
            .life(this)
            .subscribe(object : BaseObserver<FriendRes>() {
                override fun onSuccess(data: FriendRes) {
                    data.friend?.let {
                        if (data.friend != null) {
                            for (friend: Friend in data.friend!!) {
                                // Tagged ITEM_STRANGER so these rows carry the stranger item type
                                // in the shared adapter.
                                friend.itemType = FriendSearchAdapter.ITEM_STRANGER
                            }
                        }

                        if (tablayout.selectedTabPosition == 1) {
                            mFriendAdapter.addData(it)
                        }
                        // Inside let the list is known to be non-null, so three advisers give
                        // 待加顾问(3).
                        tablayout.getTabAt(1)?.text = "待加顾问(" + data.friend?.size + ")"
                    } ?: run {
                        // Reached only when the response carries no list, so the count shows 0.
                        tablayout.getTabAt(1)?.text = "待加顾问(0)"
                    }
                }

                override fun onFail(e: Throwable) {
                    ToastUtils.showShortToast(e.message)
                }
            })
    }

    private fun handlerAddFriend(item: Friend, position: Int) {
        // A friend without a mobile number can't be added.
        val mobile = item.frUserMobile
        if (mobile == null) {
            ToastUtils.showShortToast("该顾问没有手机号，无法添加")
            return
        }
        // doOnSubscribe shows the progress indicator and doFinally hides it after success, failure
        // or disposal.
        DataRepository.instance.addFriend(mobile)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                showProgress()
            }.doFinally {
                hideProgress()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .life(this)
            .subscribe(object : BaseObserver<BaseResult<Any>>() {
                override fun onSuccess(data: BaseResult<Any>) {
                    // The row is removed by the position captured at click time; the tab count is
                    // not changed here.
                    mFriendAdapter.removeAt(position)
                    ToastUtils.showShortToast("添加成功！")
                }

                override fun onFail(e: Throwable) {
                    ToastUtils.showShortToast(e.message)
                }
            })
    }
}

/*
 * Searches advisers by keyword and keeps a history of past keywords. On start, the history is read
 * from AppMmkvManager into searchHistory and shown as tags. Pressing the keyboard's search action
 * or tapping a tag calls handlerDatas. That method hides the history panel, shows the list and
 * starts two repository requests; each successful reply appends its own header and rows to
 * mAdapter. Tapping a Friend row opens the adviser route, and onClick handles the back, cancel and
 * clean views.
 */
package com.renbevo.wulaoutlet.notic.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.rxjava.rxlife.life
import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.app.AppMmkvManager
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.Friend
import com.renbevo.wulaoutlet.common.entity.FriendHeader
import com.renbevo.wulaoutlet.common.entity.FriendRes
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.notic.R
import com.renbevo.wulaoutlet.notic.adapter.FriendSearchAdapter
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.notice_activity_friend_search.*

class FriendSearchActivity : BaseActivity() {

    // Storage key for the keyword history: read in initSearchTag, written on each keyboard search
    // and removed by the clean view.
    private val SEARCH_KEY = "friend_search"

    private lateinit var mAdapter: FriendSearchAdapter
    /** the requests of the search on screen */
    private val searches = CompositeDisposable()
    private lateinit var tagAdapter : TagAdapter<String>
    // In-memory keyword history handed to tagAdapter; the tag click listener indexes it by tag
    // position.
    private var searchHistory: MutableList<String> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.notice_activity_friend_search
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Both adapters are lateinit and are used by the listeners, so they are built before any
        // input can arrive.
        initSearchTag()
        initRecyclerView()

        et_search.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimmed, so a query of only spaces counts as empty and returns to the history
                // panel instead of searching.
                val key = et_search.text.toString().trim()
                if(key.isEmpty()) {
                    ll_search.visibility = View.VISIBLE
                    recyclerview.visibility = View.GONE
                    tagAdapter.notifyDataChanged()
                }else {
                    // The newest keyword goes to index 0 in memory, but it is persisted as a
                    // sorted set, which drops repeats and orders strings naturally rather than by
                    // recency.
                    searchHistory.add(0, key)
                    AppMmkvManager.getInstance().setVal(SEARCH_KEY, searchHistory.toSortedSet())
                    handlerDatas(key)
                }
                // Returning true consumes the search action; any other editor action returns false
                // and gets default handling.
                true
            }else {
                false
            }
        }

    }

    private fun initRecyclerView() {
        recyclerview.layoutManager = LinearLayoutManager(this)
        mAdapter = FriendSearchAdapter()
        // Only Friend items navigate, so header rows do nothing when tapped; a row with frUserID
        // 42 opens "/customer/adviser" with uaId 42.
        mAdapter.setOnItemClickListener { _, _, position ->
            val t = mAdapter.getItem(position)
            if(t is Friend) {
                RouterUtils.getInstance().build("/customer/adviser").withInt("uaId", t.frUserID).navigation()
            }
        }
        val emptyView = LayoutInflater.from(this).inflate(
            R.layout.empty_adapter_view,
            recyclerview, false
        )
        // The adapter shows this view while its list is empty, for example when both replies are
        // empty or both requests fail.
        emptyView.findViewById<TextView>(R.id.tv_empty).text = "未找到相关顾问"
        mAdapter.setEmptyView(emptyView)
        recyclerview.adapter = mAdapter
    }

    private fun initSearchTag() {
        // Null when nothing has been saved yet or after the clean view removed the key; the
        // history then starts empty.
        val data = AppMmkvManager.getInstance().getVal<Set<String>>(SEARCH_KEY)
        if(data!=null) {
            searchHistory.addAll(data)
        }
        tagAdapter = object : TagAdapter<String>(searchHistory){
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val view = LayoutInflater.from(this@FriendSearchActivity).inflate(R.layout.notice_adapter_tag_history, parent, false) as TextView
                view.text = t
                return view
            }
        }
        tagflowlayout.adapter = tagAdapter

        // A tag search fills the field and queries directly, without adding the keyword to the
        // history again.
        tagflowlayout.setOnTagClickListener(TagFlowLayout.OnTagClickListener { view, position, parent ->
            et_search.setText(searchHistory[position])
            handlerDatas(searchHistory[position])
            true
        })
    }

    fun onClick(v: View?) {
        // A null view yields a null id, so no branch matches and nothing happens.
        if(v?.id == R.id.iv_navigation) {
            finish()
        }else if(v?.id == R.id.tv_cancel) {
            // Cancel only clears the field and swaps back to the history panel; earlier results
            // stay in the adapter, hidden.
            et_search.setText(null)
            ll_search.visibility = View.VISIBLE
            recyclerview.visibility = View.GONE
            tagAdapter.notifyDataChanged()
        }else if(v?.id == R.id.tv_clean) {
            // Clean wipes both the stored set and the in-memory list, so the history stays empty
            // after a restart too.
            AppMmkvManager.getInstance().removeVal(SEARCH_KEY)
            searchHistory.clear()
            tagAdapter.notifyDataChanged()
        }
    }


    private fun handlerDatas(key: String) {
        ll_search.visibility = View.GONE
        recyclerview.visibility = View.VISIBLE
        // The list is cleared before both requests start, and each response appends its own header
        // and rows. The two calls run independently, so the order of the two sections depends on
        // which reply arrives first. Replies still pending for an earlier search are dropped.
        searches.clear()
        mAdapter.setList(listOf())
        handlerDataList(key)
        handlerStrangerList(key)
    }

    private fun handlerDataList(key: String) {
        // The request runs on the io scheduler and delivers on the main thread. doOnSubscribe puts
        // the subscription in searches so the next handlerDatas can cancel it, and life(this) ties
        // it to the activity lifecycle.
        DataRepository.instance
            .getFriends(key)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { searches.add(it) }
            .life(this)
            .subscribe(object : BaseObserver<FriendRes>() {
                override fun onSuccess(data: FriendRes) {
                    // A null or empty list adds nothing, not even its header, so a section appears
                    // only when it has rows.
                    if(!data.friend.isNullOrEmpty()) {
                        // Each row is tagged ITEM_SEARCH so the multi-type adapter renders it as a
                        // search result rather than as a header.
                        data.friend?.forEach { item -> item.itemType = FriendSearchAdapter.ITEM_SEARCH }
                        mAdapter.addData(FriendHeader("我的伙伴"))
                        mAdapter.addData(data.friend!!)
                    }
                }

                override fun onFail(e: Throwable) {
                    // A failure only shows a toast; the other request's section can still appear.
                    ToastUtils.showShortToast(e.message)
                }
            })
    }

    // Same pipeline as handlerDataList, but it queries getStrangerFriends and uses its own header
    // text.
    private fun handlerStrangerList(key: String) {
        DataRepository.instance
            .getStrangerFriends(key)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { searches.add(it) }
            .life(this)
            .subscribe(object : BaseObserver<FriendRes>() {
                override fun onSuccess(data: FriendRes) {
                    if(!data.friend.isNullOrEmpty()){
                        data.friend?.forEach { item -> item.itemType = FriendSearchAdapter.ITEM_SEARCH }
                        mAdapter.addData(FriendHeader("未加顾问"))
                        mAdapter.addData(data.friend!!)
                    }
                }

                override fun onFail(e: Throwable) {
                    ToastUtils.showShortToast(e.message)
                }
            })
    }

}

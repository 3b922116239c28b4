/*
 * Shows a searchable, filterable, paged list of gardens whose data comes from GardenListVM.
 * initView fills type from the intent before building the adapter, because GardenAdapter takes
 * type when it is constructed. Search, applying a filter and pull-to-refresh each empty the
 * adapter and then ask the view model to refresh. Incoming gardenData pages are appended, so the
 * adapter must be emptied first or old rows would stay. The tab bar (filtermenuview) and the
 * drop-down panel (filtermenulayout) are kept in step: hiding the panel clears the tab selection.
 */
package com.renbevo.wulaoutlet.main.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wula.basic.util.SoftInputUtil
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.adapter.GardenAdapter
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.common.widget.FilterMenuView
import com.renbevo.wulaoutlet.main.R
import com.renbevo.wulaoutlet.main.mvvm.GardenListVM
import com.renbevo.wulaoutlet.main.widget.FilterMenuLayout
import kotlinx.android.synthetic.main.main_activity_garden_list.*

class GardenListActivity : BaseMvvmActivity<GardenListVM>() {
    // Filled from the "type" intent extra by the ARouter syringe
    @JvmField
    var type: Int = 0
    
    // Created in initRecyclerView; the listeners set earlier only touch it inside callbacks, which
    // run after initView has finished.
    lateinit var mAdapter : GardenAdapter

    override fun getLayoutId(): Int {
        return R.layout.main_activity_garden_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must run before initRecyclerView, since the adapter reads type when it is built; without
        // it type stays 0.
        ARouter.getInstance().inject(this);

        initListener();
        initRefreshLayout()
        
        initRecyclerView()
    }

    private fun initListener() {
        iv_back.setOnClickListener {
            finish()
        }
        // Returns false for every action, so the action is never reported as handled.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                //隐藏键盘
                SoftInputUtil.hideSoftInput(v)
                //清空列表
                mAdapter.replaceData(emptyList())
                //进行搜索
                mViewModel.setSearchKey(et_search.text.toString())
                // The empty list before this matters because results arrive through gardenData and
                // are appended with addData.
                mViewModel.handlerRefresh()
            }
            false
        }
        et_search.addTextChangedListener(object : TextWatcher {
            // Any edit to the search text closes an open filter panel.
            override fun afterTextChanged(p0: Editable?) {
                hideFilter()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        // Unlike hideFilter, this clears the tab selection and hides the panel whether or not the
        // panel was showing.
        et_search.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if(hasFocus){
                    filtermenuview.clearMenuSelect()
                    filtermenulayout.visibility = View.GONE
                }
            }
        filtermenuview.setFilterClickListener(object : FilterMenuView.FilterClickListener{
            override fun onMenuClick(menuIndex: Int, isSelected: Boolean) {
                // A selected tab opens its matching panel and a deselected one hides it; the
                // keyboard is hidden in both cases.
                if(isSelected){
                    filtermenulayout.showMenuByIndex(menuIndex)
                }else{
                    filtermenulayout.visibility = View.GONE
                }
                SoftInputUtil.hideSoftInput(this@GardenListActivity)
            }
        })
        filtermenulayout.setFilterLayoutListener(object : FilterMenuLayout.FilterLayoutListener{
            // Keeps the tab bar in step when the panel closes by itself.
            override fun onGone(menuIndex: Int) {
                SoftInputUtil.hideSoftInput(this@GardenListActivity)
                filtermenuview.clearMenuSelect()
            }

            // Passes the chosen params to both the tab bar and the view model, and empties the
            // list first for the same append reason as search.
            override fun onApplyFilter(menuIndex: Int, params: MutableMap<String, String>) {
                filtermenuview.clearMenuSelect(menuIndex, params)
                mAdapter.replaceData(emptyList())
                mViewModel.handlerRefresh(params)
            }
        })
    }

    private fun hideFilter() {
        // Only acts when the panel is open, so typing with the panel closed leaves the tab
        // selection alone.
        if(filtermenulayout.visibility == View.VISIBLE){
            filtermenulayout.visibility = View.GONE
            filtermenuview.clearMenuSelect()
        }
    }

    private fun initRefreshLayout() {
        refreshlayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Does not clear the adapter, so the next page is appended below the current rows.
                mViewModel.handlerLoadmore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mAdapter.replaceData(emptyList())
                mViewModel.handlerRefresh()
            }
        })
    }

    private fun initRecyclerView() {
        mAdapter = GardenAdapter(type)
        // position indexes the adapter's current data, and gardenId is sent to the detail route as
        // "id".
        mAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            RouterUtils.getInstance().build("/main/garden/detail")
                .withInt("id", mAdapter.getItem(position).gardenId)
                .navigation()
        })

        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
    }

    override fun initObserve() {
        // A single signal ends both states, so both finish calls run whichever one was active.
        mViewModel.refreshData.observe(this, Observer {
            refreshlayout.finishRefresh()
            refreshlayout.finishLoadMore()
        })
        mViewModel.gardenData.observe(this, Observer {
            if(it == null) return@Observer
            // An empty page shows a toast and leaves the list as it is, so a load-more that
            // returns nothing keeps the earlier rows.
            if(it.isEmpty()){
                ToastUtils.showShortToast("暂无楼盘")
            }else{
                mAdapter.addData(it)
            }
        })
        mViewModel.districtList.observe(this, Observer {
            // District data only feeds the filter panel.
            filtermenulayout.setDistrictData(it)
        })
        // These requests are made after all observers are attached, and they start the first page
        // and the district list.
        mViewModel.handlerRefresh()
        mViewModel.handlerDistrictList()
    }
}

/*
 * Shows a paged, filterable customer list with a popup for adding customers and swipe actions for
 * marking customers invalid. Filter picks from FilterMergeView are written into TabCustomerVM
 * fields, and then a pull-to-refresh is started. The refresh clears the adapter and asks the view
 * model for fresh pages and totals. The LiveData observers append each page, stop the spinners,
 * show the summary line and fill the district picker. The adapter field is lateinit and is set in
 * initRecyclerview, so refresh callbacks and observers that touch it must only fire after initView
 * has run.
 */
package com.renbevo.wulaoutlet.customer.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.rxjava.rxlife.life
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renbevo.wula.basic.base.BaseMvvmFragment
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.dialog.CommonDialog
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.entity.DistrictEntity
import com.renbevo.wulaoutlet.common.field.CustomerGradeEnum
import com.renbevo.wulaoutlet.customer.R
import com.renbevo.wulaoutlet.customer.adapter.TabCustomerAdapter
import com.renbevo.wulaoutlet.customer.mvvm.TabCustomerVM
import com.renbevo.wulaoutlet.customer.widget.FilterMergeView
import com.renbevo.wulaoutlet.customer.widget.FilterMoreView
import com.renbevo.wulaoutlet.customer.widget.FilterMultiItemListener
import com.renbevo.wulaoutlet.customer.widget.FilterSignItemListener
import com.renbevo.wulaoutlet.customer.widget.FilterTablayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class TabCustomerFragment : BaseMvvmFragment<TabCustomerVM>(), View.OnClickListener {

    /**
     * Built the first time the add button is tapped while a context exists, then reused for every
     * later tap; while it is null and the context is missing, a tap does nothing.
     */
    private var customerPopup: QMUIPopup? = null

    /**
     * Assigned only in initRecyclerview; the refresh listener and the customerData observer both
     * dereference it, so they must not fire before that.
     */
    lateinit var mAdpater: TabCustomerAdapter
    override fun getLayoutId(): Int {
        return R.layout.customer_fragment_tab_customer
    }

    /**
     * The refresh listener is registered before the adapter exists, which is fine because the
     * listener runs only when a refresh actually happens.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        initRefreshLayout()
        initRecyclerview()
        initFilterListener()

        requireView().findViewById<ImageView>(R.id.iv_customer_add).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_customer_search).setOnClickListener(this)
    }

    /**
     * Every filter callback follows the same order: store the choice in the view model, close the
     * dropdown, then call autoRefresh. The refresh then rebuilds the list with the new criteria.
     */
    private fun initFilterListener() {
        requireView().findViewById<FilterMergeView>(R.id.mergeview).setListener(object : FilterMergeView.OnHideListener {
            // Closing the dropdown any other way clears the tab highlight, so no tab stays marked
            // as open.
            override fun onHide() {
                requireView().findViewById<FilterTablayout>(R.id.filtertablayout).clearAllSelect()
            }
        })
        requireView().findViewById<FilterMergeView>(R.id.mergeview).setChannelListener(object : FilterSignItemListener {
            override fun onSelectItem(position: Int) {
                mViewModel.changeChannel(position)
                requireView().findViewById<FilterMergeView>(R.id.mergeview).hideAllView()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshlayout).autoRefresh()
            }
        })
        requireView().findViewById<FilterMergeView>(R.id.mergeview).setGradeListener(object : FilterSignItemListener {
            override fun onSelectItem(position: Int) {
                // Position -1 means no grade is chosen and sends null; any other position is
                // shifted by one, so position 0 becomes grade 1.
                mViewModel.grade = if(position == -1)null else position + 1
                requireView().findViewById<FilterMergeView>(R.id.mergeview).hideAllView()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshlayout).autoRefresh()
            }
        })
        requireView().findViewById<FilterMergeView>(R.id.mergeview).setDistrictListener(object : FilterMultiItemListener {
            override fun onSelectItem(districtEntity: DistrictEntity?) {
                // A null pick clears the district filter; otherwise only the entity's coId is
                // kept.
                if (districtEntity != null) {
                    mViewModel.selectDistricts = districtEntity.coId
                } else {
                    mViewModel.selectDistricts = null
                }
                requireView().findViewById<FilterMergeView>(R.id.mergeview).hideAllView()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshlayout).autoRefresh()
            }
        })
        requireView().findViewById<FilterMergeView>(R.id.mergeview).setMoreListener(object : FilterMoreView.MoreListener {
            override fun onMore(
                useStatus: Int,
                budgetMoneyMin: String?,
                budgetMoneyMax: String?,
                budgetAreaMin: String?,
                budgetAreaMax: String?,
                roomType: Int,
                purpose: Int
            ) {
                // A status of zero or below, or a room type or purpose of zero, is stored as null
                // so the filter is left out. The budget bounds pass through as given, including
                // null.
                mViewModel.acTypeStatus = if(useStatus <= 0) null else useStatus
                mViewModel.budgetMoneyMin = budgetMoneyMin
                mViewModel.budgetMoneyMax = budgetMoneyMax
                mViewModel.budgetAreaMin = budgetAreaMin
                mViewModel.budgetAreaMax = budgetAreaMax
                mViewModel.roomType = if(roomType == 0) null else roomType
                mViewModel.purpose = if(purpose == 0) null else purpose

                requireView().findViewById<FilterMergeView>(R.id.mergeview).hideAllView()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshlayout).autoRefresh()
            }
        })
        requireView().findViewById<FilterMergeView>(R.id.mergeview).setSortListener(object : FilterSignItemListener {
            override fun onSelectItem(position: Int) {
                // Sort positions are shifted by one, so the first option sends 1.
                mViewModel.orderSort = position + 1

                requireView().findViewById<FilterMergeView>(R.id.mergeview).hideAllView()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshlayout).autoRefresh()
            }
        })

        requireView().findViewById<FilterTablayout>(R.id.filtertablayout).setListener(object :
            FilterTablayout.OnFilterTabClickListener {
            override fun onTabClick(v: View, index: Int) {
                // Opening the district tab fetches districts again if none are loaded yet, for
                // example when the first call in initData produced nothing.
                if (index == FilterTablayout.DISTRICT) {
                    val districts = mViewModel.districtData.value
                    if (districts.isNullOrEmpty()) {
                        mViewModel.handlerDistrictList()
                    }
                }
                requireView().findViewById<FilterMergeView>(R.id.mergeview).showViewByPosition(index)
            }
        })
    }

    private fun initRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshlayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mViewModel.handlerLoadMore()
            }

            // The adapter is cleared first because the customerData observer only appends. Without
            // the clear, the first page of a refresh would be added after the old rows. The total
            // counts are reloaded on each refresh as well.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mAdpater.replaceData(listOf())
                mViewModel.handlerRefresh()

                mViewModel.handlerCustomerTotal()
            }
        })
    }

    private fun initRecyclerview() {
        requireView().findViewById<RecyclerView>(R.id.recyclerview).apply {
            mAdpater = TabCustomerAdapter()
            // Only these two child views report clicks: the row body opens or prompts, and the
            // swipe button starts invalidation.
            mAdpater.addChildClickViewIds(R.id.iv_swipe_right, R.id.content)
            mAdpater.setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    if (view.id == R.id.content) {
                        val customer = mAdpater.getItem(position)
                        // Invalid customers do not open the detail screen; they get the follow-up
                        // prompt instead.
                        if (customer.isInvalid()) {
                            showDialogWhenCustomerUnFollow(customer)
                        } else {
                            startActivity(
                                Intent(
                                    context,
                                    CustomerDetailActivity::class.java
                                ).apply { putExtra("customer", customer) })
                        }
                    } else if (view.id == R.id.iv_swipe_right) {
                        val customer = mAdpater.getItem(position)
                        // Entrust customers always get a confirmation dialog, whatever their
                        // grade.
                        if (customer.isEntrustCustomer()) {
                            CommonDialog.Build(context).setMessage("是否要将委托客户确认无效?\n无效后客户将无法继续跟进")
                                .setLeftButtonText(
                                    "确定",
                                    object : CommonDialog.CommonDialogClickListener {
                                        override fun onClick(dialog: CommonDialog, view: View) {
                                            dialog.dismiss()
                                            // The adapter position captured at click time is
                                            // passed on so the row can be removed once the server
                                            // call succeeds.
                                            handlerInvalidCustomer(customer.czCode, position)
                                        }
                                    }).setRightButtonText("在想想", null).show()
                        } else {
                            // A customer whose grade is high gets only an informational dialog
                            // with no action, so it cannot be invalidated from here. Other
                            // customers get the same confirmation dialog as the entrust case.
                            if (CustomerGradeEnum.isHigh(customer.grade)) {
                                CommonDialog.Build(context).setMessage("您的客户意向度偏高,请确认客户信息")
                                    .setRightButtonText("确定", null).show()
                            } else {
                                CommonDialog.Build(context)
                                    .setMessage("是否要将该客户确认无效?")
                                    .setLeftButtonText("确定",
                                        object : CommonDialog.CommonDialogClickListener {
                                            override fun onClick(dialog: CommonDialog, view: View) {
                                                dialog.dismiss()
                                                handlerInvalidCustomer(customer.czCode, position)
                                            }
                                        }).setRightButtonText("在想想", null).show()
                            }
                        }
                    }
                }
            })
            layoutManager = LinearLayoutManager(context)
            adapter = mAdpater
        }
    }

    override fun initObserve() {
        // One emission ends both the refresh and the load-more animation, so it serves either kind
        // of request.
        mViewModel.refreshData.observe(this, Observer {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshlayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshlayout).finishLoadMore()
        })
        mViewModel.customerData.observe(this, Observer {
            // Each emission is appended, which makes paging work and depends on onRefresh having
            // cleared the list.
            mAdpater.addData(it)
        })
        mViewModel.customerTotalData.observe(this, Observer {
            // The summary line is shown only when at least one count is positive, and hidden with
            // both at zero.
            if (it.totalNum > 0 || it.unFollowNum > 0) {
                requireView().findViewById<TextView>(R.id.tv_customer_total).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_customer_total).text = "您目前有${it.totalNum} 个客户，有${it.unFollowNum}个客户待跟进"
            } else {
                requireView().findViewById<TextView>(R.id.tv_customer_total).visibility = View.GONE
            }
        })
        mViewModel.districtData.observe(this, Observer {
            // The picker is filled only once. Later emissions, such as the fetch repeated by the
            // tab click, are ignored once it has data.
            if (!requireView().findViewById<FilterMergeView>(R.id.mergeview).districtView.hasData()) {
                requireView().findViewById<FilterMergeView>(R.id.mergeview).districtView.setData(it)
            }
        })
    }

    override fun initData() {
        // autoRefresh runs the onRefresh listener, so this one call loads the first page and the
        // totals. Districts are requested separately so the picker can be filled early.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshlayout).autoRefresh()
        mViewModel.handlerDistrictList()
    }

    override fun onClick(v: View?) {
        // A null view is ignored, and ids other than the two below do nothing.
        v?.let {
            when (it.id) {
                R.id.iv_customer_add -> {
                    showPopups(it)
                }
                R.id.tv_customer_search -> {
                    startActivity(Intent(context, CustomerSearchActivity::class.java))
                }
            }
        }
    }

    /**
     * 客户未跟进时的提示弹框，确定后跳转到填写跟进页面
     */
    fun showDialogWhenCustomerUnFollow(customer: CustomerEntity) {
        // Confirming opens the follow-up screen with the same customer extra that the detail
        // screen gets.
        CommonDialog.Build(context).setMessage("客户还未跟进, 请先填写跟进~")
            .setRightButtonText("确定", object : CommonDialog.CommonDialogClickListener {
                override fun onClick(dialog: CommonDialog, view: View) {
                    dialog.dismiss()
                    val intent = Intent(context, CustomerTrackActivity::class.java)
                    intent.putExtra("customer", customer)
                    startActivity(intent)
                }
            }).show()
    }

    private fun showPopups(v: View) {
        // The null check on context uses the nullable getter before requireContext is called,
        // which would throw without a host.
        if (customerPopup == null && context != null) {
            val listItems = listOf("报备客户", "添加客户")
            val listPopupAdapter =
                ArrayAdapter(
                    requireContext(),
                    R.layout.customer_simple_list_item,
                    listItems
                )
            val onPopupListClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Position 0 opens the report screen and position 1 opens the add screen; both
                    // close the popup afterwards.
                    if (position == 0) {
                        startActivity(Intent(context, CustomerReportActivity::class.java))
                    } else if (position == 1) {
                        startActivity(Intent(context, CustomerAddEditActivity::class.java))
                    }
                    customerPopup?.dismiss()
                }
            }
            // The popup list has a fixed size in dp, prefers to open below the anchor, and keeps a
            // 10dp margin from the screen edges.
            customerPopup = QMUIPopups.listPopup(context,
                QMUIDisplayHelper.dp2px(context, 116),
                QMUIDisplayHelper.dp2px(context, 110),
                listPopupAdapter,
                onPopupListClickListener)
                .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
                .preferredDirection(QMUIPopup.DIRECTION_BOTTOM)
                .shadow(true)
                .edgeProtection(QMUIDisplayHelper.dp2px(context, 10))
                .offsetYIfBottom(QMUIDisplayHelper.dp2px(context, 5))
                .show(v)
        } else {
            // Later taps show the cached popup again at the new anchor instead of building a new
            // one.
            customerPopup?.show(v)
        }
    }

    /**
     * Marks one customer invalid on the server, with 1 passed as the second argument, and removes
     * the row only when the call succeeds.
     */
    fun handlerInvalidCustomer(czCode: String, position: Int) {
        // Paired with the doFinally below, which hides the indicator on success, failure or
        // disposal.
        showProgress()
        // exceptionTransformer is applied before the scheduler and lifecycle operators, so its
        // mapping of errors is what onFail receives.
        DataRepository.instance.invalidCustomer(czCode, 1)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally(object : Action {
                override fun run() {
                    hideProgress()
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .life(this)
            .subscribe(object : BaseObserver<BaseResult<Any>>() {
                override fun onSuccess(data: BaseResult<Any>) {
                    // The server's message is shown as it comes back, and the row at the stored
                    // position is removed from the adapter.
                    ToastUtils.showShortToast(data.msg)
                    mAdpater.removeAt(position)
                }

                override fun onFail(e: Throwable?) {
                    // On failure the list is left unchanged and only the error message, which may
                    // be null, is shown.
                    ToastUtils.showShortToast(e?.message)
                }
            })
    }
}

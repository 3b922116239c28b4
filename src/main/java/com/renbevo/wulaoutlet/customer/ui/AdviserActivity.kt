/*
 * Shows one adviser's profile, selected by the uaId intent extra, with two tabbed lists
 * (recommended customers and closed deals) that share a single RecyclerView. initView wires the
 * views, then, only when uaId is positive, fires three independent requests whose results arrive
 * on the main thread and fill their own views. Each adapter is created once and swapped into the
 * list when its tab is selected, and every tab selection refetches that tab's data. The adviser
 * field stays null until the profile loads, so the call, add-friend and operation-log actions do
 * nothing before then. Every request is bound to this activity's lifecycle through life(this).
 */
package com.renbevo.wulaoutlet.customer.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.rxjava.rxlife.life
import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.getCallIntent
import com.renbevo.wula.basic.util.SpanUtils
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wula.basic.util.Utils
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.AdviserUserRes
import com.renbevo.wulaoutlet.common.entity.CustomerBiz
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.entity.OrderBiz
import com.renbevo.wulaoutlet.common.entity.OrderEntity
import com.renbevo.wulaoutlet.common.field.OrderEnums
import com.renbevo.wulaoutlet.common.image.loadCircleImage
import com.renbevo.wulaoutlet.customer.R
import com.renbevo.wulaoutlet.customer.adapter.AdviderCustomerAdapter
import com.renbevo.wulaoutlet.customer.adapter.AdviderOrderAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.customer_activity_adviser.*

class AdviserActivity : BaseActivity() {

    // Defaults to 0 when the extra is missing; initView loads data only for values above 0, so 0
    // leaves the page unfilled.
    private val uaId by lazy { intent.getIntExtra("uaId", 0) }
    // Resolved once on first use and applied to the value part of every label span built in
    // initAdviserInfo.
    private val textPrimaryColor by lazy { ContextCompat.getColor(Utils.getContext(), R.color.txtAppDark) }
    // Set only by initAdviserInfo; each click handler goes through adviser?.let, so taps before
    // the profile arrives are ignored.
    private var adviser: AdviserUserRes? = null
    private var customerList: List<CustomerEntity>? = null
    // Holds the latest fetched orders and is replaced whenever a fetch succeeds.
    private var orderList: ArrayList<OrderEntity>? = null
    // Built lazily by the getters below, so the same instance, with its items and click listener,
    // survives tab switches.
    private var customerAdapter: AdviderCustomerAdapter? = null
    private var orderAdapter: AdviderOrderAdapter? = null

    override fun getLayoutId(): Int = R.layout.customer_activity_adviser

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        initRecyclerView()
        initTablayout()
        // Dials the full mobile from the loaded profile, not the masked number shown in tv_mobile.
        findViewById<ImageView>(R.id.iv_mobile).setOnClickListener {
            adviser?.let {
                startActivity(it.mobile.getCallIntent())
            }
        }
        findViewById<Button>(R.id.btn_add).setOnClickListener {
            adviser?.let {
                handlerAddFriend(it.mobile)
            }
        }

        // The three requests run concurrently and may finish in any order; none depends on
        // another's result.
        if (uaId > 0) {
            handlerUserInfo()
            handlerCustomerList()
            handlerOrderList()
        }
    }

    private fun initTopbar() {
        topbar.setTitle("顾问详情")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightTextButton("操作日志", R.id.topbar_right_button_id).setOnClickListener {
            // Forwards the friend history from the loaded profile to the log screen.
            adviser?.let { it ->
                val intent = Intent(this, AdviserOperateActivity::class.java)
                    .putParcelableArrayListExtra("list", it.friendHistoryArr)
                startActivity(intent)
            }
        }
    }

    private fun initRecyclerView() {
        with(recyclerview) {
            layoutManager = LinearLayoutManager(this@AdviserActivity)
            isNestedScrollingEnabled = false
            adapter = getCustomerAdapter()
        }
    }

    private fun initTablayout() {
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Position 0 shows customers and any other position shows orders; the adapter swap
            // happens before the refetch, so the last loaded items show until new data arrives.
            // Reselecting the current tab triggers nothing.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.position == 0) {
                    recyclerview.adapter = getCustomerAdapter()
                    handlerCustomerList()
                } else {
                    recyclerview.adapter = getOrderAdapter()
                    handlerOrderList()
                }
            }
        })
    }

    private fun getOrderAdapter(): AdviderOrderAdapter {
        if (orderAdapter == null) {
            orderAdapter = AdviderOrderAdapter()
        }
        // The field is non-null once the check above runs, so the assertion holds on every call.
        return orderAdapter!!
    }

    private fun getCustomerAdapter(): AdviderCustomerAdapter {
        if (customerAdapter == null) {
            customerAdapter = AdviderCustomerAdapter()
            // Registered only when the adapter is first created; the clicked item is passed to
            // CustomerDetailActivity under the "customer" key.
            customerAdapter!!.setOnItemClickListener { _, _, position ->
                val intent = Intent(this, CustomerDetailActivity::class.java)
                    .putExtra("customer", customerAdapter!!.getItem(position))
                startActivity(intent)
            }
        }
        return customerAdapter!!
    }

    private fun initAdviserInfo(data: AdviserUserRes) {
        // Assigned before any view is touched, so the click handlers can use the profile from this
        // point on.
        adviser = data
        sv_content.visibility = View.VISIBLE
        iv_header.loadCircleImage(this, data.imgFace)
        tv_name.text = data.realName
        tv_sex.text = data.sexTitle
        tv_mobile.text = data.mobileSensitive
        SpanUtils.with(tv_city).append("所在城市：")
            .append(data.cityText).setForegroundColor(textPrimaryColor).create()
        // If neither identity flag is set, tv_resource and tv_organ keep whatever the layout gave
        // them.
        if (data.isIdentityGardenWork) {
            tv_resource.text = "案场经纪人"
            tv_resource.setTextAppearance(this, R.style.TextTagNormalStyle)
            SpanUtils.with(tv_organ).append("所在案场：")
                .append(data.companyGardenTxt).setForegroundColor(textPrimaryColor).create()
        } else if (data.isIdentityAgency) {
            tv_resource.text = "机构中介"
            tv_resource.setTextAppearance(this, R.style.TextTagGreenLightStyle)
            SpanUtils.with(tv_organ).append("所在机构：")
                .append(data.company).setForegroundColor(textPrimaryColor).create()
        }
        UserLiveData.getInstance().isUserLogin()
        // These three rows are made visible here and never hidden again by this activity.
        if (data.isRenbevo()) {
            tv_worker_state.visibility = View.VISIBLE
            SpanUtils.with(tv_worker_state).append("同策员工：")
                .append(data.workState).setForegroundColor(textPrimaryColor).create()
            tv_worker_number.visibility = View.VISIBLE
            SpanUtils.with(tv_worker_number).append("同策员工工号：")
                .append(data.renbevoCode).setForegroundColor(textPrimaryColor).create()
            tv_worker_company.visibility = View.VISIBLE
            SpanUtils.with(tv_worker_company).append("分公司名称：")
                .append(data.brName).setForegroundColor(textPrimaryColor).create()
        }
        // The add button is hidden when the adviser is already a friend.
        if (data.isFriend) {
            btn_add.visibility = View.GONE
        } else {
            btn_add.visibility = View.VISIBLE
        }
    }

    private fun handlerUserInfo() {
        // The progress indicator is hidden in doFinally, which runs after success, failure or
        // disposal alike.
        showProgress()
        DataRepository.instance.getAdviserUserInfo(uaId)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally { hideProgress() }
            .observeOn(AndroidSchedulers.mainThread())
            .life(this)
            .subscribe(object : BaseObserver<AdviserUserRes>() {
                override fun onSuccess(data: AdviserUserRes) {
                    sv_content.visibility = View.VISIBLE
                    initAdviserInfo(data)
                }

                override fun onFail(e: Throwable) {
                    ToastUtils.showShortToast(e.message)
                }
            })
    }

    private fun handlerCustomerList() {
        // Only the leading 0, uaId and the trailing 500 are set; every other filter is passed as
        // null.
        DataRepository.instance.getCustomerList(0, null, null, null, null, null, null, null, null, null, null,
            null, null, null, uaId, null, 500)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .life(this)
            .subscribe(object : BaseObserver<CustomerBiz>() {
                override fun onSuccess(data: CustomerBiz) {
                    customerList = data.data
                    getCustomerAdapter().setList(customerList)
                    // The tab count comes from totalNum in the response, not from the size of the
                    // list handed to the adapter, so the two can differ.
                    tablayout.getTabAt(0)?.text = "推荐客户(${data.totalNum})"
                }

                override fun onFail(e: Throwable) {
                    ToastUtils.showShortToast(e.message)
                }
            })
    }

    private fun handlerOrderList() {
        // Filters by uaId and the order states from OrderEnums.getOrderFullDeal(), with 0 and 500
        // as the trailing arguments.
        DataRepository.instance.getOrderList(null, null, null, null, uaId, OrderEnums.getOrderFullDeal(), 0, 500)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .life(this)
            .subscribe(object : BaseObserver<OrderBiz>() {
                override fun onSuccess(dataBiz: OrderBiz) {
                    orderList = dataBiz.data
                    getOrderAdapter().setList(orderList)
                    // As with the customer tab, the shown count is totalNum rather than the number
                    // of rows loaded.
                    tablayout.getTabAt(1)?.text = "成交客户(${dataBiz.totalNum})"
                }

                override fun onFail(e: Throwable) {
                    ToastUtils.showShortToast(e.message)
                }
            })
    }

    // Sends a friend request for the adviser's full mobile number; on success the button is hidden
    // so the same request is not sent twice from this screen.
    private fun handlerAddFriend(mobile: String) {
        DataRepository.instance.addFriend(mobile)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally { hideProgress() }
            .observeOn(AndroidSchedulers.mainThread())
            .life(this)
            .subscribe(object : BaseObserver<BaseResult<Any>>() {
                override fun onSuccess(data: BaseResult<Any>) {
                    btn_add.visibility = View.GONE
                    ToastUtils.showShortToast("添加成功")
                    // The caller receives uaId and mobile with RESULT_OK; the activity is not
                    // finished here, so the result arrives only when the user leaves.
                    val intent = Intent().putExtra("uaId", uaId)
                        .putExtra("mobile", mobile)
                    setResult(Activity.RESULT_OK, intent)
                }

                override fun onFail(e: Throwable) {
                    ToastUtils.showShortToast(e.message)
                }
            })
    }
}

/*
 * Shows one customer's detail page: it first paints the header from the customer passed in the
 * launching intent, then asks CustomerDetailVM for fresh detail and the order list, both keyed by
 * czCode, and repaints as each LiveData emits. LoadSir wraps the scroll content so the view
 * model's state ints swap between loading, error and content views, and its retry calls back into
 * initData. The edit and schedule screens are started for results with request codes 16 and 32;
 * onActivityResult either refetches the detail or takes the returned customer directly. All clicks
 * go through one onClick that ignores taps while no customer is held.
 */
package com.renbevo.wulaoutlet.customer.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.Convertor
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.renbevo.wula.basic.base.BaseMvvmStateActivity
import com.renbevo.wula.basic.base.BaseStateViewModel
import com.renbevo.wula.basic.util.getCallIntent
import com.renbevo.wulaoutlet.common.dialog.CommonDialog
import com.renbevo.wulaoutlet.common.dialog.ScheduleCallDialog
import com.renbevo.wulaoutlet.common.entity.CustomerEntity
import com.renbevo.wulaoutlet.common.entity.OrderEntity
import com.renbevo.wulaoutlet.common.image.loadCircleImage
import com.renbevo.wulaoutlet.common.loadsir.LoadsirErrorCallback
import com.renbevo.wulaoutlet.common.loadsir.LoadsirLoadingCallback
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.customer.R
import com.renbevo.wulaoutlet.customer.adapter.BannerOrderAdapter
import com.renbevo.wulaoutlet.customer.adapter.BannerOrderViewHolder
import com.renbevo.wulaoutlet.customer.adapter.CustomerFollowAdpater
import com.renbevo.wulaoutlet.customer.mvvm.CustomerDetailVM
import com.zhpan.bannerview.BannerViewPager

import kotlinx.android.synthetic.main.customer_activity_detail.*

class CustomerDetailActivity : BaseMvvmStateActivity<CustomerDetailVM>(), View.OnClickListener {
    private lateinit var bannerview: BannerViewPager<OrderEntity, BannerOrderViewHolder>
    private lateinit var followAdapter: CustomerFollowAdpater
    // Starts as the intent copy; it is later replaced by each customerData emission and by a
    // customer returned with request code 32.
    var customer: CustomerEntity? = null

    override fun getLayoutId(): Int {
        return R.layout.customer_activity_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Read before the init calls so initCustomerBaseInfo can fill the header straight away; if
        // the extra is absent, customer stays null, the header stays blank and initData sends no
        // request.
        customer = intent.getParcelableExtra("customer")
        initTopbar()
        initTopbarRightMenu()
        initListener()
        initBannerView()
        initRecyclerView()
        initCustomerBaseInfo()
    }

    // The Convertor maps the view model's state ints to LoadSir callbacks, and any unknown state
    // falls back to SuccessCallback, so the content is shown.
    override fun registerLoadSir(): LoadService<Int> {
        return LoadSir.getDefault().register(
            findViewById<NestedScrollView>(R.id.loadsir_content),
            Callback.OnReloadListener {
                // Retry re-runs initData, which requests both the detail and the order list again.
                initData()
            },
            Convertor<Int> { state ->
                when (state) {
                    BaseStateViewModel.STATE_LOADING -> LoadsirLoadingCallback::class.java
                    BaseStateViewModel.STATE_ERROR -> LoadsirErrorCallback::class.java
                    BaseStateViewModel.STATE_SUCCESS -> SuccessCallback::class.java
                    else -> SuccessCallback::class.java
                }
            }
        )
    }

    private fun initTopbar() {
        topbar.setTitle(R.string.customer_title_detail)
        topbar.addLeftBackImageButton().setOnClickListener(View.OnClickListener {
            finish()
        })
    }

    private fun initTopbarRightMenu() {
        topbar.addRightTextButton("编辑", R.id.topbar_right_button_id)
            .setOnClickListener(View.OnClickListener {
                val intent = Intent(this, CustomerAddEditActivity::class.java)
                intent.putExtra("customer", customer)
                // Request code 16 is matched in onActivityResult, which refetches the detail on
                // RESULT_OK instead of reading anything back from the result intent.
                startActivityForResult(intent, 16)
            })
    }

    private fun initRecyclerView() {
        followAdapter = CustomerFollowAdpater()
        recyclerview.layoutManager = LinearLayoutManager(this)
        // Nested scrolling is off so the list scrolls with the surrounding NestedScrollView rather
        // than on its own.
        recyclerview.isNestedScrollingEnabled = false
        recyclerview.adapter = followAdapter
    }

    private fun initListener() {
        tv_appoint_more.setOnClickListener(this)
        ll_demand.setOnClickListener(this)
        tv_report_record.setOnClickListener(this)
        tv_report.setOnClickListener(this)
        btn_push.setOnClickListener(this)
        btn_contact.setOnClickListener(this)
        iv_mobile.setOnClickListener(this)
        rl_butler.setOnClickListener(this)
    }

    override fun initObserve() {
        // The loaded detail replaces the intent copy (header too, e.g. after an edit), and the
        // bottom bar appears only once the data has arrived.
        mViewModel.customerData.observe(this, Observer {
            customer = it
            ll_bottom.visibility = View.VISIBLE
            initCustomerBaseInfo()
            initCustomerInfo()
        })
        mViewModel.orderData.observe(this, Observer {
            // A null or empty list hides the whole report section; with three orders, for example,
            // the title reads 报备记录(3) and the banner shows three pages.
            if (it != null && it.isNotEmpty()) {
                layout_report.visibility = View.VISIBLE
                tv_report_title.text = "报备记录(${it.size})"
                bannerview.refreshData(it)
            } else {
                layout_report.visibility = View.GONE
            }
        })
        // The dialog's only button dismisses it and closes this screen, so a failed detail load
        // leaves the page.
        mViewModel.customerErrorData.observe(this, Observer<String> { err ->
            CommonDialog.Build(this)
                .setMessage(err)
                .setLeftButtonText("确定", object : CommonDialog.CommonDialogClickListener {
                    override fun onClick(dialog: CommonDialog, view: View?) {
                        dialog.dismiss()
                        finish()
                    }
                })
                .show()
        })
        // The loading state is set before initData issues the requests, so the first thing shown
        // is the loading view.
        mViewModel.showStateView(BaseStateViewModel.STATE_LOADING)
        initData()
    }

    private fun initData() {
        // Without a czCode no request is sent, and nothing here moves the page out of the loading
        // state set just before.
        customer?.czCode?.let {
            mViewModel.handlerCustomerDetail(it)
            mViewModel.handlerOrderList(it)
        }
    }

    override fun onClick(v: View?) {
        // Every button is ignored while customer is null.
        customer ?: return
        when (v?.id) {
            R.id.tv_appoint_more -> {
                val intent = Intent(this, CustomerScheduleActivity::class.java)
                intent.putExtra("customer", customer)
                startActivityForResult(intent, 32)
            }
            R.id.ll_demand -> {

            }
            R.id.tv_report_record -> {
                // A null value means the list has not arrived and the tap does nothing; an empty
                // list still opens the order screen.
                if (mViewModel.orderData.value != null) {
                    val intent = Intent(this, CustomerOrderActivity::class.java)
                    intent.putParcelableArrayListExtra("order_list", mViewModel.orderData.value)
                    startActivity(intent)
                }
            }
            R.id.tv_report -> {
                val intent = Intent(this, CustomerReportActivity::class.java)
                intent.putExtra("customer", customer)
                startActivity(intent)
            }
            R.id.btn_push -> {
                RouterUtils.getInstance()
                    .build("/main/garden/push")
                    .withParcelable("customer", customer)
                    .navigation()
            }
            R.id.btn_contact, R.id.iv_mobile -> {
                // The dial intent is started first and the schedule dialog is then shown on this
                // activity, so it is waiting when the user comes back; without a mobile number
                // neither happens.
                customer?.czMobile?.let {
                    startActivity(it.getCallIntent())
                    showScheduleCallDialog()
                }
            }
            R.id.rl_butler -> {
                if (customer != null) {
                    startActivity(
                        Intent(this, AdviserActivity::class.java)
                            .putExtra("uaId", customer?.uaId)
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                16 -> {
                    // Refetching only calls the view model; the customerData observer then
                    // repaints both the header and the detail section.
                    customer?.czCode?.let {
                        mViewModel.handlerCustomerDetail(it)
                    }
                }
                32 -> {
                    // The returned customer replaces the field, but only initCustomerInfo runs, so
                    // the header fields are not repainted from it.
                    data?.getParcelableExtra<CustomerEntity>("customer")?.let {
                        customer = it
                        initCustomerInfo()
                    }
                }
            }
        }
    }

    private fun initBannerView() {
        bannerview = findViewById(R.id.bannerview)
        // Pages sit 16dp apart with no reveal width, and the indicator dots are 6dp apart in the
        // two banner colours.
        bannerview.setPageMargin(QMUIDisplayHelper.dp2px(this, 16))
            .setRevealWidth(0)
            .setIndicatorView(indicator_view)
            .setIndicatorSliderColor(
                ContextCompat.getColor(this,R.color.bannerDotColor),
                ContextCompat.getColor(this,R.color.bannerDotSelectColor)
            )
            .setIndicatorSliderGap(QMUIDisplayHelper.dp2px(this, 6))
            .setOnPageClickListener {
                // The clicked page index looks up the order in the banner's data and opens the
                // order detail route with that order's zroId.
                if (customer != null) {
                    RouterUtils.getInstance()
                        .build("/order/detail")
                        .withInt("id", bannerview.data[it].zroId)
                        .navigation()
                }
            }
            .setAdapter(BannerOrderAdapter())
            .create()
        // Called after create() so the banner runs without its default page transformer.
        bannerview.removeDefaultPageTransformer()

    }

    /**初始化客户基本信息及标签*/
    private fun initCustomerBaseInfo() {
        customer?.let {
            // The rob tag is only ever made visible here; this method never hides it.
            if (it.isEntrustCustomer()) {
                tv_tag_rob.visibility = View.VISIBLE
            }

            iv_face.loadCircleImage(this, it.imgface)
            tv_name.text = it.czName
            tv_mobile.text = it.czMobile
            // Empty sex and source texts hide their labels instead of leaving blank chips.
            if (TextUtils.isEmpty(it.sexText)) {
                tv_sex.visibility = View.GONE
            } else {
                tv_sex.visibility = View.VISIBLE
                tv_sex.text = it.sexText
            }
            if (TextUtils.isEmpty(it.sourceText)) {
                tv_tag.visibility = View.GONE
            } else {
                tv_tag.visibility = View.VISIBLE
                tv_tag.text = it.sourceText
            }
            initLevelView()
        }
    }

    private fun initCustomerInfo() {
        // The local copy of the field gives a non-null value for the rest of the method and
        // returns early when there is no customer.
        var customer = this.customer ?: return
        // A uaId of 0 leaves the referrer row untouched; otherwise it shows the referrer's name
        // and how many customers they have entrusted.
        if (customer.uaId != 0) {
            rl_butler.visibility = View.VISIBLE
            tv_butler.text = "推荐人：${customer.uaRealName}"
            tv_butler_count.text = "已委托 ${customer.uaRecNum} 位客户"
        }

        tv_customer_info.text = customer.getCustomerIntent()
        if (customer.remark.isNullOrEmpty()) {
            tvRemark.visibility = View.GONE
        } else {
            tvRemark.visibility = View.VISIBLE
            tvRemark.text = "备注：" + customer.remark
        }
        // A null schedule list leaves the adapter's previous items in place; a non-null one
        // replaces them wholesale.
        customer.schCustList?.let {
            followAdapter.replaceData(it)
        }
        val nextAssignsTime = customer.getNextAssignsTimeFormat()
        // An empty formatted release time hides the notice; otherwise the notice shows that time
        // followed by the warning text.
        if (!TextUtils.isEmpty(nextAssignsTime)) {
            tv_notice.visibility = View.VISIBLE
            tv_notice.text = "${nextAssignsTime}之后将释放该客户,请尽快跟进!"
        } else {
            tv_notice.visibility = View.GONE
        }
    }

    private fun initLevelView() {
        // Reads the field directly and is only called from initCustomerBaseInfo, after the
        // customer has been checked for null there.
        if (TextUtils.isEmpty(customer?.gradeText)) {
            tv_level.visibility = View.GONE
        } else {
            tv_level.visibility = View.VISIBLE
            tv_level.text = customer?.gradeText
        }
    }

    private fun showScheduleCallDialog() {
        ScheduleCallDialog(this)
            .setListener(object : ScheduleCallDialog.OnFollowListener {
                override fun onFollow(text: String?) {
                    // The dialog text is saved as a record through handlerAddCustomerRecord with
                    // the fixed type 13 and the customer's czCode; nothing is sent when customer
                    // is null.
                    customer?.run {
                        mViewModel.handlerAddCustomerRecord(13, czCode, text)
                    }
                }
            })
            .show()
    }
}

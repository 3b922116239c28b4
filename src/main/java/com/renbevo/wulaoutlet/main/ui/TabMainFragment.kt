/*
 * Drives a home tab that shows user details, a customer statistics header, the first schedule
 * reminder, a snapping banner strip with a slide indicator, and two lists of gardens. The list
 * adapters are filled with placeholders and all views are wired when the fragment sets up its
 * views. initObserve subscribes to the shared user LiveData and to each view-model stream, and
 * each stream repaints one part of the screen. initData, which pull-to-refresh also calls, asks
 * the view model to reload the page data, the banners and both garden lists.
 */
package com.renbevo.wulaoutlet.main.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.renbevo.wula.basic.base.BaseMvvmFragment
import com.renbevo.wula.basic.recyclerview.SmoothLinearLayoutManager
import com.renbevo.wula.basic.util.DateUtils
import com.renbevo.wula.basic.util.SpanUtils
import com.renbevo.wula.basic.util.Utils
import com.renbevo.wulaoutlet.common.adapter.GardenAdapter
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.entity.MainPageEntity
import com.renbevo.wulaoutlet.common.entity.ScheduleEntity
import com.renbevo.wulaoutlet.common.entity.UserInfoEntity
import com.renbevo.wulaoutlet.common.image.loadCircleImage
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.main.R
import com.renbevo.wulaoutlet.main.adapter.MainBannerAdapter
import com.renbevo.wulaoutlet.main.mvvm.TabMainVM
import kotlinx.android.synthetic.main.main_fragment_tab.*

class TabMainFragment : BaseMvvmFragment<TabMainVM>(), View.OnClickListener {

    // Both adapters are assigned in initRecyclerView. The observers in initObserve call
    // replaceData on them, so reading either one before that method has run throws.
    lateinit var pushAdapter: GardenAdapter
    lateinit var newAdapter: GardenAdapter
    // The banner adapter is nullable, so the banner observer reaches it through a safe call.
    var bannerAdapter: MainBannerAdapter? = null
    // Holds the status bar height from initStatusbarView, which becomes the toolbar's top padding.
    var statusbar: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_tab
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Paints any cached user at once. A null user leaves the avatar and name views untouched
        // until the user observer fires.
        initUserInfo(UserLiveData.getInstance().userInfo)

        initPageView()
        initRefreshlayout()
        initRecyclerView()
        initViewPager()
    }

    private fun initPageView() {
        initStatusbarView()
        // A default MainPageEntity fills the header with its default counts until mainPageData
        // delivers real ones.
        initHeaderText(MainPageEntity())
        initListener()
    }

    private fun initRefreshlayout() {
        // Each pull reruns all four loads. The spinner is stopped only in the mainGardenData
        // observer, so it keeps running until that list arrives.
        refreshlayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                initData()
            }

        })
    }

    private fun initViewPager() {
        bannerAdapter = MainBannerAdapter()
        recyclerview_banner.layoutManager = SmoothLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerview_banner.setHasFixedSize(true)
        recyclerview_banner.adapter = bannerAdapter
        // With the snap helper, a fling comes to rest with a single page aligned.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerview_banner)

        recyclerview_banner.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The position is read only once scrolling has settled. The first visible position
                // is then sent to the indicator as the current slide. It is
                // RecyclerView.NO_POSITION (-1) when nothing is shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    val index = manager.findFirstVisibleItemPosition()
                    indicatior.setSlideIndex(index)
                }
            }
        })

    }

    private fun initStatusbarView() {
        statusbar = ImmersionBar.getStatusBarHeight(this)
        // This padding pushes the toolbar content below the status bar.
        rl_toolbar.setPadding(0, statusbar, 0, 0)
    }

    override fun initObserve() {
        UserLiveData.getInstance().observe(this, Observer {
            initUserInfo(it)
        })
        //热门盘
        mViewModel.mainGardenData.observe(this, Observer {
            // The pushAdapter list replaces the five placeholders added in initRecyclerView.
            pushAdapter.replaceData(it)
            refreshlayout.finishRefresh()
        })

        //新增盘
        mViewModel.newGardenData.observe(this, Observer {
            newAdapter.replaceData(it)
        })

        mViewModel.bannerData.observe(this, Observer {
            bannerAdapter?.replaceData(it)
            // The indicator's slide count follows the banner list size, for example 4 banners give
            // 4 slides.
            indicatior.setSlideCount(it.size)
        })

        //主页数据
        mViewModel.mainPageData.observe(this, Observer {
            initHeaderText(it)
            initSchedule(it.schRemind)
        })
        // User info is requested only after every observer is registered, so its result has a
        // subscriber waiting.
        mViewModel.handlerUserInfo()
    }

    private fun initUserInfo(userinfo: UserInfoEntity?) {
        if (userinfo != null) {
            // When the fragment has no context, the image loads are skipped but both name views
            // are still set.
            val c = context
            if (c != null) {
                iv_face.loadCircleImage(c, userinfo.imgface)
                iv_face_2.loadCircleImage(c, userinfo.imgface)
            }
            tv_name.text = userinfo.uzName
            tv_name_2.text = userinfo.uzName
        }
    }

    override fun initData() {
        mViewModel.handlerMainData()
        mViewModel.handlerBannerData()
        mViewModel.handlerGardenMain()
        mViewModel.handlerGardenNews()

    }

    private fun initListener() {
        iv_qrcode.setOnClickListener(this)
        tv_my_schedule.setOnClickListener(this)
        iv_order.setOnClickListener(this)
        tv_garden_more.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view has a null id, which matches no branch, so nothing happens.
        when (v?.id) {
            R.id.iv_qrcode -> {
                RouterUtils.getInstance().build("/user/qrcode").navigation()
            }
            R.id.tv_my_schedule -> {
                RouterUtils.getInstance().build("/user/schedule").navigation()
            }
            R.id.iv_order -> {
                RouterUtils.getInstance().build("/order/main").navigation()
            }
            R.id.tv_garden_more -> {
                startActivity(Intent(context, GardenListActivity::class.java))
            }
        }
    }

    private fun initHeaderText(mainData: MainPageEntity) {
        // The new-customer count is shown as plain text. The other six counts go through
        // setTextSp.
        tv_customer_new.text = mainData.nCustNum.toString()
        setTextSp(tv_customer_count, "客户总量", mainData.custNum)
        setTextSp(tv_customer_follow, "跟进中", mainData.followNum)
        setTextSp(tv_customer_unfollow, "未跟进", mainData.unfollowNum)
        setTextSp(tv_customer_look, "带看", mainData.visitNum)
        setTextSp(tv_customer_deposit, "下定", mainData.payNum)
        setTextSp(tv_customer_sign, "成交", mainData.dealNum)
    }

    private fun initSchedule(schRemind: List<ScheduleEntity>?) {
        // Only the first reminder is shown; with a null or empty list the hint takes its place.
        if (!schRemind.isNullOrEmpty()) {
            val schedule = schRemind[0]
            // The same date style is used for input and output, so a parseable planTime comes out
            // in that same pattern.
            tv_schedule_time.text = DateUtils.StringToString(schedule.planTime, DateUtils.DateStyle.YYYY_MM_DD_HH_MM, DateUtils.DateStyle.YYYY_MM_DD_HH_MM)
            val spanUtils = SpanUtils()
            // The person name and the task type are joined by spaces. The description follows in
            // the primary colour only when it is non-empty.
            spanUtils.append(schedule.czName + " " + schedule.taskTypeText + " ")
            if (!schedule.describe.isNullOrEmpty()) {
                spanUtils.append(schedule.describe).setForegroundColor(ContextCompat.getColor(Utils.getContext(), R.color.colorPrimary))
            }
            tv_schedule_info.text = spanUtils.create()
            ll_schedule.visibility = View.VISIBLE
            tv_schedule_hint.visibility = View.GONE
        } else {
            ll_schedule.visibility = View.GONE
            tv_schedule_hint.visibility = View.VISIBLE
        }
    }


    private fun initRecyclerView() {
        pushAdapter = GardenAdapter(1)
        pushAdapter.setOnItemClickListener { adapter, view, position ->
            RouterUtils.getInstance().build("/main/garden/detail").withInt("id", pushAdapter.getItem(position).gardenId).navigation()

        }
        recyclerview_push.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerview_push.adapter = pushAdapter
        // Five empty GardenEntity items act as placeholders. Clicking one routes with that
        // entity's default gardenId.
        pushAdapter.addData(listOf(GardenEntity(), GardenEntity(), GardenEntity(), GardenEntity(), GardenEntity()))

        newAdapter = GardenAdapter(0)
        newAdapter.setOnItemClickListener { adapter, view, position ->
            RouterUtils.getInstance().build("/main/garden/detail").withInt("id", newAdapter.getItem(position).gardenId).navigation()
        }
        // This list uses the default vertical LinearLayoutManager, while the list above it scrolls
        // horizontally.
        recyclerview_new.layoutManager = LinearLayoutManager(context)
        recyclerview_new.adapter = newAdapter
        newAdapter.addData(listOf(GardenEntity(), GardenEntity(), GardenEntity(), GardenEntity(), GardenEntity()))

    }

    // The label is written on the first line and the count, bold, on the next. For example, ("成交",
    // 3) shows the label over a bold 3. Because the builder is bound to textView, create() writes
    // the result into that view.
    private fun setTextSp(textView: TextView, txt: String, count: Int) {
        SpanUtils.with(textView)
                .appendLine(txt)
                .append(count.toString()).setBold()
                .setFontSize(16, true)
                .create()
    }

}

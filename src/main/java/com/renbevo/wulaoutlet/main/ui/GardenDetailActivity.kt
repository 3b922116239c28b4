/*
 * Shows the detail page for one garden, whose integer id comes from the launching intent's "id"
 * extra. initObserve registers observers on the view model's LiveData and then asks it for the
 * garden detail, the comment list and the question list for that id. Each observer fills one
 * section of the page and makes it visible, so the sections appear as their data arrives. The
 * click listeners read the latest value of gardenObserver and do nothing while it is still null.
 * The page's loading, empty, error and success states are shown through LoadSir, which is driven
 * by integer codes.
 */
package com.renbevo.wulaoutlet.main.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.Convertor
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.qmuiteam.qmui.widget.QMUIWrapContentListView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.renbevo.wula.basic.adapter.CommonAdapter
import com.renbevo.wula.basic.adapter.CommonViewHolder
import com.renbevo.wula.basic.base.BaseMvvmStateActivity
import com.renbevo.wula.basic.util.MapUtils
import com.renbevo.wula.basic.util.getCallIntent
import com.renbevo.wula.basic.widget.TagGroupView
import com.renbevo.wulaoutlet.common.adapter.BannerImageAdapter
import com.renbevo.wulaoutlet.common.adapter.BannerImageViewHolder
import com.renbevo.wulaoutlet.common.adapter.GardenAdapter
import com.renbevo.wulaoutlet.common.adapter.IImageBridge
import com.renbevo.wulaoutlet.common.app.WebConstants
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.entity.CommentEntity
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.entity.GardenHouseEntity
import com.renbevo.wulaoutlet.common.entity.QuestionEntity
import com.renbevo.wulaoutlet.common.image.loadCircleImage
import com.renbevo.wulaoutlet.common.image.loadImage
import com.renbevo.wulaoutlet.common.image.loadRoundCornerImage
import com.renbevo.wulaoutlet.common.loadsir.LoadsirEmptyGardenCallback
import com.renbevo.wulaoutlet.common.loadsir.LoadsirErrorCallback
import com.renbevo.wulaoutlet.common.loadsir.LoadsirLoadingCallback
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.common.widget.FigureIndicatorView
import com.renbevo.wulaoutlet.main.R
import com.renbevo.wulaoutlet.main.adapter.GardenDynamicAdapter
import com.renbevo.wulaoutlet.main.adapter.GardenHouseAdapter
import com.renbevo.wulaoutlet.main.dialog.ImagePreviewDialog
import com.renbevo.wulaoutlet.main.mvvm.GardenDetailVM
import com.renbevo.wulaoutlet.provide.share.ShareManager
import com.umeng.socialize.UMShareAPI
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.utils.BannerUtils

/**
 * 小区详情
 */
class GardenDetailActivity : BaseMvvmStateActivity<GardenDetailVM>() {

    /**
     * Read lazily on first use, which happens in initObserve. If the extra is missing, the value
     * is 0, and that 0 is passed to all three requests.
     */
    private val gardenId: Int by lazy { intent.getIntExtra("id", 0) }

    /**
     * Nullable because it is built only when recommendations arrive. Each call to
     * initGardenRecommend replaces it with a new adapter.
     */
    private var recommendAdapter: GardenAdapter? = null
    /**
     * Assigned only by initDynamicAdapter, which runs only when the garden has a non-empty
     * saleList. Reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var dynamicAdapter: GardenDynamicAdapter
    /**
     * Assigned only by initHouseAdapter, which runs only when houseImgList is non-empty. The same
     * lateinit rule applies: reading it earlier throws.
     */
    private lateinit var gardenHouseAdapter: GardenHouseAdapter
    /**
     * Created on the first banner click and reused for every later click.
     */
    private var previewDialog: ImagePreviewDialog? = null
    /**
     * Set in initView. initGardenView calls refreshData on it, so initView must run before the
     * first garden is delivered.
     */
    private lateinit var mBannerview: BannerViewPager<IImageBridge, BannerImageViewHolder>

    override fun getLayoutId(): Int = R.layout.main_activity_garden_detail;

    override fun initStatusbar() {
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(com.renbevo.wula.basic.R.color.white)
                .init()
        // The status bar is transparent, so the toolbar is padded down by the status bar height.
        // This keeps its content from being drawn under the status bar.
        val height = ImmersionBar.getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.rl_toolbar).setPadding(0, height, 0, 0)
    }

    /**
     * The Convertor turns the status code into a LoadSir callback: 0 shows loading, 1 shows the
     * empty-garden page, 2 shows the error page and 3 shows the content. Any other value falls
     * back to loading; for example, a code of 7 shows the loading page.
     */
    override fun registerLoadSir(): LoadService<Int> {
        return LoadSir.getDefault().register(this, {

        }, Convertor {
            when (it) {
                0 -> LoadsirLoadingCallback::class.java
                1 -> LoadsirEmptyGardenCallback::class.java
                2 -> LoadsirErrorCallback::class.java
                3 -> SuccessCallback::class.java
                else -> LoadsirLoadingCallback::class.java
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The banner is configured once here. Its images are supplied later by initGardenView
        // through refreshData.
        mBannerview = findViewById(R.id.banner)
        mBannerview.setRevealWidth(0)
                .setIndicatorSlideMode(0)
                .setIndicatorVisibility(View.VISIBLE)
                .setIndicatorGravity(4)
                .setIndicatorView(FigureIndicatorView(this))
                .setOnPageClickListener {
                    // The click reports the banner's page index. getRealPosition turns it into an
                    // index within the data list, whose size is data.size, so the preview opens on
                    // the image that was tapped.
                    showPreviewDialog(BannerUtils.getRealPosition(false, it, mBannerview.data.size))
                }
                .setAdapter(BannerImageAdapter(BannerImageAdapter.TYPE_NORMAL))
                .create()



        // Tab 0 is selected before initListener attaches the tab listener, so this selection does
        // not trigger onTabSelected. tv_poi gets its first text from initGardenView instead.
        findViewById<TabLayout>(R.id.tablayout)
                .selectTab(findViewById<TabLayout>(R.id.tablayout).getTabAt(0))

        initListener()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the activity result on to the share SDK, so a share started from the toolbar
        // share button can complete its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }


    private fun initListener() {
        findViewById<ImageView>(R.id.ic_toolbar_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_toolbar_share).setOnClickListener {
            // The share link is built from the garden id and the current user's id. The garden's
            // name, share title and image URL are shared with it.
            mViewModel.gardenObserver.value?.let { garden ->
                ShareManager.doShare(this, garden.gardenName, garden.shareTitle,
                        WebConstants.getGardenUrl(garden.gardenId, UserLiveData.getInstance().userId), garden.imgUrl)
            }
        }
        findViewById<RelativeLayout>(R.id.rl_map).setOnClickListener {
            // The map launcher receives the garden's latitude and longitude converted to doubles.
            mViewModel.gardenObserver.value?.let { garden ->
                MapUtils.toBaiduMapOrGaodeMapNavi(this, garden.latitude.toDouble(), garden.longitude.toDouble())
            }
        }

        findViewById<QMUIRoundButton>(R.id.btn_comment).setOnClickListener {
            mViewModel.gardenObserver.value?.let { garden ->
                CommentAnswerSubmitActivity.startActivity(this, garden = garden)
            }
        }

        findViewById<TextView>(R.id.tv_comment_more).setOnClickListener {
            // Passes the comment list as it stands now, which may still be null, together with the
            // garden.
            mViewModel.gardenObserver.value?.let { garden ->
                CommentListActivity.start(this, mViewModel.commentListObserve.value, garden)
            }
        }

        findViewById<TextView>(R.id.tv_answer_more).setOnClickListener {
            // Sends the current question list, which may still be null, as a parcelable list extra
            // under "list".
            startActivity(Intent(this@GardenDetailActivity, QuestionListActivity::class.java)
                    .putParcelableArrayListExtra("list", mViewModel.questionListObserve.value))
        }


        findViewById<Button>(R.id.btn_contact).setOnClickListener {
            // Nothing happens when the garden has no gMobile or when getCallIntent returns null.
            mViewModel.gardenObserver.value?.let { garden ->
                garden.gMobile?.getCallIntent()?.let { startActivity(it) }
            }
        }

        findViewById<Button>(R.id.btn_report).setOnClickListener {
            mViewModel.gardenObserver.value?.let { garden ->
                RouterUtils.getInstance().build("/customer/report").withParcelable("garden", garden).navigation()
            }
        }

        findViewById<QMUIRoundButton>(R.id.btn_more).setOnClickListener {
            mViewModel.gardenObserver.value?.let { garden ->
                Intent(this, GardenInfoActivity::class.java).apply {
                    putExtra("garden", garden)
                    startActivity(this)
                }
            }
        }

        findViewById<TextView>(R.id.tv_dynamic_more).setOnClickListener {
            mViewModel.gardenObserver.value?.let { garden ->
                startActivity(Intent(this@GardenDetailActivity, GardenDynamicActivity::class.java).putExtra("garden", garden))
            }
        }

        findViewById<TextView>(R.id.tv_sale_more).setOnClickListener {
            mViewModel.gardenObserver.value?.let { garden ->
                Intent(this, GardenSellActivity::class.java).apply {
                    putExtra("garden", garden)
                    startActivity(this)
                }
            }
        }

        findViewById<TabLayout>(R.id.tablayout)
                .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    // Maps the tab position to one POI text: 0 traffic, 1 life, 2 education, 3
                    // recreation and 4 scenery. apply is inline, so the else branch returns from
                    // onTabSelected and leaves the text unchanged for a null tab or any other
                    // position. If no garden has arrived yet, the text becomes null.
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        findViewById<TextView>(R.id.tv_poi).apply {
                            val gardenEntity = mViewModel.gardenObserver.value
                            when (tab?.position) {
                                0 -> gardenEntity?.poiTraffic
                                1 -> gardenEntity?.poiLife
                                2 -> gardenEntity?.poiEducation
                                3 -> gardenEntity?.poiRecreation
                                4 -> gardenEntity?.poiScenery
                                else -> return
                            }.let { poi ->
                                text = poi
                            }
                        }
                    }
                })
    }

    override fun initObserve() {
        // Fires once per garden emission, and each emission rebuilds every section of the page.
        mViewModel.gardenObserver.observe(this, Observer {
            initGardenView(it)
        })

        mViewModel.gardenLikeObserver.observe(this, Observer {
            initGardenRecommend(it)
        })

        mViewModel.commentListObserve.observe(this, Observer {
            // Only the first comment is shown. An empty list leaves the comment section as it was.
            if (it.isNotEmpty()) {
                initCommentView(it[0])
            }
        })

        mViewModel.questionListObserve.observe(this, Observer {
            initQuestionView(it)
        })

        // The observers are registered first, so results delivered by these three requests reach
        // them. The requests use the same gardenId.
        mViewModel.handlerGardenDetail(gardenId)
        mViewModel.handlerCommentList(gardenId)
        mViewModel.handlerQuestionList(gardenId)
    }

    /**
     * A null or empty list leaves the question section untouched.
     */
    private fun initQuestionView(questionList: ArrayList<QuestionEntity>?) {
        if (questionList?.isNotEmpty() == true) {
            findViewById<LinearLayout>(R.id.ll_question).apply {
                visibility = View.VISIBLE
            }
            findViewById<QMUIWrapContentListView>(R.id.lv_question).apply {
                adapter = object : CommonAdapter<QuestionEntity>(this@GardenDetailActivity, R.layout.main_adapter_simple_question, questionList) {
                    override fun convert(holder: CommonViewHolder, questionEntity: QuestionEntity) {
                        holder.setText(R.id.tv_quesion, questionEntity.question)
                    }

                    // Caps the rows shown at three. For example, 5 questions give 3 rows and 2
                    // questions give 2.
                    override fun getCount(): Int {
                        return if (super.getCount() > 3) {
                            3
                        } else {
                            super.getCount()
                        }
                    }
                }
            }


            // The position indexes questionList directly. This works because the visible rows are
            // the list's first items, up to three.
            findViewById<QMUIWrapContentListView>(R.id.lv_question).setOnItemClickListener { parent, view, position, id ->
                AskDetailActivity.start(this@GardenDetailActivity,questionList[position].bqId)
            }
        }
    }

    /**
     * A null comment leaves the comment section unchanged.
     */
    private fun initCommentView(commentEntity: CommentEntity?) {
        commentEntity?.let {
            findViewById<ConstraintLayout>(R.id.comment_layout).apply {
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tv_comment).apply {
                text = commentEntity.content
            }
            findViewById<TextView>(R.id.tv_comment_name).apply {
                text = commentEntity.userName
            }
            findViewById<TextView>(R.id.tv_comment_service).apply {
                // Shows uzAnswerNum inside a fixed sentence, for example "已有12人咨询过TA".
                text = "已有${commentEntity.uzAnswerNum}人咨询过TA"
            }
            findViewById<ImageView>(R.id.iv_comment_face).apply {
                loadCircleImage(this@GardenDetailActivity, commentEntity.imgFace)
            }
        }
    }

    /**
     * Each call builds a new adapter, replaces its data and shows ll_recome. The section is shown
     * even when the list is empty.
     */
    private fun initGardenRecommend(datas: List<GardenEntity>) {
        recommendAdapter = GardenAdapter(0)
        // Tapping a recommended garden opens another GardenDetailActivity, passing that garden's
        // id under the same "id" key this page reads.
        recommendAdapter?.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(this@GardenDetailActivity, GardenDetailActivity::class.java).putExtra("id", recommendAdapter?.getItem(position)?.gardenId))
        }
        findViewById<RecyclerView>(R.id.recyclerview_recome).apply {
            layoutManager = LinearLayoutManager(this@GardenDetailActivity)
            adapter = recommendAdapter
        }

        recommendAdapter?.replaceData(datas)

        findViewById<LinearLayout>(R.id.ll_recome).apply {
            visibility = View.VISIBLE
        }
    }

    /**
     * Builds a new horizontal house-type list. Tapping an item opens GardenHouseActivity with the
     * current garden and the item's hId.
     */
    private fun initHouseAdapter() {
        gardenHouseAdapter = GardenHouseAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                mViewModel.gardenObserver.value?.let { garden ->
                    GardenHouseActivity.start(this@GardenDetailActivity, garden, (adapter.getItem(position) as GardenHouseEntity).hId)
                }
            }
        }

        findViewById<RecyclerView>(R.id.recyclerview_house).apply {
            layoutManager = LinearLayoutManager(this@GardenDetailActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = gardenHouseAdapter
        }
    }

    /**
     * Builds a new dynamic list adapter and attaches it to the vertical RecyclerView.
     */
    private fun initDynamicAdapter() {
        dynamicAdapter = GardenDynamicAdapter(true)

        findViewById<RecyclerView>(R.id.recyclerview_dynamic).apply {
            layoutManager = LinearLayoutManager(this@GardenDetailActivity)
            adapter = dynamicAdapter
        }
    }

    /**
     * Fills every garden field on the page. Sections whose data is null or empty keep their
     * previous state.
     */
    private fun initGardenView(garden: GardenEntity) {
        findViewById<TextView>(R.id.tv_title).apply {
            text = garden.gardenName
        }
        findViewById<TextView>(R.id.tv_toolbar_title).apply {
            text = garden.gardenName
        }
        findViewById<TextView>(R.id.tv_unit_price).apply {
            text = garden.avgPrice
        }
        findViewById<TextView>(R.id.tv_total_price).apply {
            text = garden.totalPrice
        }
        findViewById<TextView>(R.id.tv_type).apply {
            text = garden.getGardenPropertyText()
        }
        findViewById<TextView>(R.id.tv_propertyyear).apply {
            // The year gets the suffix 年, so 70 becomes "70年".
            text = (garden.propertyYear.toString() + "年")
        }
        // A null areaRange leaves tv_area unchanged. Otherwise ㎡ is appended, so "89-120" becomes
        // "89-120㎡".
        garden.areaRange?.let {
            findViewById<TextView>(R.id.tv_area).apply {
                text = it + "㎡"
            }
        }



        findViewById<ImageView>(R.id.iv_map).apply {
            // Loads a 720×240 static map image at zoom 15. The center is given in
            // longitude,latitude order.
            loadImage(this@GardenDetailActivity, "http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_MAP_AK&mcode=YOUR_BAIDU_MAP_MCODE&width=720&height=240&zoom=15&center=" + garden.longitude + "," + garden.latitude)
        }

        findViewById<TextView>(R.id.tv_map_marker).apply {
            text = garden.gardenName
        }

        findViewById<TextView>(R.id.tv_open_date).apply {
            text = garden.openDate
        }

        findViewById<TextView>(R.id.tv_give_date).apply {
            text = garden.launchDate
        }

        findViewById<TextView>(R.id.tv_address).apply {
            text = garden.address
        }

        findViewById<TextView>(R.id.tv_sell).apply {
            text = garden.sellPoints
        }

        findViewById<ImageView>(R.id.iv_sell).apply {
            loadRoundCornerImage(this@GardenDetailActivity, garden.sellImage)
        }

        // Shows the traffic POI text, which matches tab 0, the tab selected in initView.
        findViewById<TextView>(R.id.tv_poi).apply {
            text = garden.poiTraffic
        }


        /**
         * banner
         */
        mBannerview.refreshData(mViewModel.getPreviewData(garden) as List<IImageBridge>)

        /**
         * 标签
         */
        // The group is cleared first, so a garden delivered again does not add its tags twice.
        findViewById<TagGroupView>(R.id.taggroup).removeAllViews()
        // A null tagList adds no tags.
        garden.tagList?.let {
            for (bean in it) {
                // Only tags that pass isRight are added.
                if (bean.isRight()) {
                    findViewById<TagGroupView>(R.id.taggroup).addTag(bean.name)
                }
            }
        }

        /**
         * 户型
         */
        garden.houseImgList?.let {
            // The house section is shown only when the list is non-empty. On each emission the
            // list gets a new adapter, and addData fills that new adapter.
            if (it.size > 0) {
                findViewById<LinearLayout>(R.id.ll_house).apply {
                    visibility = View.VISIBLE
                }
                initHouseAdapter()
                gardenHouseAdapter.addData(it)
            }
        }

        /**
         * 动态
         */
        garden.saleList?.let {
            // The dynamic section follows the same rule: it is shown only when saleList is
            // non-empty, and each emission gets a new adapter before addData.
            if (it.size > 0) {
                findViewById<LinearLayout>(R.id.ll_dynamic).apply {
                    visibility = View.VISIBLE
                }
                initDynamicAdapter()
                dynamicAdapter.addData(it)
            }
        }
    }


    /**
     * The dialog is built once, from the garden current at the first click. If no garden has
     * arrived yet, previewDialog stays null and the safe call skips show.
     */
    private fun showPreviewDialog(position: Int) {
        if (null == previewDialog) {
            mViewModel.gardenObserver.value?.let { garden ->
                previewDialog = ImagePreviewDialog(this).setData(mViewModel.getPreviewData(garden), true)
            }

        }
        // Later clicks reuse the existing dialog and only move it to the tapped position.
        previewDialog?.show(position)

    }

}

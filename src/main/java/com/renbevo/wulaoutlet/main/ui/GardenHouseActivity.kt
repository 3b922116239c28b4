/*
 * Shows the details of one house from a garden passed in the launch intent, lists that garden's
 * other houses, and previews the first entry of a comment list loaded through GardenHouseVM.
 * initView builds the list adapter, then splits garden.houseImgList by the requested house id,
 * storing the match in mHouseEntity and giving the rest to the adapter. initData later reads
 * mHouseEntity to request comments, so it depends on initViewData having already run; otherwise
 * the request is sent with a null house id. Picking another house relaunches this screen with new
 * extras, and an OK result from the comment list or answer screen requests the comments again.
 */
package com.renbevo.wulaoutlet.main.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wula.basic.util.getCallIntent
import com.renbevo.wulaoutlet.common.app.WebConstants
import com.renbevo.wulaoutlet.common.entity.CommentEntity
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.entity.GardenHouseEntity
import com.renbevo.wulaoutlet.common.image.loadCircleImage
import com.renbevo.wulaoutlet.common.image.loadImage
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.main.R
import com.renbevo.wulaoutlet.main.adapter.GardenHouseResourceAdapter
import com.renbevo.wulaoutlet.main.mvvm.GardenHouseVM
import com.renbevo.wulaoutlet.provide.share.ShareManager

/**
 * 楼盘详情－房源详情
 */
class GardenHouseActivity : BaseMvvmActivity<GardenHouseVM>() {

    companion object{

        private var EXTRA_GARDEN = "garden"

        private var EXTRA_HOUSE_ID = "house_id"

        /**
         * Launches the screen for houseId within garden; the garden travels as a Parcelable extra
         * and is read back by mGarden. With FLAG_ACTIVITY_CLEAR_TOP and the standard launch mode,
         * a call from a running instance (as the list click does) finishes that instance and
         * anything above it, then creates a new one with the new extras, so screens don't stack
         * up.
         */
        fun start(activity: Activity,garden: GardenEntity,houseId: Int) {
            val intent = Intent(activity, GardenHouseActivity::class.java)
            intent.putExtra(EXTRA_GARDEN, garden)
            intent.putExtra(EXTRA_HOUSE_ID, houseId)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivity(intent)
        }
    }

    /**
     * Resolved once, on first access; it is null when the extra is absent, which is why every use
     * below checks it before acting.
     */
    private val mGarden by lazy {
        intent.getParcelableExtra<GardenEntity>(EXTRA_GARDEN)
    }

    /** 当前查看的房源信息*/
    private var mHouseEntity: GardenHouseEntity? = null

    private lateinit var adapter: GardenHouseResourceAdapter

    override fun getLayoutId(): Int  = R.layout.main_activity_garden_house


    override fun initStatusbar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(com.renbevo.wula.basic.R.color.white)
                .init()

        // The status bar is made transparent above, so content starts beneath it; padding the
        // toolbar by the status bar height keeps the toolbar items below the status icons.
        val statusBarHeight: Int = ImmersionBar.getStatusBarHeight(this)
        val topbar = findViewById<RelativeLayout>(R.id.rl_toolbar)
        topbar.setPadding(0, statusBarHeight, 0, 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The adapter must exist before initViewData, which calls replaceData on it. A missing
        // house id falls back to 0, so unless a house has hId 0 nothing is selected, mHouseEntity
        // stays null and every house goes into the list.
        initHouseAdapter()
        initViewData(intent.getIntExtra(EXTRA_HOUSE_ID, 0))
        initListener()
    }

    override fun initObserve() {
        // Only the first comment is previewed; an empty list leaves the comment block as the
        // layout defines it.
        mViewModel.commentListObserve.observe(this,{
            if(it.isNotEmpty()){
               initCommentView(it[0])
            }
        })
        initData()
    }

    /**
     * 初始化数据
     */
    private fun initData(){
        // hId is null when no house matched the requested id; with no garden, no request is made
        // at all.
        mGarden?.let { mViewModel.getCommentList(it.gardenId,mHouseEntity?.hId) }
    }

    /**
     * 初始化评论展示
     */
    @SuppressLint("SetTextI18n")
    private fun initCommentView(commentEntity: CommentEntity?){

        // cl_comment_info is only made visible once a non-null comment arrives.
        if(commentEntity!=null){
            val clComment = findViewById<ConstraintLayout>(R.id.cl_comment_info)
            clComment.visibility = View.VISIBLE
            val commentView = findViewById<TextView>(R.id.tv_comment)
            commentView.text = commentEntity.content
            val nicknameView =  findViewById<TextView>(R.id.tv_nickname)
            nicknameView.text = commentEntity.userName
            val serviceCountView =  findViewById<TextView>(R.id.tv_service_count)
            serviceCountView.text = "已有${commentEntity.uzAnswerNum}人咨询过TA"
            val ivHeader =  findViewById<ImageView>(R.id.iv_header)
            ivHeader.loadCircleImage(this@GardenHouseActivity,commentEntity.imgFace)
        }

    }

    private fun initListener() {
        //返回
        val backView =  findViewById<ImageView>(R.id.ic_toolbar_back)
        backView.setOnClickListener {
            finish()
        }
        //分享
        val shareView =  findViewById<ImageView>(R.id.iv_toolbar_share)
        shareView.setOnClickListener {
            // Sharing needs both the garden and the selected house, because the title, link and
            // image come from them; otherwise the tap does nothing.
            if (null != mGarden && null != mHouseEntity) {
                val title = "#${mGarden!!.gardenName}# ${mHouseEntity!!.hName}"
                val desc = "屋拉新房，你想了解的都在这里。"
                val url = WebConstants.getXFHouseDetail(mGarden!!.gardenId, mHouseEntity!!.hId)
                ShareManager.doShare(this@GardenHouseActivity
                        , title
                        , desc
                        , url
                        , mHouseEntity!!.hImgUrl
                )
            }
        }
        //拨打电话
        val contactView =  findViewById<Button>(R.id.btn_contact)
        contactView.setOnClickListener {
            mGarden?.let {
                // No call is placed when the garden or its gMobile is null.
                it.gMobile?.let { mobile -> startActivity(mobile.getCallIntent()) }
            }
        }
        //去报备页面
        val reportView =  findViewById<Button>(R.id.btn_report)
        reportView.setOnClickListener {
            mGarden?.let {
                RouterUtils.getInstance().build("/customer/report").withParcelable("garden",it).navigation()
            }
        }
        //直播房源分析·查看更多
        val moreView =  findViewById<TextView>(R.id.tv_analysis_more)
        moreView.setOnClickListener {
            if(null != mGarden && null != mHouseEntity){
                // Passes the comment list the view model currently holds, which is null until the
                // first load has delivered a value.
                CommentListActivity.start(this@GardenHouseActivity,mViewModel.commentListObserve.value,mGarden,mHouseEntity)
            }
        }
        //直播房源解答
        val commentView =  findViewById<QMUIRoundButton>(R.id.btn_comment)
        commentView.setOnClickListener{
            mGarden?.let {
                // mHouseEntity may be null here, unlike the share and more buttons, which require
                // it.
                CommentAnswerSubmitActivity.startActivity(this@GardenHouseActivity,it,mHouseEntity)
            }
        }
    }

    /**
     * 初始化其他房源列表
     */
    private fun initHouseAdapter() {
        adapter = GardenHouseResourceAdapter()
        adapter.setOnItemClickListener(
            OnItemClickListener { _, _, position ->
                val data = adapter.getItem(position)
                // Reopens this screen for the tapped house with the same garden; see start for how
                // the current instance is replaced.
                mGarden?.let { start(this@GardenHouseActivity,it,data.hId) }
            })
        val resourceView =  findViewById<RecyclerView>(R.id.recyclerview_house)
        resourceView.layoutManager =  LinearLayoutManager(this)
        resourceView.adapter = adapter;
    }

    /**
     * 处理数据
     */
    private fun initViewData(houseId: Int){
        val garden = mGarden
        if(garden != null){
            val gardenView =  findViewById<TextView>(R.id.tv_garden)
            gardenView.setText(garden.gardenName)

            val houseList = garden.houseImgList
            if(null != houseList){
                val resourceHouseList = ArrayList<GardenHouseEntity>()
                for (item in houseList){
                    // Example: ids 3, 5 and 7 with houseId 5 fill the header from house 5 and list
                    // houses 3 and 7. If several items share the id, each one calls initHouseInfo,
                    // the last one wins, and none of them is listed.
                    if(item.hId== houseId){
                       initHouseInfo(item)
                    }else{
                        resourceHouseList.add(item)
                    }
                }
                // The adapter's contents are replaced, not appended; with no houseImgList the list
                // is left untouched.
                adapter.replaceData(resourceHouseList)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initHouseInfo(house: GardenHouseEntity){
        mHouseEntity = house
        val titleView =  findViewById<TextView>(R.id.tv_title)
        titleView.setText(house.hName)
        val ivHouseView =  findViewById<ImageView>(R.id.iv_house)
        ivHouseView.loadImage(this,house.hImgUrl)
        val refPrice =  findViewById<TextView>(R.id.tv_unit_price)
        // A null price shows 待定 instead; for example, hRefPrice 12000 shows 12000元/㎡ and
        // hTotalPrice 300 shows 300万.
        refPrice.setText(if(house.hRefPrice!=null)"${house.hRefPrice}元/㎡" else "待定")
        val hTotalPrice =  findViewById<AppCompatTextView>(R.id.tv_total_price)
        hTotalPrice.setText(if(house.hTotalPrice!=null)"${house.hTotalPrice}万" else "待定")
        val hArea =  findViewById<TextView>(R.id.tv_area)
        hArea.setText("${house.hArea}㎡")
        val houseType =  findViewById<TextView>(R.id.tv_house_type)
        houseType.setText(house.houseType)
        val hFloorHeight =  findViewById<TextView>(R.id.tv_house_height)
        hFloorHeight.setText(house.hFloorHeight)
        val roomRate =  findViewById<TextView>(R.id.tv_acquisition_rate)
        // A null hRoomRate leaves the view's layout text in place rather than clearing it.
        if(house.hRoomRate!=null){roomRate.setText("${house.hRoomRate}%") }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Either child screen returning RESULT_OK means the comments may have changed, so they
            // are requested again for the same garden and house.
            CommentListActivity.REQUEST_CODE, CommentAnswerSubmitActivity.REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                initData()
            }
        }
    }



}

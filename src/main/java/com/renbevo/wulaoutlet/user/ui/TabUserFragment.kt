/*
 * Builds the user tab: a profile header, a banner carousel and a grid of shortcut entries.
 * initView binds the banner view, wires click handling, configures the banner and fills the header
 * from the user info UserLiveData already holds. initObserve repaints the header on each non-null
 * UserLiveData emission and pushes every list from the view model's bannerObserve into the banner,
 * while initData calls handlerBanner on the view model. All shortcuts go through one onClick,
 * which either starts an activity directly or navigates by route path through RouterUtils.
 */
package com.renbevo.wulaoutlet.user.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.renbevo.wula.basic.base.BaseMvvmFragment
import com.renbevo.wulaoutlet.common.adapter.BannerImageAdapter
import com.renbevo.wulaoutlet.common.adapter.BannerImageViewHolder
import com.renbevo.wulaoutlet.common.adapter.IImageBridge
import com.renbevo.wulaoutlet.common.app.WebConstants
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.entity.UserInfoEntity
import com.renbevo.wulaoutlet.common.image.loadCircleImage
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.user.R
import com.renbevo.wulaoutlet.user.mvvm.TabUserVM
import com.zhpan.bannerview.BannerViewPager
import kotlinx.android.synthetic.main.user_fragment_tab_user.*

class TabUserFragment : BaseMvvmFragment<TabUserVM>() , View.OnClickListener{

    // Assigned in initView; initBanner and the banner observer both use it, and reading it before
    // assignment throws UninitializedPropertyAccessException.
    lateinit var mBannerview : BannerViewPager<IImageBridge,BannerImageViewHolder>

    override fun getLayoutId(): Int {
        return R.layout.user_fragment_tab_user
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        mBannerview = view.findViewById(R.id.bannerview)
        initListener()
        initBanner()
        // Paints the header at once from the cached userInfo instead of waiting for the next
        // emission; a null userInfo is passed through as is.
        initUserInfo(UserLiveData.getInstance().userInfo)
    }


    private fun initBanner() {
        // A reveal width of 0 shows no slice of neighbouring pages, and create() is called after
        // the setters so the pager is built with them applied.
        mBannerview.setRevealWidth(0)
                .setOnPageClickListener {
                    // page clicks are ignored
                }
                .setAdapter(BannerImageAdapter(BannerImageAdapter.TYPE_ROUND))
                .create()
        // Drops the library's default page transition effect.
        mBannerview.removeDefaultPageTransformer()
    }


    // Every entry uses this fragment as its listener, so adding a view needs both a line here and
    // a case in onClick.
    private fun initListener() {
        tv_card.setOnClickListener(this)
        iv_setting.setOnClickListener(this)
        rl_user.setOnClickListener(this)
        vit_order.setOnClickListener(this)
        vit_schedule.setOnClickListener(this)
        vit_performance.setOnClickListener(this)
        vit_querstion_answer.setOnClickListener(this)
        vit_garden_comment.setOnClickListener(this)
        vit_my_partner.setOnClickListener(this)
        vit_chat_group.setOnClickListener(this)
        vit_calculator.setOnClickListener(this)
        vit_customer_pool.setOnClickListener(this)
        vit_customer_invalid.setOnClickListener(this)
        vit_partner.setOnClickListener(this)
        vit_scan.setOnClickListener(this)
    }

    override fun initObserve() {
        // Null emissions are skipped, so the header keeps its last values rather than being
        // blanked.
        UserLiveData.getInstance().observe(this, Observer {
            it?.let{
                initUserInfo(it)
            }
        })
        // Each emitted list replaces the banner pages wholesale through refreshData.
        mViewModel.bannerObserve.observe(this, Observer {
            mBannerview.refreshData(it)
        })
    }

    override fun initData() {
       mViewModel.handlerBanner()
    }


    // When the fragment has no context the avatar load is skipped but both texts are still set;
    // for uzName "A" the card reads "A的个人名片".
    private fun initUserInfo(userInfo: UserInfoEntity?){
        context?.let {
            iv_face.loadCircleImage(it,userInfo?.imgface)
        }
        tv_name.text = userInfo?.uzName
        tv_card.text = "${userInfo?.uzName}的个人名片"
    }

    // Views whose ids are not listed fall through and do nothing; tv_card and vit_calculator share
    // the "/main/web" route and differ only in their extras.
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.vit_order -> RouterUtils.getInstance().build("/order/main").navigation()
            R.id.vit_schedule -> startActivity(Intent(context, ScheduleActivity::class.java))
            R.id.vit_customer_pool -> RouterUtils.getInstance().build("/customer/pool").navigation()
            R.id.vit_customer_invalid -> RouterUtils.getInstance().build("/customer/invalidPool").navigation()
            R.id.vit_partner -> startActivity(Intent(context,UserQRCodeActivity::class.java))
            // shopId is read at click time, so the page opened is always for the shop UserLiveData
            // holds now.
            R.id.tv_card -> RouterUtils.getInstance().build("/main/web").withString("url",WebConstants.getStoreUrl(UserLiveData.getInstance().shopId)).navigation()
            R.id.iv_setting -> startActivity(Intent(context,SettingActivity::class.java))
            R.id.rl_user -> startActivity(Intent(context,UserInfoActivity::class.java))
            R.id.vit_performance -> startActivity(Intent(context,UserPerformanceActivity::class.java))
            R.id.vit_querstion_answer -> RouterUtils.getInstance().build("/main/question").withBoolean("is_all_question",true).navigation()
            R.id.vit_garden_comment -> RouterUtils.getInstance().build("/main/comment/selflist").navigation()
            R.id.vit_my_partner -> RouterUtils.getInstance().build("/notice/friend").navigation()
            R.id.vit_chat_group -> RouterUtils.getInstance().build("/notice/group").navigation()
            R.id.vit_scan -> RouterUtils.getInstance().build("/app/scan").navigation()
            // This web entry also sends a "title" extra, which the tv_card entry does not.
            R.id.vit_calculator -> RouterUtils.getInstance().build("/main/web").withString("url", WebConstants.getLoanUrl()).withString("title","贷款计算器").navigation()
        }
    }

}

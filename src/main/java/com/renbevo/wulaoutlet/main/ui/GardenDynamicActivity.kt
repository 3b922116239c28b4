/*
 * Shows a garden's sale updates in a plain list, with a share action in the top bar. The
 * GardenEntity comes from the garden extra, read lazily on first use, and the list is filled once
 * from its saleList in initView. If the extra is missing, the list stays empty and the share
 * button does nothing. Activity results are forwarded to the Umeng share SDK so it can complete
 * shares it started.
 */
package com.renbevo.wulaoutlet.main.ui

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wulaoutlet.common.app.WebConstants
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.main.R
import com.renbevo.wulaoutlet.main.adapter.GardenDynamicAdapter
import com.renbevo.wulaoutlet.provide.share.ShareManager
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.main_activity_garden_dynamic.*

/**
 * 项目动态列表
 */
class GardenDynamicActivity : BaseActivity() {


    private val mGarden by lazy {
        intent.getParcelableExtra<GardenEntity?>("garden")
    }

    lateinit var adapter: GardenDynamicAdapter

    override fun getLayoutId(): Int = R.layout.main_activity_garden_dynamic

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        adapter = GardenDynamicAdapter(false)
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = adapter
        mGarden?.apply {
            adapter.addData(this.saleList)
        }
    }

    /**
     * 初始化ToolBar
     */
    private fun initTopbar() {
        topbar.run {
            setTitle(R.string.main_title_garden_dynamic)
            addLeftBackImageButton()
                    .setOnClickListener {
                        finish()
                    }
            addRightImageButton(R.drawable.ic_share_dark, R.id.topbar_right_button_id).setOnClickListener {
                mGarden?.run {
                    // The share link is built from the garden id plus the current user's id, read
                    // at tap time.
                    ShareManager.doShare(this@GardenDynamicActivity, gardenName, shareTitle, WebConstants.getGardenUrl(gardenId, UserLiveData.getInstance().getUserId()), imgUrl)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //友盟
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}

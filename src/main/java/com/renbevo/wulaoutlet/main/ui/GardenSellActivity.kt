/*
 * Shows a garden's selling points and image, read from the parcelable "garden" extra, and lets the
 * user share that garden. initView builds the top bar before it reads the extra, and fills the
 * content only afterwards. This order works because the share button reads garden only when it is
 * tapped. Share results come back through onActivityResult and are passed on to UMShareAPI.
 */
package com.renbevo.wulaoutlet.main.ui

import android.content.Intent
import android.os.Bundle

import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wulaoutlet.common.app.WebConstants
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.image.loadRoundCornerImage
import com.renbevo.wulaoutlet.main.R
import com.renbevo.wulaoutlet.provide.share.ShareManager
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.main_activity_garden_sell.*

class GardenSellActivity : BaseActivity() {
    // Stays null if the extra is missing; every use is wrapped in let, so the screen then shows no
    // content and sharing does nothing.
    var garden: GardenEntity? = null
    override fun getLayoutId() = R.layout.main_activity_garden_sell

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        garden = intent.getParcelableExtra("garden")
        initGardenInfo()
    }

    private fun initTopbar() {
        topbar.setTitle(R.string.main_title_garden_sell)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topbar.addRightImageButton(R.drawable.ic_share_dark, R.id.topbar_right_button_id).setOnClickListener {
            garden?.let {
                val titleContent = it.gardenName
                val textContent = it.shareTitle
                // The shared link combines the garden id with the current user's id from
                // UserLiveData.
                val pageUrl = WebConstants.getGardenUrl(it.gardenId, UserLiveData.getInstance().getUserId())
                ShareManager.doShare(this, titleContent, textContent, pageUrl, it.imgUrl)
            }
        }
    }

    private fun initGardenInfo() {
        garden?.let {
            tv_sell.text = it.sellPoints
            iv_sell.loadRoundCornerImage(this,it.sellImage)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding lets the share SDK receive the result of the screen it opened for sharing.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}

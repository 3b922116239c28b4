/*
 * Shows the signed-in user's name and a QR code that encodes their uzMobile, with their avatar set
 * in the middle. User info is read once in initView, and if it is missing the views stay empty.
 * Glide loads the avatar as a bitmap. On success the bitmap goes into both the header image and
 * the QR code; on failure a default header drawable is used as the QR icon instead. The share
 * button builds a mini-program share from the current user info.
 */
package com.renbevo.wulaoutlet.user.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.king.zxing.util.CodeUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wulaoutlet.common.app.AppRuntimeField
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.provide.share.ShareManager
import com.renbevo.wulaoutlet.user.R
import kotlinx.android.synthetic.main.user_activity_qrcode.*

class UserQRCodeActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.user_activity_qrcode

    override fun initView(savedInstanceState: Bundle?) {
        topbar.setTitle("伙伴二维码")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightImageButton(R.drawable.ic_share_dark, R.id.topbar_right_button_id)
            .setOnClickListener {
                // The share opens the add-friends page with this user's uzId, read at click time;
                // without user info there is nothing to share yet.
                val user = UserLiveData.getInstance().userInfo ?: return@setOnClickListener
                // The title uses the user's uzName, while the page path takes userId from
                // UserLiveData rather than from the user object.
                ShareManager.doMiniShare(
                    this@UserQRCodeActivity,
                    "我是${user.uzName}",
                    "等待互加好友",
                    AppRuntimeField.BaseWeb,
                    "pages/add-friends/add-friends?uzId=${UserLiveData.getInstance().userId}",
                    null,
                    R.drawable.ic_luncher_share
                )
            }

        // Without user info the method returns before loading anything, so the name, avatar and QR
        // code stay blank.
        val userInfo = UserLiveData.getInstance().getUserInfo()
        if(userInfo == null){
            return
        }
        tv_name.text = userInfo.uzName
        Glide.with(this)
            .asBitmap()
            .load(userInfo.imgface)
            .into(object : CustomTarget<Bitmap>(){
                // Left empty, so the views are not reset when Glide clears this request.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    iv_header.setImageBitmap(resource)

                    // 264 dp is converted to pixels, so the code has the same physical size on any
                    // screen density.
                    val w = QMUIDisplayHelper.dp2px(this@UserQRCodeActivity,264)
                    iv_qrcode.setImageBitmap(CodeUtils.createQRCode(userInfo.uzMobile, w, resource))
                }

                // The QR content is the same as in the success path, and only the centre icon
                // changes; the header image is left unset.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    val w = QMUIDisplayHelper.dp2px(this@UserQRCodeActivity,264)
                    val icon = BitmapFactory.decodeResource(resources, R.drawable.def_header)
                    iv_qrcode.setImageBitmap(CodeUtils.createQRCode(userInfo.uzMobile, w, icon))
                }
            })


    }
}

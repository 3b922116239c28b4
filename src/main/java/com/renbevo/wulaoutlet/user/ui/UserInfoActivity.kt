/*
 * Shows the user's profile and lets them replace the avatar. Name, mobile, city and district are
 * read from UserLiveData once in initView, while the avatar is reloaded on every UserLiveData
 * emission. Tapping the face row opens the gallery picker; its result goes to UCrop for a square
 * crop into a new png under filesDir, and the crop result plus that file path go to the view
 * model's updateUserImage. imgPath carries the path between these two onActivityResult calls. The
 * two label rows open UserLabelActivity with type 1 or 0.
 */
package com.renbevo.wulaoutlet.user.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wula.basic.util.FileUtils
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.image.loadCircleImage
import com.renbevo.wulaoutlet.common.matiss.MatisseHelper
import com.renbevo.wulaoutlet.user.R
import com.renbevo.wulaoutlet.user.mvvm.UserInfoVM
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import kotlinx.android.synthetic.main.user_activity_user_info.*

import java.io.File

class UserInfoActivity : BaseMvvmActivity<UserInfoVM>() , View.OnClickListener{

    /**
     * Set to the crop destination when startCrop launches, read when the crop result comes back;
     * null until an image has been picked.
     */
    private var imgPath :String?  = null

    override fun getLayoutId(): Int {
        return R.layout.user_activity_user_info
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        initListener()
        initUserInfo()
    }

    private fun initTopbar() {
        topbar.setTitle(R.string.user_title_information)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
    }

    private fun initUserInfo() {
        // These texts are read only here, so later changes to these fields show only when
        // initUserInfo runs again.
        tv_username.text = UserLiveData.getInstance().userInfo?.uzName
        tv_mobile.text = UserLiveData.getInstance().userInfo?.uzMobile
        tv_city.text = UserLiveData.getInstance().userInfo?.cityText
        tv_district.text = UserLiveData.getInstance().userInfo?.districtArr
        loadImage()
    }

    private fun initListener(){
        rl_face.setOnClickListener(this)
        rl_speciality.setOnClickListener(this)
        rl_tag.setOnClickListener(this)
    }

    override fun initObserve() {
        // Only the avatar is refreshed on emission; it reads imgFace from UserLiveData, not from
        // the emitted value.
        UserLiveData.getInstance().observe(this, Observer {
            it?.let{
                loadImage()
            }
        })
    }

    private fun loadImage(){
        iv_face.loadCircleImage(this,UserLiveData.getInstance().imgFace)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaches every observer this activity registered on UserLiveData.
        UserLiveData.getInstance().removeObservers(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // The picker's result returns through onActivityResult under
            // MatisseHelper.REQUEST_CODE_CHOOSE.
            R.id.rl_face -> MatisseHelper.start(this,1)
            R.id.rl_tag -> startActivity(
                Intent(
                    this,
                    UserLabelActivity::class.java
                ).putExtra("type",1)
            )
            R.id.rl_speciality -> startActivity(
                Intent(
                    this,
                    UserLabelActivity::class.java
                ).putExtra("type",0)
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results from both the picker and the cropper are ignored, leaving
        // imgPath unchanged.
        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                // image picked from the gallery: crop it next
                MatisseHelper.REQUEST_CODE_CHOOSE -> {
                    // Only the first returned Uri is cropped, and the path returned by startCrop
                    // is kept until the crop finishes.
                    imgPath = startCrop(MatisseHelper.getUri(data)[0])
                }


                UCrop.REQUEST_CROP -> {
                    // A missing intent or a null output Uri skips the upload.
                    if(data != null){
                        val resultUri = UCrop.getOutput(data)
                        resultUri?.apply {
                            mViewModel.updateUserImage(this,imgPath)
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns the destination path as soon as the crop screen is launched, before any cropped
     * image exists. The options ask for a 1:1 ratio, allow free-style resizing of the frame, dim
     * the area outside a circular overlay and tint the toolbar and status bar with colorPrimary.
     */
    private fun startCrop(uri: Uri): String {
        val file = File(filesDir,FileUtils.generateName()+".png")
        val output = Uri.fromFile(file)
        val uCrop = UCrop.of(uri,output)
        val options = UCrop. Options()
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL)
        options.withAspectRatio(1f, 1f)
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
        options.setFreeStyleCropEnabled(true)
        options.setCircleDimmedLayer(true)
        uCrop.withOptions(options)
        uCrop.start(this)
        return file.path
    }
}

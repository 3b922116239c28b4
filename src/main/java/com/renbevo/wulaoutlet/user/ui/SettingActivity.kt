/*
 * Shows the stored mobile number, the app version and the service phone, and wires taps to
 * dialing, two web documents and logout. Both documents open through the "/main/web" route with a
 * title and a URL extra.
 */
package com.renbevo.wulaoutlet.user.ui

import android.content.Intent
import android.os.Bundle

import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wula.basic.util.AppUtils
import com.renbevo.wula.basic.util.getCallIntent
import com.renbevo.wula.basic.util.Utils
import com.renbevo.wulaoutlet.common.app.AppMmkvManager
import com.renbevo.wulaoutlet.common.app.WebConstants
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.user.R

import kotlinx.android.synthetic.main.user_activity_setting.*

class SettingActivity : BaseActivity() {


    override fun getLayoutId(): Int {
        return R.layout.user_activity_setting
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        initListener()
        initInfoView()
    }


    private fun initTopbar() {
        topbar.setTitle(R.string.user_title_setting)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
    }


    private fun initInfoView() {
        // These values are read once while the view is set up and are not refreshed later on this
        // screen.
        tv_mobile.text = AppMmkvManager.getInstance().userMobile
        tv_version.text = "V${AppUtils.getVersionName()}"
        tv_service_phone.text = UserLiveData.getInstance().serviceMobile
    }


    private fun initListener() {
        tv_service_phone.setOnClickListener {
            // Tapping does nothing when no service number is known, so no call intent is built
            // from an empty value.
            if (!UserLiveData.getInstance().serviceMobile.isNullOrEmpty()) {
                startActivity(UserLiveData.getInstance().serviceMobile.getCallIntent())
            }
        }

        tv_user_agreement.setOnClickListener {
            // Both document links use the same web route and differ only in their title and URL
            // extras.
            RouterUtils.getInstance().build("/main/web")
                .withString("title", "用户协议")
                .withString("url", WebConstants.getUserAgreementUrl())
                .navigation()
        }

        tv_user_privacy_policy.setOnClickListener {
            RouterUtils.getInstance().build("/main/web")
                .withString("title", "隐私政策")
                .withString("url", WebConstants.getUserPolicyUrl())
                .navigation()
        }

        tv_logout.setOnClickListener {
            // The order is logout first, then Utils.clearAllActivity(), and only after that is
            // LoginActivity started from this activity.
            UserLiveData.getInstance().logout()
            Utils.clearAllActivity()
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }
}

/*
 * Shows the splash screen and decides where to send the user on launch. Until the first-permission
 * flag is set in AppMmkvManager, it shows a permission dialog. Agreeing stores the flag and
 * requests storage permission, cancelling goes straight to routing, and the agreement and policy
 * links open the in-app web page. Routing checks login state: a logged-in user gets a fresh
 * session id for the stored mobile before the main screen opens, and a logged-out user or any
 * failure opens login. Every routing path finishes this activity so Back does not return to the
 * splash.
 */
package com.renbevo.wulaoutlet.ui

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.rxjava.rxlife.RxLife
import com.tbruyelle.rxpermissions2.RxPermissions
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wulaoutlet.R
import com.renbevo.wulaoutlet.common.app.AppMmkvManager
import com.renbevo.wulaoutlet.common.app.WebConstants
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.UserSessionEntity
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.dialog.AppPermissionDialog

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        ImmersionBar.with(this).transparentBar().init()
        requestAppPermissions()
    }

    private fun requestAppPermissions() {
        // The flag is written only in applyPermissions, so cancelling leaves it unset and the
        // dialog appears again on the next launch.
        if (!AppMmkvManager.getInstance().appFirstPermission) {
            AppPermissionDialog(this).setListener(object : AppPermissionDialog.OnPermissionClickListener {
                override fun onClickSure() {
                    applyPermissions()
                }

                override fun onClickCancel() {
                    jumpActivity()
                }

                override fun onClickAgreement() {
                    RouterUtils.getInstance().build("/main/web")
                        .withString("title", "用户协议")
                        .withString("url", WebConstants.getUserAgreementUrl()).navigation()
                }

                override fun onClickPolicy() {
                    RouterUtils.getInstance().build("/main/web")
                        .withString("title", "隐私政策")
                        .withString("url", WebConstants.getUserPolicyUrl()).navigation()
                }
            }).show()
        } else {
            jumpActivity()
        }
    }

    /**
     * @description:第一次动态申请权限
     */
    @SuppressLint("CheckResult")
    private fun applyPermissions() {
        // The flag is stored before the permission result arrives, so the dialog will not reappear
        // even if the user denies the permission.
        AppMmkvManager.getInstance().putAppFirstPermission()
        val rxPermissions = RxPermissions(this) // where this is an Activity instance
        // The subscriber ignores whether the permission was granted, so routing goes ahead in both
        // cases.
        rxPermissions.request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .subscribe { jumpActivity() }
    }

    private fun jumpActivity() {
        if (UserLiveData.getInstance().isUserLogin) {
            // A logged-in user still needs a new session id from the server, and it is saved
            // before /app/main opens so that later requests use it.
            DataRepository.getInstance().getSessionId(AppMmkvManager.getInstance().userMobile)
                .compose(RxjavaCompose.toMain())
                .compose(RxjavaCompose.exceptionTransformer())
                .`as`(RxLife.`as`(this))
                .subscribe(object : BaseObserver<BaseResult<UserSessionEntity>>() {
                    override fun onSuccess(data: BaseResult<UserSessionEntity>) {
                        AppMmkvManager.getInstance().putUserSession(data.data.sessionid)
                        RouterUtils.getInstance().build("/app/main").navigation()
                        finish()
                    }

                    // Any error reported through the observer, including those mapped by
                    // exceptionTransformer, sends the user to the login screen instead.
                    override fun onFail(e: Throwable?) {
                        RouterUtils.getInstance().build("/user/login").navigation()
                        finish()
                    }
                })
        } else {
            RouterUtils.getInstance().build("/user/login").navigation()
            finish()
        }
    }
}

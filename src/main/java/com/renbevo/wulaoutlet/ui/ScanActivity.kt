/*
 * Scans QR codes with the camera screen inherited from CaptureActivity and treats the decoded text
 * as a phone number. Text of 11 digits starting with 1 is looked up through
 * DataRepository.findFriend behind a progress dialog, and a match opens the adviser page for the
 * first friend returned. Any other text, or a lookup that finds nobody, shows an invalid-code
 * dialog whose button restarts decoding. A failed request shows a toast and restarts decoding at
 * once.
 */
package com.renbevo.wulaoutlet.ui

import android.app.ProgressDialog
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.king.zxing.CaptureActivity
import com.rxjava.rxlife.life
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.R
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.dialog.CommonDialog
import com.renbevo.wulaoutlet.common.entity.FriendRes
import com.renbevo.wulaoutlet.common.router.RouterUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern

class ScanActivity : CaptureActivity() {
    private var mProgressDialog: ProgressDialog? = null
    override fun initUI() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true, 0.2f)
            .init()
        super.initUI()
        findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }

    override fun getIvTorchId(): Int {
        return 0
    }

    /**
     * Returns true so the result is handled here. Decoding resumes only where
     * restartPreviewAndDecode is called, and it is not called after navigating to a found friend.
     */
    override fun onResultCallback(result: String?): Boolean {
        resultQrcodeLogic(result)
        return true
    }

    private fun resultQrcodeLogic(result: String?) {
        if (isMobileNO(result)) {
            // isMobileNO returns false for null, so this forced unwrap only sees non-null text.
            handlerFindFriend(result!!)
        }else{
            showMessageDialog()
        }
    }

    private fun showMessageDialog() {
        CommonDialog.Build(this)
            .setMessage("无效二维码")
            .setRightButtonText("确定",object : CommonDialog.CommonDialogClickListener{
                override fun onClick(dialog: CommonDialog, v: View?) {
                    dialog.dismiss()
                    captureHelper.restartPreviewAndDecode()
                }
            })
            .show()
    }

    override fun onDestroy() {
        // Dismisses the progress dialog so it does not outlive the activity's window.
        hideProgress()
        super.onDestroy()
    }

    fun showProgress() {
        // A single dialog is created lazily and then reused for later lookups.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, null, "请稍后......")
        } else {
            mProgressDialog?.show()
        }
    }

    /**
     * 隐藏进度框
     */
    fun hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
        }
    }

    private fun handlerFindFriend(mobile:String) {
        showProgress()
        // The progress dialog is closed in doFinally, so it goes away on success, failure and
        // disposal alike. life(this) ties the subscription to this activity's lifecycle.
        DataRepository.instance.findFriend(mobile)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally {
                hideProgress()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .life(this)
            .subscribe(object : BaseObserver<FriendRes>() {
                override fun onSuccess(data: FriendRes) {
                    // The request needs both the API success flag and a non-empty friend list.
                    // Only the first friend's frUserID is passed on, as uaId.
                    if (data.isApiSuccess() && !data.friend.isNullOrEmpty()) {
                        RouterUtils.getInstance().build("/customer/adviser")
                            .withInt("uaId", data.friend!![0].frUserID)
                            .navigation()
                    }else{
                        showMessageDialog()
                    }
                }

                override fun onFail(e: Throwable) {
                    ToastUtils.showShortToast(e.message)
                    captureHelper.restartPreviewAndDecode()
                }
            })
    }

    /**
     * Example: 13800000000 (a 1 followed by ten digits) matches, while the ten-digit 1380000000
     * and any text containing letters or spaces do not.
     */
    private val PATTERN_MOBILE: String = "^1\\d{10}$"
    private fun isMobileNO(mobiles: String?): Boolean {
        // Null or empty input returns false without compiling the pattern.
        if (mobiles != null && mobiles.isNotEmpty()) {
            val p = Pattern.compile(PATTERN_MOBILE)
            val m = p.matcher(mobiles)
            return m.matches()
        }
        return false
    }
}

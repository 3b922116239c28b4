/*
 * Runs the login screen, where the user enters a phone number and an SMS code and sends both to
 * LoginVM. initView wires the click and text listeners, and initObserve subscribes to two LiveData
 * streams from the view model. The countdown stream drives the get-code label and whether it can
 * be tapped. The success stream routes to the main screen and closes this one. Clicks check the
 * input here before any view model call, so the view model only receives a non-empty number that
 * passes VerifyUtils.isMobile.
 */
package com.renbevo.wulaoutlet.user.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wula.basic.util.VerifyUtils
import com.renbevo.wulaoutlet.common.router.RouterUtils
import com.renbevo.wulaoutlet.user.R
import com.renbevo.wulaoutlet.user.mvvm.LoginVM
import kotlinx.android.synthetic.main.user_activity_login.*

class LoginActivity : BaseMvvmActivity<LoginVM>(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.user_activity_login
    }

    override fun initView(savedInstanceState: Bundle?) {
        initListener()
    }

    override fun initStatusbar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.backgroundGrey)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.backgroundGrey)
            .fitsSystemWindows(true)
            .init()
    }

    private fun initListener() {
        tv_getcode.setOnClickListener(this)
        btn_login.setOnClickListener(this)

        // Both fields are watched, so either edit re-evaluates the button state.
        val watcher = object : TextWatcher {
            override fun afterTextChanged(v: Editable?) {
                // Only non-emptiness is checked here; the phone format is checked later in
                // onClick, so the button can be enabled while the number is still invalid.
                btn_login.isEnabled = !TextUtils.isEmpty(et_mobile.text) && !TextUtils.isEmpty(et_code.text)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        }
        et_code.addTextChangedListener(watcher)
        et_mobile.addTextChangedListener(watcher)
    }

    override fun initObserve() {
        mViewModel.getMsgTimerData.observe(this, Observer {
            // With a value of 60 the label reads "60 秒" and is disabled. With a value of 1 or
            // below it is enabled again and reads "再次获取", so the wait ends one tick before zero.
            if (it > 1) {
                tv_getcode.isEnabled = false
                tv_getcode.text = "$it 秒"
            } else {
                tv_getcode.isEnabled = true
                tv_getcode.text = "再次获取"
            }
        })

        mViewModel.successObserve.observe(this, Observer {
            RouterUtils.getInstance()
                .build("/app/main")
                .navigation()
            // Finishing removes the login screen, so Back from the main screen does not return
            // here.
            finish()
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_getcode -> {
                // An empty field and a number that fails VerifyUtils.isMobile get the same prompt.
                if (TextUtils.isEmpty(et_mobile.text) || !VerifyUtils.isMobile(
                        et_mobile.text
                    )
                ) {
                    ToastUtils.showShortToast("请输入手机号")
                    return
                }

                // The request is sent only after the number passes both checks above.
                mViewModel.handlerSendMsg(et_mobile.text.toString())
            }

            R.id.btn_login -> {
                if (TextUtils.isEmpty(et_mobile.text) || !VerifyUtils.isMobile(
                        et_mobile.text
                    )
                ) {
                    ToastUtils.showShortToast("请输入手机号")
                    return
                }

                // The code is checked only for being non-empty; its length and content are left to
                // the view model.
                if (TextUtils.isEmpty(et_code.text)) {
                    ToastUtils.showShortToast("请输入验证码")
                    return
                }

                mViewModel.handlerLogin(et_mobile.text.toString(), et_code.text.toString())
            }
        }
    }
}

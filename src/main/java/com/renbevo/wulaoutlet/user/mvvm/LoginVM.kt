/*
 * Drives the SMS-code login screen. handlerSendMsg requests a code, keeps the returned
 * VerifyCodeEntity and starts a 60-second countdown published through getMsgTimerData.
 * handlerLogin needs that entity, so it only works after a successful send. Login then chains into
 * a user-info request that uses the returned session id. On success it stores the session, updates
 * UserLiveData and signals successObserve. Both network calls show a loading dialog while they
 * run, and errors surface as toasts.
 */
package com.renbevo.wulaoutlet.user.mvvm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.app.AppMmkvManager
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.UserInfoEntity
import com.renbevo.wulaoutlet.common.entity.VerifyCodeEntity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class LoginVM(application: Application) : BaseViewModel(application) {
    /**
     * 短信接口数据 用于二次验证
     */
    private var mVerifyCodeEntity: VerifyCodeEntity? = null

    /**
     * Countdown length in seconds, which is also the number of ticks emitted.
     */
    private val TIMER_COUNT = 60L
    val getMsgTimerData = MutableLiveData<Long>()
    val successObserve = MutableLiveData<Boolean>()

    //发送短信验证码
    fun handlerSendMsg(mobile: String?) {
        // mobile must be non-null, because the !! throws before any request starts.
        DataRepository.getInstance().verifyMessage(mobile!!)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { showDialog() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally { dismissDialog() }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.asOnMain(this))
            .subscribe(object : BaseObserver<BaseResult<VerifyCodeEntity>>() {
                override fun onSuccess(data: BaseResult<VerifyCodeEntity>) {
                    mVerifyCodeEntity = data.data
                    startTimer()
                }

                override fun onFail(e: Throwable) {
                    ToastUtils.showShortToast(e.message)
                }
            })
    }

    //倒计时
    private fun startTimer() {
        // Emits at once and then every second; take and map turn ticks 0..59 into 60 down to 1, so
        // the UI sees 60, 59, …, 1 and never 0.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(TIMER_COUNT)
            .map { tick -> TIMER_COUNT - tick }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(Consumer {
                getMsgTimerData.value = it
            })
    }

    fun handlerLogin(mobile: String, code: String) {
        // Blocks login until handlerSendMsg has succeeded at least once in this view model.
        if (mVerifyCodeEntity == null) {
            ToastUtils.showShortToast("未发送短信验证码")
            return
        }

        DataRepository.getInstance()
            .loginUser(
                mobile,
                code,
                mVerifyCodeEntity!!.sessionmsg,
                mVerifyCodeEntity!!.ExecName
            )
            .compose(RxjavaCompose.exceptionTransformer())
            .flatMap { it ->
                DataRepository.getInstance().getUserInfo(it.data.sessionid)
            }
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { showDialog() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { dismissDialog() }
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<UserInfoEntity>>() {
                override fun onSuccess(data: BaseResult<UserInfoEntity>) {
                    // A result that reaches onSuccess is still checked with isApiSuccess, and on
                    // failure its msg is shown instead.
                    if (data.isApiSuccess) {
                        // The stored session is lastSessionId from the user info, not the
                        // sessionid returned by login.
                        AppMmkvManager.getInstance().putUserSession(data.data.lastSessionId)
                        UserLiveData.getInstance().setUserInfo(data.data)
                        successObserve.postValue(true)
                    } else {
                        ToastUtils.showShortToast(data.msg)
                    }
                }

                override fun onFail(e: Throwable?) {
                    ToastUtils.showShortToast(e?.message)
                }

            })
    }

}

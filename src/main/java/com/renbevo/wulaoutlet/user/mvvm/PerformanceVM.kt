/*
 * Fetches the main-page figures and posts them through dataObserve, while switching the page
 * between loading, success and error states. The request runs on an io thread, the result comes
 * back on the main thread, and RxLife ties the call to this ViewModel's lifecycle.
 */
package com.renbevo.wulaoutlet.user.mvvm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseStateViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.MainPageEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @desc 新增业绩VM
 */
class PerformanceVM(application: Application) : BaseStateViewModel(application) {

    val dataObserve by lazy { MutableLiveData<MainPageEntity>() }

    fun getPerformanceData(){
        DataRepository.getInstance()
            .mainPageData()
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showLoadingState() }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<MainPageEntity>>(){
                override fun onSuccess(data: BaseResult<MainPageEntity>) {
                    // data.data may be null; it is posted as it is, and then the page switches to
                    // its success state.
                    dataObserve.postValue(data.data)
                    showSuccessState()
                }

                override fun onFail(e: Throwable?) {
                    // A failure shows the message and the error state, and dataObserve keeps its
                    // last value.
                    ToastUtils.showShortToast(e?.message)
                    showErrorState()
                }
            })

    }
}

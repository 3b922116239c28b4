/*
 * Requests banners from getBanner with the fixed argument 21 and posts the list on bannerObserve;
 * RxLife ties the call to this ViewModel's lifecycle.
 */
package com.renbevo.wulaoutlet.user.mvvm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.BannerEntity

class TabUserVM(application: Application) : BaseViewModel(application) {

    var bannerObserve = MutableLiveData<List<BannerEntity>>()

    fun handlerBanner(){
        DataRepository.getInstance()
            .getBanner(21)
            .compose(RxjavaCompose.toMain())
            .compose(RxjavaCompose.exceptionTransformer())
            .`as`(RxLife.`as`(this))
            .subscribe(object :BaseObserver<BaseResult<List<BannerEntity>>>(){
                override fun onSuccess(data: BaseResult<List<BannerEntity>>) {
                    // data.data may be null and is posted as it is.
                    bannerObserve.postValue(data.data)
                }

                // Errors are dropped: no toast is shown, and bannerObserve keeps its previous
                // value.
                override fun onFail(e: Throwable) {
                }

            })


    }


}

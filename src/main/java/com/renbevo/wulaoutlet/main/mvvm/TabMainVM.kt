/*
 * Loads the home page's data: user info, main page content, banners and two garden lists. Each
 * result goes into its own LiveData, except user info, which goes to the shared UserLiveData
 * singleton. Every request is bound to this view model through RxLife, and only the user info load
 * shows a dialog. handlerGardenMain and handlerGardenNews share one private loader whose type
 * argument picks both the request and the LiveData to fill. Failures are ignored throughout,
 * leaving prior values in place.
 */
package com.renbevo.wulaoutlet.main.mvvm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.BannerEntity
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.entity.MainPageEntity
import com.renbevo.wulaoutlet.common.entity.UserInfoEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @description  首页
 */
class TabMainVM constructor(application: Application) : BaseViewModel(application) {
    /**
     * Type codes sent to getMainGarden; the same value then selects mainGardenData or
     * newGardenData inside handlerGarden.
     */
    private val TYPE_MAIN = 1
    private val TYPE_NEW = 2
    val mainGardenData: MutableLiveData<List<GardenEntity>> =
        MutableLiveData<List<GardenEntity>>()
    val newGardenData: MutableLiveData<List<GardenEntity>> =
        MutableLiveData<List<GardenEntity>>()
    val mainPageData: MutableLiveData<MainPageEntity> =
        MutableLiveData<MainPageEntity>()
    val bannerData: MutableLiveData<List<BannerEntity>> =
        MutableLiveData<List<BannerEntity>>()

    /**
     * 用户个人信息获取
     */
    fun handlerUserInfo() {
        // The session is read from UserLiveData when this method is called, not later when the
        // request actually runs.
        DataRepository.getInstance().getUserInfo(UserLiveData.getInstance().session)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                showDialog()
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                dismissDialog()
            }
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<UserInfoEntity>>() {
                override fun onSuccess(data: BaseResult<UserInfoEntity>) {
                    // A response with isApiSuccess false is dropped, so the stored user info is
                    // only replaced by a successful result.
                    if (data.isApiSuccess) {
                        UserLiveData.getInstance().setUserInfo(data.data)
                    }
                }

                override fun onFail(e: Throwable) {

                }
            })
    }

    /**
     * 获取首页信息
     */
    fun handlerMainData() {
        DataRepository.getInstance()
            .mainPageData()
            .compose(RxjavaCompose.exceptionTransformer())
            .compose(RxjavaCompose.toMain())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<MainPageEntity>>() {
                override fun onSuccess(data: BaseResult<MainPageEntity>) {
                    // Set directly rather than posted, so this callback must arrive on the main
                    // thread or LiveData throws.
                    mainPageData.value = data.data
                }

                override fun onFail(e: Throwable?) {

                }
            })
    }

    /**
     * 获取banner信息
     */
    fun handlerBannerData() {
        DataRepository.getInstance()
            .getBanner(20)
            .compose(RxjavaCompose.exceptionTransformer())
            .compose(RxjavaCompose.toMain())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<List<BannerEntity>>>() {
                override fun onSuccess(data: BaseResult<List<BannerEntity>>) {
                    bannerData.postValue(data.data)
                }

                override fun onFail(e: Throwable?) {

                }

            })
    }


    /**
     * 精选楼盘
     */
    fun handlerGardenMain() {
        handlerGarden(TYPE_MAIN)
    }

    /**
     * 最新开盘
     */
    fun handlerGardenNews() {
        handlerGarden(TYPE_NEW)
    }

    private fun handlerGarden(type: Int) {
        DataRepository.getInstance().getMainGarden(type)
            .subscribeOn(Schedulers.io())
            .`as`(RxLife.asOnMain(this))
            .subscribe(object : BaseObserver<BaseResult<List<GardenEntity>>>() {
                override fun onSuccess(data: BaseResult<List<GardenEntity>>) {
                    if (data.isApiSuccess) {
                        // Example: handlerGardenNews passes 2, which matches TYPE_NEW and fills
                        // newGardenData; any other code would match no branch and the list would
                        // be dropped.
                        when (type) {
                            TYPE_MAIN -> mainGardenData.value = data.data
                            TYPE_NEW -> newGardenData.value = data.data
                        }
                    }
                }

                override fun onFail(e: Throwable) {

                }

            })
    }
}

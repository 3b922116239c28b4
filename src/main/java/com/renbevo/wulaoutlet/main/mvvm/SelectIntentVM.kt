/*
 * Loads the garden list for a picker, optionally filtered by a search key, and the house list of
 * one chosen garden. Each method subscribes to a DataRepository request on the io scheduler and
 * assigns the result to its LiveData on the main thread. Failures are swallowed, so observers keep
 * the previous value.
 */
package com.renbevo.wulaoutlet.main.mvvm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.entity.GardenHouseEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * desc   : 选择楼盘
 */

class SelectIntentVM constructor(application: Application) : BaseViewModel(application) {
    /*About garden list data*/
    val gardenData: MutableLiveData<List<GardenEntity>> by lazy {
        MutableLiveData<List<GardenEntity>>()
    }
    val houseObserve: MutableLiveData<List<GardenHouseEntity>> by lazy {
        MutableLiveData<List<GardenHouseEntity>>()
    }

    /**
     * A null searchKey is passed through unchanged to getGardenList.
     */
    fun handlerGarden(searchKey: String? = null) {
        DataRepository.getInstance().getGardenList(
            0,
            20,
            searchKey
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<List<GardenEntity>>>() {
                override fun onSuccess(data: BaseResult<List<GardenEntity>>) {
                    // LiveData only allows value to be set on the main thread; the observeOn above
                    // guarantees that, and removing it would make this assignment throw.
                    gardenData.value = data.data
                }

                override fun onFail(e: Throwable) {

                }
            })
    }

    fun handlerHouseList(gardenId: Int) {
        DataRepository.getInstance().getHouseList(gardenId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<List<GardenHouseEntity>>> () {
                override fun onSuccess(data: BaseResult<List<GardenHouseEntity>>) {
                    // Same main-thread rule as gardenData; each call replaces the previous house
                    // list instead of adding to it.
                    houseObserve.value = data.data
                }

                override fun onFail(e: Throwable) {

                }

            })

    }
}

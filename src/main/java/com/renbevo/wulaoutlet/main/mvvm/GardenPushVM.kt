/*
 * Sends a chosen set of gardens to the server as a recommendation and returns the code the server
 * creates for it. handlerPushConfig collects the garden IDs into a JSON array and sends them with
 * czCode and recommend. A dialog shows while the request runs. On success the returned ccgCode is
 * posted to successData; on failure the error message is shown as a toast.
 */
package com.renbevo.wulaoutlet.main.mvvm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.entity.PushConfigEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

class GardenPushVM(application: Application) : BaseViewModel(application) {

    /**
     * Receives the ccgCode of the recommendation the server created.
     */
    val successData = MutableLiveData<String>()

    /**
     * 推荐楼盘生成推荐
     */
    fun handlerPushConfig(czCode: String, recommend: String, datas: List<GardenEntity>) {
        // Only gardenId values are sent, in the order of datas, and duplicates are kept. An empty
        // list sends an empty array.
        val array = JSONArray()
        datas.forEach {
            array.put(it.gardenId)
        }
        DataRepository.getInstance()
                .newCustConfigGarden(czCode, recommend, array)
                .compose(RxjavaCompose.exceptionTransformer())
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showDialog() }
                .doFinally { dismissDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLife.`as`(this))
                .subscribe(object : BaseObserver<BaseResult<PushConfigEntity>>() {
                    override fun onSuccess(data: BaseResult<PushConfigEntity>) {
                        // postValue queues the update for the main thread, so this works from
                        // whichever thread delivers the result.
                        successData.postValue(data.data.ccgCode)
                    }

                    override fun onFail(e: Throwable?) {
                        ToastUtils.showShortToast(e?.message)
                    }

                })
    }
}

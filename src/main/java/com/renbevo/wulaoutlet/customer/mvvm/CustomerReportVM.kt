/*
 * Sends a customer report covering a list of gardens and tells the screen when it succeeds.
 * handlerReport turns the gardens into an id array and passes it with the customer fields to the
 * repository. The request runs on an IO thread, with a dialog shown from subscription until it
 * ends. Results are delivered on the main thread, and RxLife ties the subscription to this view
 * model. Success shows a toast and sets successData; failure only shows the error text.
 */
package com.renbevo.wulaoutlet.customer.mvvm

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
import com.renbevo.wulaoutlet.common.entity.OrderCreateEntity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomerReportVM(application: Application) : BaseViewModel(application){

    /**
     * Only ever set to true here, after a successful report; a failed report leaves it unchanged.
     */
    var successData = MutableLiveData<Boolean>()
    fun handlerReport(gardens: List<GardenEntity>,name :String,mobile:String,sex:Int,visitDate:String,remarks:String) {
        // Ids keep list order, so gardens with ids 5 and 9 give [5, 9]. An empty list sends an
        // empty array.
        val ids = IntArray(gardens.size)
        for (i in gardens.indices) {
            ids[i] = gardens[i].gardenId
        }
        DataRepository.getInstance().reportOrder(name,mobile,sex,visitDate,ids,remarks)
                .compose(RxjavaCompose.exceptionTransformer())
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread()) //内部添加loading
                .doOnSubscribe { showDialog() }
                .doFinally { dismissDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLife.`as`(this))
                .subscribe(object : BaseObserver<BaseResult<List<OrderCreateEntity>>>() {
                    override fun onSuccess(data: BaseResult<List<OrderCreateEntity>>) {
                        ToastUtils.showShortToast("报备成功")
                        // Set directly with value rather than posted, since observeOn has already
                        // moved delivery to the main thread.
                        successData.value = true
                    }

                    override fun onFail(e: Throwable?) {
                        // The message can be null, for example when the throwable itself is null.
                        ToastUtils.showShortToast(e?.message)
                    }
                })
    }


}

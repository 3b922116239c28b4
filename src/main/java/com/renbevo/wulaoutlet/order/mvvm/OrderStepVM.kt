/*
 * Submits an order's progress steps (a visit, a deposit, a signing) and a customer record, showing
 * a dialog while each request runs and a toast when it ends. The three image-bearing submissions
 * compress each local image with Luban and turn the file into Base64. They then send the text in
 * one repository call, all on the io scheduler. Results come back on the main thread and are tied
 * to this view model's lifecycle through RxLife. Visit, deposit and sign all post true to
 * successData, while the customer record posts to finishData, so an observer of successData cannot
 * tell which step succeeded.
 */
package com.renbevo.wulaoutlet.order.mvvm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wula.basic.util.getBase64
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import top.zibin.luban.Luban

class OrderStepVM(application: Application) : BaseViewModel(application) {

    /**
     * Only ever set to true here, and only from the success callbacks; failures leave it
     * untouched.
     */
    var successData = MutableLiveData<Boolean>()
    var finishData = MutableLiveData<Boolean>()

    fun handlerVisit(
        orderId: Int,
        visitDate: String,
        visitType: Int,
        uploadImage: String
    ) {
        // A single image path flows through the chain. Compression and Base64 conversion happen
        // before the request, and a null Base64 result throws inside map, which ends the chain in
        // onFail without sending the request.
        Observable.just(uploadImage)
            .map {
                val file = Luban.with(getApplication())
                    .load(it)
                    .get(it)
                file.getBase64()!!
            }
            .flatMap {
                DataRepository.getInstance()
                    .orderVisit(orderId, visitDate, visitType, it)
            }
            .compose<BaseResult<Any>>(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showDialog() }
            .doFinally { dismissDialog() }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<Any>?>() {
                override fun onSuccess(data: BaseResult<Any>?) {
                    ToastUtils.showShortToast("到访提交成功!")
                    successData.postValue(true)
                }

                // The toast shows the error's message, and no LiveData is posted on failure.
                override fun onFail(e: Throwable?) {
                    ToastUtils.showShortToast(e?.message)
                }
            })
    }

    fun handlerOrderRecord(
        customerCode: String,
        content: String,
        gardenId: Int
    ) {
        // Has no image step. The first argument is the fixed value 16, and success is reported
        // through finishData rather than successData.
        DataRepository.getInstance()
            .addCustomerRecord(16, customerCode, content, gardenId)
            .compose<BaseResult<Any>>(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showDialog() }
            .doFinally { dismissDialog() }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<Any>?>() {
                override fun onSuccess(data: BaseResult<Any>?) {
                    ToastUtils.showShortToast("提交成功")
                    finishData.postValue(true)
                }

                override fun onFail(e: Throwable?) {
                    ToastUtils.showShortToast(e?.message)
                }
            })
    }

    fun handlerDeposit(
        orderId: Int,
        dateTime: String,
        shareName: String,
        houseType: String,
        buildNo: String,
        roomNo: String,
        area: String,
        paymentMoney: String,
        imgList: List<String>
    ) {
        // Each path becomes one Base64 string, and an empty path yields an empty string, so the
        // list sent keeps one entry per input in the same order. For example, [a.jpg, "", b.jpg]
        // is sent as [base64(a), "", base64(b)].
        Observable.fromIterable(imgList)
            .map {
                var base64 = ""
                if (it.isNotEmpty()) {
                    val file = Luban.with(getApplication())
                        .load(it)
                        .get(it)
                    base64 = file.getBase64()!!
                }
                base64
            }
            .toList().toObservable()
            .flatMap {
                DataRepository.getInstance()
                    .submitOrderDeposit(
                        orderId,
                        dateTime,
                        shareName,
                        houseType,
                        buildNo,
                        roomNo,
                        area,
                        paymentMoney,
                        it
                    )
            }
            .compose<BaseResult<Any>>(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showDialog() }
            .doFinally { dismissDialog() }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<Any>?>() {
                override fun onSuccess(data: BaseResult<Any>?) {
                    ToastUtils.showShortToast("下定资料提交成功!")
                    successData.postValue(true)
                }

                override fun onFail(e: Throwable?) {
                    ToastUtils.showShortToast(e?.message)
                }
            })
    }

    fun handlerSign(
        orderId: Int,
        dateTime: String,
        contractNo: String,
        contractAmount: String,
        downPayment: String,
        idCard: String,
        imgList: List<String>
    ) {
        // Same image handling as handlerDeposit: empty paths become empty strings, and the list
        // keeps input order before submitOrderSign is called once.
        Observable.fromIterable(imgList)
            .map {
                var base64 = ""
                if (it.isNotEmpty()){
                    val file = Luban.with(getApplication())
                        .load(it)
                        .get(it)
                    base64 = file.getBase64()!!
                }
                base64
            }
            .toList().toObservable()
            .flatMap {
                DataRepository.getInstance()
                    .submitOrderSign(
                        orderId,
                        dateTime,
                        contractNo,
                        contractAmount,
                        downPayment,
                        idCard,
                        it
                    )
            }
            .compose<BaseResult<Any>>(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showDialog() }
            .doFinally { dismissDialog() }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<Any>?>() {
                override fun onSuccess(data: BaseResult<Any>?) {
                    ToastUtils.showShortToast("签约资料提交成功!")
                    successData.postValue(true)
                }

                override fun onFail(e: Throwable?) {
                    ToastUtils.showShortToast(e?.message)
                }
            })
    }

}

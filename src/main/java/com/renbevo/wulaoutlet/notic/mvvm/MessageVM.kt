/*
 * Loads pages of MessageEntity filtered by a message category and exposes them through LiveData.
 * setMessageType must be called first to choose the category, then refresh resets the page counter
 * to 0 and load-more advances it, both going through handlerMessageList. Every request, success or
 * failure, ends by setting refreshData to true and dismissing the dialog, and a failure rolls the
 * page counter back by one unless it is already 0.
 */
package com.renbevo.wulaoutlet.notic.mvvm

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.MessageEntity
import com.renbevo.wulaoutlet.notic.field.NoticeConstant

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MessageVM(application: Application) : BaseViewModel(application) {
    //刷新列表数据
    val refreshData = MutableLiveData<Boolean>()
    //消息列表数据
    val messageObserve = MutableLiveData<List<MessageEntity>>()
    //当前页号
    private var currentPage = 0

    /**
     * Requesting a list before setMessageType has assigned this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var messageType: String

    //系统消息
    private val TYPE_SYSTEM = "11,12,13"
    //工作提醒
    private var TYPE_WORK = "14,15,16"

    fun setMessageType(type: Int) {
        // Each category maps to a comma-separated code list passed to getMessageList; any other
        // type leaves messageType unchanged.
        when (type) {
            NoticeConstant.MESSAGE.TYPE_SYSTEM -> messageType = TYPE_SYSTEM
            NoticeConstant.MESSAGE.TYPE_WORK -> messageType = TYPE_WORK
        }
    }

    fun handlerRefresh() {
        currentPage = 0
        handlerMessageList()
    }

    fun handlerLoadmore() {
        currentPage++
        handlerMessageList()
    }

    /**
     * Being public, a direct call reloads the current page without moving the counter.
     */
    fun handlerMessageList() {
        DataRepository.instance.getMessageList(messageType, currentPage)
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { refreshData.value = true;dismissDialog() }
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<List<MessageEntity>>>() {
                override fun onSuccess(data: BaseResult<List<MessageEntity>>) {
                    messageObserve.postValue(data.data)
                }

                override fun onFail(e: Throwable) {
                    // a failed load-more asks for the same page next time
                    if (currentPage > 0) currentPage--
                    ToastUtils.showShortToast(e.message)
                }
            })
    }
}

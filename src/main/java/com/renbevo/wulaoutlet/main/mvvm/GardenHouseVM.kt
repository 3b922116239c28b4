/*
 * Fetches up to 50 comments for a garden, optionally narrowed by hId, and posts them to
 * commentListObserve. A failed request is ignored and leaves the LiveData unchanged.
 */
package com.renbevo.wulaoutlet.main.mvvm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.CommentEntity
import java.util.ArrayList

/**
 *
 * 楼盘详情-楼栋详情
 */
class GardenHouseVM(application: Application) : BaseViewModel(application) {

    val commentListObserve by lazy { MutableLiveData<ArrayList<CommentEntity>>() }

    fun getCommentList(gardenId: Int, hId: Int? = null) {
        // Arguments are passed by position: gardenId, then hId (null when the caller omits it),
        // then a page size of 50.
        DataRepository.getInstance().getCommentList(gardenId, hId, 50)
            .compose(RxjavaCompose.toMain())
            .compose(RxjavaCompose.exceptionTransformer())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<ArrayList<CommentEntity>>>() {
                override fun onSuccess(data: BaseResult<ArrayList<CommentEntity>>) {
                    commentListObserve.postValue(data.data)
                }

                override fun onFail(e: Throwable?) {
                }
            })
    }
}

/*
 * Loads a garden's detail and drives the page state around that request. When the detail succeeds,
 * it fetches similar gardens within a price band around the garden's average price. Comments and
 * questions for the same garden come from separate calls, and each result is posted to its own
 * LiveData. getPreviewData flattens the cover image and four image groups into one list for
 * previews and caches it in previewDatas.
 */
package com.renbevo.wulaoutlet.main.mvvm

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseStateViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wulaoutlet.common.data.config.TokenCompose
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.CommentEntity
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.entity.GardenImgEntity
import com.renbevo.wulaoutlet.common.entity.QuestionEntity
import com.renbevo.wulaoutlet.main.dialog.ImagePreviewBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

/**
 *
 * 楼盘详情
 */
class GardenDetailVM(application: Application) : BaseStateViewModel(application) {

    /**
     * Filled by the first getPreviewData call. Later calls return it unchanged, whichever garden
     * they pass.
     */
    private var previewDatas: ArrayList<ImagePreviewBean>? = null

    val gardenObserver = MutableLiveData<GardenEntity>()

    val gardenLikeObserver = MutableLiveData<List<GardenEntity>>()

    val commentListObserve by lazy { MutableLiveData<ArrayList<CommentEntity>>() }

    val questionListObserve by lazy { MutableLiveData<ArrayList<QuestionEntity>>() }

    fun handlerGardenDetail(gardenId: Int) {
        showLoadingState()
        // With two subscribeOn calls, RxJava uses the one nearest the source, so the request
        // subscribes on the io scheduler. dismissDialog runs whether the request succeeds or
        // fails.
        DataRepository.getInstance().getGardenDetail(gardenId)
            .compose(RxjavaCompose.exceptionTransformer())
            .retryWhen(TokenCompose.HandleRefreshToken())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doFinally { dismissDialog() }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<GardenEntity>>() {
                override fun onSuccess(data: BaseResult<GardenEntity>) {
                    showSuccessState()
                    gardenObserver.postValue(data.data)
                    // Similar gardens are requested only after the detail arrives, because the
                    // request needs its ids and average price.
                    handlerGardenLike(data.data)
                }

                override fun onFail(e: Throwable?) {
                    showErrorState()
                }
            })
    }

    /**
     * 处理猜你喜欢数据
     */
    fun handlerGardenLike(garden: GardenEntity) {
        val avgPrice: Double
        val minPrice: Double
        val maxPrice: Double
        // 按均价上下浮动取价格区间
        val aroundPrice = 1000.0

        // An empty or "0" average price sends a 0.0 to 0.0 band.
        if (TextUtils.isEmpty(garden.avgPrice) || "0" == garden.avgPrice) {
            minPrice = 0.0
            maxPrice = 0.0
        } else {
            avgPrice = garden.avgPrice?.toDouble() ?: 0.0
            // For example, an average of 1500 gives a band of 500 to 2500. An average of 800 gives
            // 0 to 1800, because the lower bound is clamped at zero.
            minPrice = if (avgPrice - aroundPrice < 0) 0.0 else avgPrice - aroundPrice
            maxPrice = avgPrice + aroundPrice
        }

        DataRepository.getInstance().getGardenLike(
            garden.gardenId,
            garden.cityId,
            garden.districtId,
            minPrice,
            maxPrice
        )
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<ArrayList<GardenEntity>>>() {
                override fun onSuccess(data: BaseResult<ArrayList<GardenEntity>>) {
                    // Removes the current garden from the results. The explicit iterator allows
                    // removal during the traversal, which a for-each loop would reject with
                    // ConcurrentModificationException.
                    val it = data.data.iterator()
                    while (it.hasNext()) {
                        val entity = it.next()
                        if (entity.gardenId == garden.gardenId) {
                            it.remove()
                        }
                    }
                    // If nothing is left after the removal, nothing is posted, and
                    // gardenLikeObserver keeps whatever value it had before.
                    if (data.data.size > 0) {
                        gardenLikeObserver.postValue(data.data)
                    }
                }

                // Failures are ignored, so the similar-gardens data stays unset.
                override fun onFail(e: Throwable?) {
                }
            })
    }

    fun handlerCommentList(gardenId: Int) {
        // Fetches one batch of up to 50 comments, with no paging.
        DataRepository.getInstance().getCommentList(gardenId, pageSize = 50)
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

    fun handlerQuestionList(gardenId: Int) {
        DataRepository.getInstance().getQuestionList(2, gardenId, pageSize = 50)
            .compose(RxjavaCompose.toMain())
            .compose(RxjavaCompose.exceptionTransformer())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<ArrayList<QuestionEntity>>>() {
                override fun onSuccess(data: BaseResult<ArrayList<QuestionEntity>>) {
                    questionListObserve.postValue(data.data)
                }

                override fun onFail(e: Throwable?) {
                }
            })
    }

    /**
     * Each image gets a tab number and the flat-list index where its group starts. position counts
     * the non-empty groups seen so far. For example, cover at index 0, then 3 design images (tab
     * 1, start 1), an empty model group (skipped), and 2 real images (tab 2, start 4).
     */
    fun getPreviewData(garden: GardenEntity): ArrayList<ImagePreviewBean> {
        if (previewDatas == null) {
            var position = 0
            previewDatas = ArrayList()
            previewDatas?.add(ImagePreviewBean("封面图", 0, 0, garden.imgUrl, null))

            position += setupPreviewDatas(garden.designImg, position, previewDatas?.size!!)
            position += setupPreviewDatas(garden.modelImg, position, previewDatas?.size!!)
            position += setupPreviewDatas(garden.realImg, position, previewDatas?.size!!)
            setupPreviewDatas(garden.matchingImg, position, previewDatas?.size!!)
        }
        return previewDatas!!
    }

    /**
     * Returns 1 only when the group added at least one image, so the caller's running position
     * skips empty or null groups.
     */
    private fun setupPreviewDatas(imgEntity: GardenImgEntity?, tabPosition: Int, tabStartPosition: Int): Int {
        if (imgEntity != null) {
            val gImgList = imgEntity.gImgList
            if (gImgList != null && gImgList.isNotEmpty()) {
                gImgList.forEach {
                    previewDatas?.add(
                        ImagePreviewBean(
                            imgEntity.gImgTypeTxt,
                            tabPosition + 1,
                            tabStartPosition,
                            it.gImg,
                            null
                        )
                    )
                }
                return 1
            }
        }
        return 0
    }
}

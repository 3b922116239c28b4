/*
 * Loads a paged, filtered list of gardens and a list of districts, and hands the results to the
 * screen through LiveData. Callers set a search key and merge filter values into apiParams, then
 * call handlerRefresh to start again from page 0 or handlerLoadmore for the next page. Both paths
 * use one private request, which reads currentPage, searchKey and apiParams when it runs. A
 * loading dialog shows while the request runs, and refreshData is set when it ends. Districts come
 * from the MMKV cache when an entry is present and are fetched and stored only when it is not.
 */
package com.renbevo.wulaoutlet.main.mvvm

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wulaoutlet.common.app.AppMmkvManager
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.DistrictEntity
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GardenListVM(application: Application) : BaseViewModel(application) {

    /**
     * Each success replaces this value with the page just fetched and nothing else, so whoever
     * observes it must append pages for load-more.
     */
    val gardenData = MutableLiveData<List<GardenEntity>>()
    val districtList = MutableLiveData<List<DistrictEntity>>()
    /**
     * Signals that a garden request has ended, whether it succeeded or failed; this class only
     * ever sets it to true.
     */
    val refreshData = MutableLiveData<Boolean>()
    /**
     * Filter values keyed by the names read in handlerGarden; keys the request does not read are
     * ignored. Entries build up across refreshes because this class never removes a key.
     */
    val apiParams: MutableMap<String, String> = HashMap()


    /**
     * Zero-based page index sent with each garden request.
     */
    private var currentPage = 0
    private var searchKey: String? = null

    /**
     * 设置关键字查询
     */
    fun setSearchKey(searchKey: String? = null) {
        // The page is reset but no request is made, so a new search only takes effect on the next
        // handlerRefresh.
        this.currentPage = 0
        // Null and empty strings are both stored as null, so an empty search box sends no keyword.
        if (!TextUtils.isEmpty(searchKey)) {
            this.searchKey = searchKey
        } else {
            this.searchKey = null
        }
    }

    fun handlerRefresh(params: MutableMap<String, String>? = null) {
        this.currentPage = 0
        // Merged rather than replaced: refreshing with {"sort": "1"} keeps an earlier "district"
        // value.
        if (params != null) apiParams.putAll(params)
        handlerGarden()
    }

    fun handlerLoadmore() {
        // The page is advanced before the request, and stepped back if it fails. Pages start at 0,
        // so the first load-more asks for page 1.
        this.currentPage += 1
        handlerGarden()
    }


    private fun handlerGarden() {
        // Any filter key missing from apiParams is passed as null.
        DataRepository.getInstance()
                .getGardenList(
                        this.currentPage,
                        null,
                        this.searchKey,
                        this.apiParams["state"],
                        this.apiParams["district"],
                        this.apiParams["property"],
                        this.apiParams["sort"],
                        this.apiParams["housetype"],
                        this.apiParams["decoration"],
                        this.apiParams["area_min"],
                        this.apiParams["area_max"],
                        this.apiParams["total_price_min"],
                        this.apiParams["total_price_max"],
                        this.apiParams["unit_price_min"],
                        this.apiParams["unit_price_max"]
                )
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // Set on the main thread because the work after observeOn runs there.
                    refreshData.value = true
                    dismissDialog()
                }
                .`as`(RxLife.`as`(this))
                .subscribe(object : BaseObserver<BaseResult<List<GardenEntity>>>() {
                    override fun onSuccess(data: BaseResult<List<GardenEntity>>) {
                        gardenData.value = data.data
                    }

                    override fun onFail(e: Throwable) {
                        // Undoes the step from handlerLoadmore so the next load-more retries the
                        // same page. For example, a failed request for page 2 resets the index to
                        // 1, and the next load-more asks for page 2 again. A failed refresh stays
                        // at 0.
                        if (currentPage > 0) currentPage -= 1
                    }

                })

    }

    fun handlerDistrictList() {
        // Use the cached district list if present, otherwise load it and cache it
        val data: BaseResult<List<DistrictEntity>>? = AppMmkvManager.getInstance().getListVal("list_district", object : TypeToken<BaseResult<MutableList<DistrictEntity>>>() {}.type)
        // On a cache hit no network call is made, and this method never replaces an entry once it
        // is stored.
        if (data != null) {
            districtList.postValue(data.data)
        } else {
            DataRepository.getInstance()
                    .getDistrictList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(RxLife.`as`(this))
                    .subscribe(object : BaseObserver<BaseResult<ArrayList<DistrictEntity>>>() {
                        override fun onSuccess(data: BaseResult<ArrayList<DistrictEntity>>) {
                            districtList.postValue(data.data)
                            // Written only on success, so after a failure the next call tries the
                            // network again.
                            AppMmkvManager.getInstance().setListVal("list_district", data, object : TypeToken<BaseResult<MutableList<DistrictEntity>>>() {}.type)
                        }

                        override fun onFail(e: Throwable) {

                        }
                    })
        }
    }

}

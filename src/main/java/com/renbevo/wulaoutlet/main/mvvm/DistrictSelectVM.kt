/*
 * Fetches the district list, adds an extra first entry and publishes the result through
 * districtData. A failed request posts nothing and shows a short toast with the error message.
 */
package com.renbevo.wulaoutlet.main.mvvm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.renbevo.wula.basic.base.BaseViewModel
import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.DistrictEntity
import java.util.ArrayList

class DistrictSelectVM(application: Application) : BaseViewModel(application) {

    val districtData = MutableLiveData<List<DistrictEntity>>()

    fun handlerDistrictList() {
        DataRepository.getInstance().getDistrictList()
            .compose(RxjavaCompose.toMain())
            .compose(RxjavaCompose.exceptionTransformer())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<ArrayList<DistrictEntity>>>() {
                override fun onSuccess(data: BaseResult<ArrayList<DistrictEntity>>) {
                    // For example, 12 districts from the server reach districtData as 13 entries.
                    // The added entry has id -99 and always sits at index 0.
                    data.data.add(0, DistrictEntity(-99, "不限"))
                    districtData.postValue(data.data)
                }

                override fun onFail(e: Throwable?) {
                    ToastUtils.showShortToast(e?.message)
                }
            })
    }
}

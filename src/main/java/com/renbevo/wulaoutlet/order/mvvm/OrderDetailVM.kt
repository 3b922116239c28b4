/*
 * Loads one order's detail and runs two actions on it, exposing the results through LiveData.
 * handlerOrderDetail fetches the order, builds its status timeline with generateListData, stores
 * it in orderData and sets the page state, and refreshObserver fires once each fetch ends.
 * handlerSchedule adds a record for the loaded order's customer and signals scheduleObserver.
 * handlerOrderBack submits the order and then fetches it again. Every chain is bound to this view
 * model through RxLife and delivers its results on the main thread.
 */
package com.renbevo.wulaoutlet.order.mvvm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseStateViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.SpanUtils
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import com.renbevo.wulaoutlet.common.entity.OrderEntity
import com.renbevo.wulaoutlet.common.entity.OrderProcessEntity
import com.renbevo.wulaoutlet.common.field.OrderEnums
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/*
     name: OrderDetailVM
     description: 订单详情ViewModel
*/
class OrderDetailVM(application: Application) : BaseStateViewModel(application) {

    /**
     * Holds the last order fetched with non-null data and stays null until the first one arrives.
     */
    var orderData = MutableLiveData<OrderEntity>()
    var scheduleObserver = MutableLiveData<Boolean>()
    var refreshObserver = MutableLiveData<Boolean>()

    val orderEntity: OrderEntity?
        get() = orderData.value

    fun handlerSchedule(content: String? = null) {
        // Returns silently until an order has loaded, so this only works after handlerOrderDetail
        // has succeeded.
        if (orderData.value==null) return
        DataRepository.getInstance()
                .addCustomerRecord(13, orderData.value!!.custCode, content)
                .compose(RxjavaCompose.exceptionTransformer())
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showDialog() }
                .doFinally { dismissDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLife.`as`(this))
                .subscribe(object : BaseObserver<BaseResult<Any>>() {
                    override fun onSuccess(data: BaseResult<Any>) {
                        // Only success sets the flag. A failure shows a toast and leaves
                        // scheduleObserver unchanged.
                        scheduleObserver.postValue(true)
                        ToastUtils.showShortToast(data.msg)
                    }

                    override fun onFail(e: Throwable?) {
                        ToastUtils.showShortToast(e?.message)
                    }
                })
    }

    /** 退房: sends the check-out for review, then loads the detail again. */
    fun handlerOrderBack(orderId: Int) {
        // Failure only shows a toast, so no reload happens then.
        DataRepository.getInstance()
                .submitOrderBack(orderId)
                .compose(RxjavaCompose.exceptionTransformer())
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showDialog() }
                .doFinally { dismissDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLife.`as`(this))
                .subscribe(object : BaseObserver<BaseResult<OrderEntity>>() {
                    override fun onSuccess(data: BaseResult<OrderEntity>) {
                        ToastUtils.showShortToast(data.msg)
                        // Fetching again rebuilds orderData and its timeline from the server's new
                        // status.
                        handlerOrderDetail(orderId)
                    }

                    override fun onFail(e: Throwable?) {
                        ToastUtils.showShortToast(e?.message)
                    }
                })
    }

    fun handlerOrderDetail(orderId: Int) {
        // doFinally posts refreshObserver after success or failure, so the view can end its
        // refresh either way.
        DataRepository.getInstance().getOrderDetail(orderId)
                .doOnSubscribe { this.showLoadingState() }
                .compose(RxjavaCompose.exceptionTransformer())
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally { refreshObserver.postValue(true) }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(RxLife.`as`(this))
                .subscribe(object : BaseObserver<BaseResult<OrderEntity>>(){
                    override fun onSuccess(data: BaseResult<OrderEntity>) {
                        // A response with null data counts as an error, and orderData keeps its
                        // previous value.
                        if (data.data!=null){
                            // The timeline is filled in before posting, so observers see
                            // orderStatusList already set.
                            generateListData(data.data!!)
                            orderData.postValue(data.data)
                            showSuccessState()
                        }else{
                            showErrorState()
                        }
                    }

                    // Unlike the other handlers, this one also switches the page to the error
                    // state.
                    override fun onFail(e: Throwable) {
                        ToastUtils.showShortToast(e.message)
                        showErrorState()
                    }
                })
    }


    /**
     * Builds the timeline newest first. The current stage comes first, then each earlier stage,
     * and the report entry is always last. For example, a STATE_SIGN order with two visits gives
     * five entries: sign with dealSysDate, deposit with paymentSysDate, the two visits, then the
     * report. An unmatched status gives an empty list.
     */
    private fun generateListData(orderEntity: OrderEntity) {
        val flowList = when (OrderEnums.getOrderProcess(orderEntity.status)) {
            // Only here does the report entry carry the order's own statusText; later stages label
            // it with REPORT.value.
            OrderEnums.STATE_REPORT -> arrayListOf(getReportData(orderEntity.statusText, orderEntity))
            OrderEnums.STATE_VISIT -> {
                val arrayList = ArrayList<OrderProcessEntity>()
                // A null visitList adds no visit entries.
                orderEntity.visitList?.forEach {
                    // toString keeps only the text and its line break, dropping any span styling.
                    arrayList.add(OrderProcessEntity(SpanUtils().appendLine(OrderEnums.VISIT.value).append("带看方式：${it.visitTypeText}").create().toString(), it.vsitDate))
                }
                arrayList.add(getReportData(OrderEnums.REPORT.value, orderEntity))
                arrayList
            }
            OrderEnums.STATE_DEPOSIT -> {
                val arrayList = ArrayList<OrderProcessEntity>()
                arrayList.add(OrderProcessEntity(orderEntity.statusText, orderEntity.paymentSysDate))
                orderEntity.visitList?.forEach {
                    arrayList.add(OrderProcessEntity(SpanUtils().appendLine(OrderEnums.VISIT.value).append("带看方式：${it.visitTypeText}").create().toString(), it.vsitDate))
                }
                arrayList.add(getReportData(OrderEnums.REPORT.value, orderEntity))
                arrayList
            }
            OrderEnums.STATE_SIGN -> {
                val arrayList = ArrayList<OrderProcessEntity>()
                arrayList.add(OrderProcessEntity(orderEntity.statusText, orderEntity.dealSysDate))
                arrayList.add(OrderProcessEntity(OrderEnums.DEPOSIT.value, orderEntity.paymentSysDate))
                orderEntity.visitList?.forEach {
                    arrayList.add(OrderProcessEntity(SpanUtils().appendLine(OrderEnums.VISIT.value).append("带看方式：${it.visitTypeText}").create().toString(), it.vsitDate))
                }
                arrayList.add(getReportData(OrderEnums.REPORT.value, orderEntity))
                arrayList
            }
            OrderEnums.STATE_BACK->{
                val arrayList = ArrayList<OrderProcessEntity>()
                arrayList.add(OrderProcessEntity(orderEntity.statusText, orderEntity.reHouseSysDate))
                // A check-out lists only one earlier stage: sign when reHouseStep is 2, otherwise
                // deposit.
                if (orderEntity.reHouseStep == 2) {
                    arrayList.add(OrderProcessEntity(OrderEnums.SIGN.value, orderEntity.dealSysDate))
                } else {
                    arrayList.add(OrderProcessEntity(OrderEnums.DEPOSIT.value, orderEntity.paymentSysDate))
                }
                orderEntity.visitList?.forEach {
                    arrayList.add(OrderProcessEntity(SpanUtils().appendLine(OrderEnums.VISIT.value).append("带看方式：${it.visitTypeText}").create().toString(), it.vsitDate))
                }
                arrayList.add(getReportData(OrderEnums.REPORT.value, orderEntity))
                arrayList
            }
            else->{
                ArrayList<OrderProcessEntity>()
            }
        }
        // The result is written onto the entity itself, replacing any earlier timeline.
        orderEntity.orderStatusList = flowList
    }

    /**
     * Builds a four-line entry (title, validity date, customer, expected visit date), dated by the
     * order's createDate.
     */
    private fun getReportData(statusText: String, orderEntity: OrderEntity): OrderProcessEntity {
        val builder = SpanUtils()
        .appendLine(statusText)
        .appendLine("有效期至：${orderEntity.visitSafetyDate}")
        .appendLine("客户：${orderEntity.custName}")
        .append("预计到访日期：${orderEntity.mayVisitDate}")
        return OrderProcessEntity(builder.create().toString(), orderEntity.createDate)
    }
}

/*
 * Compresses a picked image with Luban, Base64-encodes the single result and uploads it through
 * DataRepository, then records the local path in UserLiveData. The request is one Rx chain: map
 * does the compression and encoding, flatMap turns the encoding into the upload call, and the
 * exception transformer shapes failures before they reach BaseObserver. A progress dialog is shown
 * when the chain is subscribed and dismissed when it ends either way. RxLife ties the subscription
 * to this view model's lifetime.
 */
package com.renbevo.wulaoutlet.user.mvvm

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import com.rxjava.rxlife.RxLife
import com.renbevo.wula.basic.base.BaseViewModel
import com.renbevo.wula.basic.net.BaseResult
import com.renbevo.wula.basic.net.rxjava.BaseObserver
import com.renbevo.wula.basic.net.rxjava.RxjavaCompose
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wula.basic.util.Utils
import com.renbevo.wula.basic.util.getBase64
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.common.data.repository.DataRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import top.zibin.luban.Luban

class UserInfoVM(application: Application) : BaseViewModel(application) {

    /*** 用户头像上传****/
    fun updateUserImage(uri: Uri, imgPath: String?) {
        Observable.just(uri)
            .map {
                // Luban's get() compresses synchronously, so it runs where the chain is
                // subscribed; the subscribeOn nearest the source (io) decides that thread.
                val files = Luban.with(Utils.getContext()).load(it).get()
                // Only exactly one compressed file is encoded; zero or several results yield no
                // encoding.
                if (files != null && files.size == 1) {
                    files[0].getBase64()
                } else {
                    null
                }
            }
            .flatMap {
                if (it != null && !TextUtils.isEmpty(it)) {
                    DataRepository.getInstance().updateUserImage(it)
                } else {
                    // An empty or missing encoding ends the chain with a plain exception, which
                    // exceptionTransformer turns into the generic request-failed message.
                    Observable.error(Exception())
                }
            }
            .compose(RxjavaCompose.exceptionTransformer())
            .subscribeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                showDialog()
            }
            .doFinally {
                dismissDialog()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(RxLife.`as`(this))
            .subscribe(object : BaseObserver<BaseResult<Any>>() {
                override fun onSuccess(data: BaseResult<Any>) {
                    // The path passed in by the caller is stored, not anything returned by the
                    // server, and only after the upload succeeds.
                    UserLiveData.getInstance().imgFace = imgPath
                    ToastUtils.showShortToast("头像更新成功")
                }

                override fun onFail(e: Throwable) {
                    // The toast shows whatever message the transformed error carries, which may be
                    // null.
                    ToastUtils.showShortToast(e.message)
                }
            })
    }
}

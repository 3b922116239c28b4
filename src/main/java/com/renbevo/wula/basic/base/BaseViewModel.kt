package com.renbevo.wula.basic.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.rxjava.rxlife.Scope
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the view models: a Scope for RxLife, so `RxLife.as(this)` ties a request to the view
 * model and it is disposed when the view model is cleared; and the progress dialog requests that
 * BaseMvvmActivity/BaseMvvmFragment observe in uc.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application), Scope {

    val uc = UIChangeLiveData()

    private val compositeDisposable = CompositeDisposable()

    /**
     * Posted, so it may be called from any thread; show and dismiss reach the screen in the order
     * they were called.
     */
    fun showDialog() {
        uc.showDialogEvent.postValue(true)
    }

    fun dismissDialog() {
        uc.dismissDialogEvent.postValue(true)
    }

    override fun onScopeStart(d: Disposable) {
        // Every Disposable started under this scope is kept so onCleared can end it.
        compositeDisposable.add(d)
    }

    override fun onScopeEnd() {
    }

    override fun onCleared() {
        super.onCleared()
        // After dispose, the CompositeDisposable disposes anything added later at once, so a
        // request started after clearing ends immediately.
        compositeDisposable.dispose()
    }

    class UIChangeLiveData {
        /**
         * The value is always true; observers react to the change, not the value.
         */
        val showDialogEvent = MutableLiveData<Boolean>()
        val dismissDialogEvent = MutableLiveData<Boolean>()
    }
}

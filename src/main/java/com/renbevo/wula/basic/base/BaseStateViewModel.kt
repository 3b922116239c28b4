package com.renbevo.wula.basic.base

import android.app.Application
import androidx.lifecycle.MutableLiveData

/**
 * A view model whose screen has a page state (BaseMvvmStateActivity hands stateLiveEvent to its
 * LoadService): 0 loading, 1 empty, 2 error, 3 success, as the activities' Convertors map them.
 */
open class BaseStateViewModel(application: Application) : BaseViewModel(application) {

    val stateLiveEvent = MutableLiveData<Int?>()

    /**
     * Posted, so it may be called from any thread.
     */
    fun showStateView(state: Int) {
        // postValue keeps only the latest value until the main thread runs it, so quick successive
        // states may collapse into the last one.
        stateLiveEvent.postValue(state)
    }

    fun showLoadingState() {
        showStateView(STATE_LOADING)
    }

    fun showSuccessState() {
        showStateView(STATE_SUCCESS)
    }

    fun showErrorState() {
        showStateView(STATE_ERROR)
    }

    companion object {
        const val STATE_LOADING = 0
        const val STATE_ERROR = 2
        const val STATE_SUCCESS = 3
    }
}

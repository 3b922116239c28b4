/*
 * Adds LoadSir page states to BaseMvvmActivity: integer states from the ViewModel's stateLiveEvent
 * are passed to the LoadService through showWithConvertor.
 */
package com.renbevo.wula.basic.base

import android.os.Bundle
import androidx.lifecycle.Observer
import com.kingja.loadsir.core.LoadService

abstract class BaseMvvmStateActivity<VM : BaseStateViewModel> : BaseMvvmActivity<VM>() {
    var mLoadService: LoadService<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册LoadSir过程
        mLoadService = registerLoadSir()
    }

    abstract fun registerLoadSir(): LoadService<Int>


    override fun initViewModel() {
        super.initViewModel()
        mViewModel.stateLiveEvent.observe(this, object : Observer<Int?> {
            override fun onChanged(integer: Int?) {
                // mLoadService stays null until registerLoadSir returns after super.onCreate, and
                // the ?. call drops any state that arrives earlier.
                mLoadService?.showWithConvertor(integer)
            }
        })
    }
}

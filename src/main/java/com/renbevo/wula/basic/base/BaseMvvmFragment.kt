/*
 * Fragment counterpart of BaseMvvmActivity: once the view exists, it resolves the ViewModel from
 * the generic argument, ties the dialog events to the view's lifecycle and calls initObserve.
 * initData runs on the first onResume after each view creation, tracked by isFirstLoad.
 */
package com.renbevo.wula.basic.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

abstract class BaseMvvmFragment<VM : BaseViewModel> : BaseFragment() {

    protected lateinit var mViewModel: VM

    // 是否第一次加载
    var isFirstLoad = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initObserve()
    }

    private fun initViewModel() {
        //获取父类泛型类
        val type = javaClass.genericSuperclass
        val vmType: Class<VM>
        if (type is ParameterizedType) {
            //获取第一个泛型类的class实例
            vmType = type.actualTypeArguments[0] as Class<VM>
        } else {
            vmType = BaseViewModel::class.java as Class<VM>
        }
        mViewModel = ViewModelProvider(this).get(vmType)
        // Bound to viewLifecycleOwner, so the observers added on each view creation are removed
        // when that view is destroyed.
        mViewModel.uc.showDialogEvent.observe(viewLifecycleOwner, Observer {
            showProgress()
        })
        mViewModel.uc.dismissDialogEvent.observe(viewLifecycleOwner, Observer {
            hideProgress()
        })

    }

    protected abstract fun initData()

    protected abstract fun initObserve()

    override fun onResume() {
        super.onResume()
        if (isFirstLoad) {
            initData()
            isFirstLoad = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting the flag here makes the next view creation trigger initData again on resume.
        isFirstLoad = true
    }
}

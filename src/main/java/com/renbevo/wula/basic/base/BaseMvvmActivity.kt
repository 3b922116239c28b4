/*
 * Extends BaseActivity by creating a ViewModel whose class is read from the subclass's generic
 * argument, and by mapping its show and dismiss dialog events onto the progress dialog.
 */
package com.renbevo.wula.basic.base

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

abstract class BaseMvvmActivity<VM : BaseViewModel> : BaseActivity() {

    protected lateinit var mViewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BaseActivity.onCreate has already called initView, so mViewModel is not yet set inside
        // initView.
        initViewModel()
        initObserve()
    }

    open fun initViewModel() {
        //获取父类泛型类
        val type = javaClass.genericSuperclass
        val vmType: Class<VM>
        if (type is ParameterizedType) {
            //获取第一个泛型类的class实例
            vmType = type.actualTypeArguments[0] as Class<VM>
        } else {
            // Reached when the direct superclass has no type arguments, such as a subclass of a
            // concrete subclass.
            vmType = BaseViewModel::class.java as Class<VM>
        }
        mViewModel = ViewModelProvider(this).get(vmType)
        mViewModel.uc.showDialogEvent.observe(this, Observer {
            showProgress()
        })
        mViewModel.uc.dismissDialogEvent.observe(this, Observer {
            hideProgress()
        })

    }

    abstract fun initObserve()
}

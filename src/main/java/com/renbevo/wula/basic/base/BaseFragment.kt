/*
 * Base fragment that reads its arguments through initParams, inflates the subclass layout without
 * attaching it, then calls initView once the view exists. One progress dialog is created on first
 * use and dismissed when the fragment is destroyed.
 */
package com.renbevo.wula.basic.base

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    private var mProgressDialog: ProgressDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This runs before inflation, so arguments are parsed before initView, and the default
        // does nothing.
        initParams(arguments)
        return inflater.inflate(getLayoutId(), container, false)
    }

    protected abstract fun getLayoutId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    protected abstract fun initView(view: View, savedInstanceState: Bundle?)

    open fun initParams(arguments: Bundle?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
    }

    /**
     * 显示加载进度框
     */
    fun showProgress() {
        if (mProgressDialog == null) {
            // Without an attached context no dialog is built, and the show call below is skipped.
            context?.let { mProgressDialog = ProgressDialog(it) }
        }
        mProgressDialog?.show()
    }

    /**
     * 隐藏加载进度框
     */
    fun hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
        }
    }
}

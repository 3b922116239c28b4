/*
 * Base screen for activities: onCreate locks portrait, sets the subclass layout, styles the system
 * bars, then calls initView, in that order. It also owns one progress dialog, built on first use,
 * that subclasses and BaseMvvmActivity toggle with showProgress and hideProgress, and that is
 * dismissed on destroy.
 */
package com.renbevo.wula.basic.base

import android.app.ProgressDialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.renbevo.wula.basic.R

abstract class BaseActivity : AppCompatActivity() {

    private var mProgressDialog: ProgressDialog? = null

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//固定屏幕竖方向
        // The layout must be set before initView so that subclasses can look up their views there.
        setContentView(getLayoutId())
        initStatusbar()
        initView(savedInstanceState)
    }

    /**
     * 沉浸式
     */
    open fun initStatusbar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)//顶部状态栏颜色
            .statusBarDarkFont(true, 0.2f)//修改状态栏字体颜色
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }
    /**
     * 显示加载进度框
     */
    fun showProgress() {
        // The first call builds and shows the dialog, and later calls reuse the same instance.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, null, "请稍后......")
        } else {
            mProgressDialog?.show()
        }
    }

    /**
     * 隐藏加载进度框
     */
    fun hideProgress() {
        mProgressDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
    }
}

/*
 * Hosts four bottom tabs, each backed by a fragment whose ARouter route path also serves as its
 * fragment tag. loadFragments caches fragments by route, and showFragment holds the route on
 * screen. Selecting a tab updates showFragment, restyles the status bar and calls
 * showHideFragment, which hides every cached fragment and adds or shows the chosen one in a single
 * transaction. The current route is saved with the instance state, and on restore it is shown
 * again with its tab reselected. A guide dialog appears until its stored flag has been set.
 */
package com.renbevo.wulaoutlet.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wulaoutlet.R
import com.renbevo.wulaoutlet.common.app.AppMmkvManager
import com.renbevo.wulaoutlet.common.dialog.AppGuideDialog
import me.majiajie.pagerbottomtabstrip.NavigationController
import me.majiajie.pagerbottomtabstrip.PageNavigationView
import me.majiajie.pagerbottomtabstrip.listener.SimpleTabItemSelectedListener

class MainActivity : BaseActivity() {
    /**
     * Maps a route path to its fragment. showHideFragment fills it lazily, and onCreate fills it
     * after recreation. Only non-null fragments are ever put in, which the forced unwrap in
     * showHideFragment relies on.
     */
    private var loadFragments = hashMapOf<String, Fragment?>()
    private var showFragment = "/main/Main"
    private lateinit var navigationController: NavigationController

    override fun initStatusbar() {
        changeTransparentStatusBar()
    }

    /**
     * reset() first clears what changeNormalStatusBar set, including fitsSystemWindows, so the
     * home tab can draw under a transparent status bar.
     */
    private fun changeTransparentStatusBar() {
        ImmersionBar.with(this)
            .reset()
            .transparentStatusBar()
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.white)
            .init()
    }

    /**
     * Used for every tab except home: content is kept below a solid status bar of the given
     * colour, without a reset.
     */
    private fun changeNormalStatusBar(statusbarColor: Int) {
        ImmersionBar.with(this)
            .statusBarColor(statusbarColor)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.white)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs only on recreation. The tags match those given in showHideFragment's add call, so a
        // fragment found here is later hidden or shown instead of a second instance being added.
        savedInstanceState?.let {
            loadFragments= hashMapOf<String, Fragment?>()
            //处理页面保持
            supportFragmentManager.findFragmentByTag("/main/Main")?.let {
                loadFragments["/main/Main"] = it
            }
            supportFragmentManager.findFragmentByTag("/customer/CustomerBiz")
                ?.let {
                    loadFragments["/customer/CustomerBiz"] = it
                }
            supportFragmentManager.findFragmentByTag("/notice/Notice")
                ?.let {
                    loadFragments["/notice/Notice"] = it
                }

            supportFragmentManager.findFragmentByTag("/user/User")
                ?.let {
                    loadFragments["/user/User"] = it
                }
        }
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView(savedInstanceState: Bundle?) {
        initBottombar()
        showHideFragment(showFragment)
        showGuideDialog()
    }

    /**
     * 开场的引导页面
     */
    private fun showGuideDialog() {
        // The flag is written when the dialog shows, not when it closes. So once the guide has
        // been displayed it is not offered again, even if it was dismissed at once.
        if (!AppMmkvManager.getInstance().isGuideMain()) {
            AppGuideDialog(this).apply {
                setOnShowListener {
                    AppMmkvManager.getInstance().setGuideMain()
                }
            }.show()
        }
    }

    private fun initBottombar() {
        // The order of the tabs here fixes the indexes used by onSelected and by the route list in
        // onRestoreInstanceState: 0 home, 1 customer, 2 notice, 3 user.
        navigationController =
            findViewById<PageNavigationView>(R.id.bottomBar).material()
                .addItem(
                    R.drawable.ic_tab_main_default,
                    R.drawable.ic_tab_main_select,
                    "首页"
                )
                .addItem(
                    R.drawable.ic_tab_customer_default,
                    R.drawable.ic_tab_customer_select,
                    "客户"
                )
                .addItem(
                    R.drawable.ic_tab_notice_default,
                    R.drawable.ic_tab_notice_select,
                    "消息"
                )
                .addItem(
                    R.drawable.ic_tab_user_default,
                    R.drawable.ic_tab_user_select,
                    "我的"
                )
                .dontTintIcon()
                .build()

        //修改选中Item会回调
        navigationController.addSimpleTabItemSelectedListener(object : SimpleTabItemSelectedListener {
            override fun onSelected(index: Int, old: Int) {
                // An index outside 0..3 leaves showFragment unchanged, so the current page is
                // simply shown again.
                when (index) {
                    0 -> {
                        showFragment = "/main/Main"
                        changeTransparentStatusBar()
                    }
                    1 -> {
                        showFragment = "/customer/CustomerBiz"
                        changeNormalStatusBar(R.color.white)
                    }
                    2 -> {
                        showFragment = "/notice/Notice"
                        changeNormalStatusBar(R.color.white)
                    }
                    3 -> {
                        showFragment = "/user/User"
                        changeNormalStatusBar(R.color.backgroundGrey)
                    }

                }
                showHideFragment(showFragment)
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        //保存当前展示的fragment
        outState.putString("showFragment",showFragment)

        super.onSaveInstanceState(outState)
    }
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        //恢复当前展示的fragment
        savedInstanceState.getString("showFragment")?.let {
            if(it.isNullOrEmpty()) return@let
            showFragment = it
            // Example: a saved "/notice/Notice" is shown here, and the list below gives index 2,
            // so the third tab is checked.
            showHideFragment(it)
            // the bar checks the restored page's tab, in initBottombar's order
            navigationController.setSelect(listOf("/main/Main", "/customer/CustomerBiz", "/notice/Notice", "/user/User").indexOf(it))
        }
    }

    /**
     * bottombar控制对应fragment展现
     */
    private fun showHideFragment(show: String) {
        //执行隐藏操作
        val trs = supportFragmentManager.beginTransaction()
        // Every cached fragment is hidden first, the target included. The show call below undoes
        // that for the target within the same transaction.
        loadFragments.values.forEach { trs.hide(it!!) }
        // For an uncached route, the lookup first tries a fragment already in the manager under
        // that tag, then a new one built by ARouter from the route. If both give null, the route
        // stays uncached and nothing is shown.
        if (loadFragments[show] == null) {
            var fragment = supportFragmentManager.findFragmentByTag(show)
            if (fragment == null) {
                fragment = (ARouter.getInstance().build(show).navigation())?.let {
                    it as Fragment
                }
            }
            fragment?.let {
                loadFragments[show] = it
            }
        }

        //判断是否已经添加
        loadFragments[show]?.let {
            if (!it.isAdded) {
                // A new fragment is added to fl_content with the route as its tag, which is what
                // later findFragmentByTag calls look up. A fragment that is already added is only
                // shown.
                trs.add(R.id.fl_content, it, show).show(it)
            } else {
                trs.show(it)
            }
        }

        // commitAllowingStateLoss does not throw when called after the state has been saved, but
        // such a change may not survive recreation.
        trs.commitAllowingStateLoss()
    }

}

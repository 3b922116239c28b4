/*
 * Sets up a screen whose only logic is titling the top bar and making its back button finish the
 * activity; nothing else is loaded here.
 */
package com.renbevo.wulaoutlet.notic.ui

import android.os.Bundle
import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wulaoutlet.notic.R
import kotlinx.android.synthetic.main.notice_activity_friend_group.*

class GroupActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.notice_activity_friend_group
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
    }

    private fun initTopbar() {
        topbar.setTitle("我的群聊")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
    }

}

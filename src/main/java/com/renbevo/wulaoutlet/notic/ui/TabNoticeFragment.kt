/*
 * Hub screen of three rows that each open a screen. The system and work rows both open
 * MessageActivity and differ only in the EXTRA_TYPE value they send, which sets that screen's
 * title and the message type it loads. The information row opens InformationActivity with no
 * extras.
 */
package com.renbevo.wulaoutlet.notic.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renbevo.wula.basic.base.BaseMvvmFragment
import com.renbevo.wulaoutlet.notic.R
import com.renbevo.wulaoutlet.notic.mvvm.TabNoticeVM
import kotlinx.android.synthetic.main.notice_fragment_tab_notice.*

class TabNoticeFragment : BaseMvvmFragment<TabNoticeVM>() {
    override fun getLayoutId(): Int =  R.layout.notice_fragment_tab_notice
    override fun initView(view: View, savedInstanceState: Bundle?) {
        initListener()
    }

    override fun initData() {

    }

    private fun initListener() {
        rl_system.setOnClickListener {
            val intent = Intent(context,MessageActivity::class.java)
            intent.putExtra(MessageActivity.EXTRA_TYPE,MessageActivity.TYPE_SYSTEM)
            startActivity(intent)
        }
        rl_infomation.setOnClickListener {
            val intent = Intent(context,InformationActivity::class.java)
            startActivity(intent)
        }
        // This matches the system row except that it sends TYPE_WORK.
        rl_work.setOnClickListener {
            val intent = Intent(context,MessageActivity::class.java)
            intent.putExtra(MessageActivity.EXTRA_TYPE,MessageActivity.TYPE_WORK)
            startActivity(intent)
        }
    }

    override fun initObserve() {

    }

}

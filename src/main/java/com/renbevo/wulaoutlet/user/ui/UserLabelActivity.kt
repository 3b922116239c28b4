/*
 * Shows one of two texts from the stored user profile under a matching title. The intent's "type"
 * chooses the text: 1 shows specialTag, anything else shows goodAt.
 */
package com.renbevo.wulaoutlet.user.ui

import android.os.Bundle

import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wulaoutlet.common.bridge.UserLiveData
import com.renbevo.wulaoutlet.user.R

import kotlinx.android.synthetic.main.user_activity_label.*

/**
 * The agent's speciality (type 0, goodAt) or feature labels (type 1, specialTag), as the stored
 * profile holds them.
 */
class UserLabelActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.user_activity_label
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra reads as 0, so the speciality view is the default.
        val type = intent.getIntExtra("type", 0)
        topbar.setTitle(if (type == 1) R.string.user_info_tag else R.string.user_info_speciality)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        val userInfo = UserLiveData.getInstance().userInfo
        // With no stored user, the safe call yields null and the label is left empty.
        tv_label.text = if (type == 1) userInfo?.specialTag else userInfo?.goodAt
    }
}

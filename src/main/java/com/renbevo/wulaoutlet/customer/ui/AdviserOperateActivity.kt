/*
 * Shows a read-only list of friend add and remove records that arrive through the intent. initView
 * sets up the top bar with a back button and then binds the list. The adapter turns each
 * FriendHistory into one row with its date, its user and the action taken.
 */
package com.renbevo.wulaoutlet.customer.ui

import android.os.Bundle
import com.renbevo.wula.basic.adapter.CommonAdapter
import com.renbevo.wula.basic.adapter.CommonViewHolder
import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wulaoutlet.common.entity.FriendHistory
import com.renbevo.wulaoutlet.customer.R
import kotlinx.android.synthetic.main.customer_activity_adviser_operate.*

class AdviserOperateActivity : BaseActivity() {
    private lateinit var mAdapter: CommonAdapter<FriendHistory>
    override fun getLayoutId(): Int {
        return R.layout.customer_activity_adviser_operate
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        initListView()
    }

    private fun initTopbar() {
        topbar.setTitle(getString(R.string.customer_title_operate_log))
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    private fun initListView() {
        // A missing or empty "list" extra is replaced by a new empty list, so the adapter always
        // gets a non-null list.
        var dataList =
            intent.getParcelableArrayListExtra<FriendHistory>("list")
        if (dataList == null || dataList.isEmpty()) {
            dataList = ArrayList()
        }
        mAdapter =
            object : CommonAdapter<FriendHistory>(this, R.layout.customer_adapter_operate, dataList) {
                override fun convert(holder: CommonViewHolder, t: FriendHistory) {
                    holder.setText(R.id.tv_date, t.frCrDate)
                        .setText(R.id.tv_user, t.frCrName)
                        .setText(R.id.tv_action, if (t.frType == 1) "添加好友" else "删除好友")
                }
            }
        listview.adapter = mAdapter
    }
}

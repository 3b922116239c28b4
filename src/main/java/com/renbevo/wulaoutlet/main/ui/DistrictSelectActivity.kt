/*
 * Lets the user pick districts from a three-column grid and hands the picks back to the caller.
 * The incoming district_list extra goes to the adapter, the view model's district list fills the
 * grid, and the confirm button returns the adapter's selection under the same district_list key
 * with RESULT_OK.
 */
package com.renbevo.wulaoutlet.main.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wula.basic.recyclerview.itemdecoration.GridSpacingItemDecoration
import com.renbevo.wulaoutlet.main.R
import com.renbevo.wulaoutlet.main.adapter.DistrictLabelAdapter
import com.renbevo.wulaoutlet.main.mvvm.DistrictSelectVM
import kotlinx.android.synthetic.main.main_activity_district_select.*

class DistrictSelectActivity : BaseMvvmActivity<DistrictSelectVM>() {

    private lateinit var mAdapter: DistrictLabelAdapter

    override fun getLayoutId(): Int {
        return R.layout.main_activity_district_select
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        initRecyclerView()
        btn_sure.setOnClickListener {
            val output = Intent()
            output.putParcelableArrayListExtra("district_list", mAdapter.getSelectList())
            setResult(Activity.RESULT_OK, output)
            finish()
        }
    }

    private fun initTopbar() {
        topbar.run {
            setTitle(R.string.main_title_select_district)
            addLeftBackImageButton()
                    .setOnClickListener {
                        // Leaves without setting a result, which the caller sees as
                        // RESULT_CANCELED.
                        finish()
                    }
        }
    }

    private fun initRecyclerView() {
        // The true flag and the caller's list are passed as given; the list is null if the caller
        // sent no district_list extra.
        mAdapter = DistrictLabelAdapter(true, intent.getParcelableArrayListExtra("district_list"))
        recyclerview.layoutManager = GridLayoutManager(this, 3)
        // A 10dp gap converted to pixels, with the column count matching the three-column layout
        // manager.
        recyclerview.addItemDecoration(GridSpacingItemDecoration(3, QMUIDisplayHelper.dp2px(this, 10), false))
        recyclerview.adapter = mAdapter
    }

    override fun initObserve() {
        mViewModel.districtData.observe(this, Observer {
            // Replaces rather than appends, so each delivery shows exactly the latest list.
            mAdapter.replaceData(it)
        })
        mViewModel.handlerDistrictList()
    }


}

/*
 * Lets the user pick one house from a garden's house list and returns it to the caller. The garden
 * id comes from the "id" extra (0 when absent) and is passed to SelectIntentVM. The houses it
 * publishes on houseObserve fill the adapter. Tapping a row sets RESULT_OK with the tapped item
 * under "house" and closes the screen.
 */
package com.renbevo.wulaoutlet.main.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.renbevo.wula.basic.base.BaseMvvmActivity
import com.renbevo.wulaoutlet.main.R
import com.renbevo.wulaoutlet.main.adapter.GardenHouseResourceAdapter
import com.renbevo.wulaoutlet.main.mvvm.SelectIntentVM
import kotlinx.android.synthetic.main.main_activity_house_select.*

/**
 * 选择房源
 */
class HouseSelectActivity : BaseMvvmActivity<SelectIntentVM>() {
    // Lazy, so the intent is read only when initObserve first uses it.
    private val gardenId by lazy { intent.getIntExtra("id",0) }

    private lateinit var mAdapter: GardenHouseResourceAdapter

    override fun getLayoutId() = R.layout.main_activity_house_select

    override fun initView(savedInstanceState: Bundle?) {
        initTopbar()
        initRecyclerView()
    }

    private fun initTopbar() {
        topbar.setTitle(R.string.main_answer_select_house)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
    }

    private fun initRecyclerView(){
        mAdapter = GardenHouseResourceAdapter()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            setResult(Activity.RESULT_OK,Intent().putExtra("house",mAdapter.getItem(position)))
            finish()
        }
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter
    }

    override fun initObserve() {
        // Each emission replaces all rows rather than appending to them.
        mViewModel.houseObserve.observe(this, Observer {
            mAdapter.replaceData(it)
        })
        mViewModel.handlerHouseList(gardenId)
    }
}

/*
 * Shows a garden's descriptive fields on a read-only screen. initView reads the GardenEntity from
 * the garden extra before setting up the top bar and the text views, since both read it. When the
 * extra is missing, the title is set to null and every field keeps its layout text.
 */
package com.renbevo.wulaoutlet.main.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBar
import com.renbevo.wula.basic.base.BaseActivity
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.main.R

/**
 * 楼盘信息
 */
class GardenInfoActivity : BaseActivity() {
    var garden: GardenEntity? = null
    override fun getLayoutId(): Int {
        return R.layout.main_activity_garden_info
    }

    override fun initView(savedInstanceState: Bundle?) {
        garden = intent.getParcelableExtra<GardenEntity>("garden")
        initTopbar()
        initGardenInfo()
    }

    private fun initTopbar(){
        findViewById<QMUITopBar>(R.id.topbar).setTitle(garden?.gardenName)
        findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener { view: View? -> finish() }
    }


    private fun initGardenInfo(){
       // Each value is assigned straight to its view's text, so a null field shows as an empty
       // TextView rather than keeping placeholder text.
       garden?.let {
           findViewById<TextView>(R.id.tv_open_date).text = it.openDate
           findViewById<TextView>(R.id.tv_luanch_date).text = it.launchDate
           findViewById<TextView>(R.id.tv_parkcar).text = it.parkCar
           findViewById<TextView>(R.id.tv_volume).text = it.volume
           findViewById<TextView>(R.id.tv_green).text = it.green
           findViewById<TextView>(R.id.tv_property).text = it.gardenPropertyText
           findViewById<TextView>(R.id.tv_develpoer).text = it.developer
           findViewById<TextView>(R.id.tv_propertyCompany).text = it.propertyCompany
           findViewById<TextView>(R.id.tv_propertyCost).text = it.propertyCost
           findViewById<TextView>(R.id.tv_propertyYear).text = it.propertyYear
           findViewById<TextView>(R.id.tv_decoration).text = it.decorationText
           findViewById<TextView>(R.id.tv_address).text = it.address
        }
    }
}

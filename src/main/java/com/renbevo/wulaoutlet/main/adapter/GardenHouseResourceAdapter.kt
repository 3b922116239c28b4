/*
 * Binds one house listing row with a rounded image, the name, the area text and a price line.
 */
package com.renbevo.wulaoutlet.main.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wulaoutlet.common.entity.GardenHouseEntity
import com.renbevo.wulaoutlet.common.image.loadRoundCornerImage
import com.renbevo.wulaoutlet.main.R

class GardenHouseResourceAdapter : BaseQuickAdapter<GardenHouseEntity, BaseViewHolder>(R.layout.main_adapter_garden_house_resource) {
    override fun convert(baseViewHolder: BaseViewHolder, houseType: GardenHouseEntity) {
        baseViewHolder.getView<ImageView>(R.id.iv_house).loadRoundCornerImage(context, houseType.hImgUrl)
        baseViewHolder.setText(R.id.tv_house, houseType.hName)
                .setText(R.id.tv_area, "建面" + houseType.hArea + "㎡")
                .setText(R.id.tv_money, if (houseType.hTotalPrice != null) "约" + houseType.hTotalPrice + "元/套" else "待定")
    }
}

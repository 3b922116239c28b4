/*
 * Binds a garden entity to a card layout. The card shows a cover rounded only on its top corners,
 * the name, the average price per square meter and the district. It also shows at most one visible
 * tag taken from the entity's left tags.
 */
package com.renbevo.wulaoutlet.common.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wula.basic.util.Utils
import com.renbevo.wulaoutlet.common.R
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.image.RoundedCornersTransformation
import com.renbevo.wulaoutlet.common.image.loadRoundCornerImage

class GardenCardProvider : GardenViewProvider() {


    override fun getLayoutId(): Int = R.layout.adapter_garden_carditem

    override fun convert(baseViewHolder: BaseViewHolder, gardenEntity: GardenEntity) {
        baseViewHolder.getView<ImageView>(R.id.iv_garden).loadRoundCornerImage(
            Utils.getContext(), gardenEntity.imgUrl,
            radius = 16,
            cornerType = RoundedCornersTransformation.CornerType.TOP
        )
        baseViewHolder.setText(R.id.tv_garden, gardenEntity.gardenName)
            .setText(R.id.tv_money, "${gardenEntity.avgPrice}元/平米")
            .setText(R.id.tv_district, gardenEntity.district)
        // Tracks whether any left tag was found so the tag view can be hidden otherwise; holders
        // are reused, so the view has to be reset on every bind.
        var haveLeft = false
        gardenEntity.tagList?.forEach {
            if (it.isLeft()) {
                // With several left tags each one overwrites the text, so the last one in tagList
                // stays shown.
                baseViewHolder.setVisible(R.id.tv_tag, true).setText(R.id.tv_tag, it.name)
                haveLeft = true
            }
        }
        if (!haveLeft) {
            baseViewHolder.setVisible(R.id.tv_tag, false)
        }
    }

    override fun getItemViewType(): Int = 1
}

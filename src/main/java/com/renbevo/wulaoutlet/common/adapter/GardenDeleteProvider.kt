/*
 * Binds a garden entity to a row with a delete button. The row shows the list tags plus one
 * sale-state tag, a cover at the default corner radius, the name, the price and the district. A
 * click on the delete icon removes the row from the owning adapter.
 */
package com.renbevo.wulaoutlet.common.adapter

import android.graphics.Color
import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wula.basic.util.Utils
import com.renbevo.wula.basic.widget.TagGroupView
import com.renbevo.wulaoutlet.common.R
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.image.loadRoundCornerImage

class GardenDeleteProvider : GardenViewProvider() {
    private val saleOutTextColor: Int = Color.parseColor("#7886A1")

    override fun getLayoutId(): Int = R.layout.adapter_garden_delete

    override fun convert(baseViewHolder: BaseViewHolder, gardenEntity: GardenEntity) {
        val tagGroup = baseViewHolder.getView<TagGroupView>(R.id.taggroup)
        // The sale-state tag follows the list tags, and only the first matching state, checked as
        // for-sale, on-sale, then sold-out, is added.
        tagGroup.setTags(gardenEntity.gardenListTag)
        if (gardenEntity.isStateForSale()) {
            tagGroup.addTag("待售", R.drawable.round_tag_green, -1, true)
        } else if (gardenEntity.isStateOnSale()) {
            tagGroup.addTag("在售", R.drawable.round_tag_blue, -1, true)
        } else if (gardenEntity.isStateOutSell()) {
            tagGroup.addTag("售罄", R.drawable.round_tag_lightblue, saleOutTextColor, true)
        }
        baseViewHolder.getView<ImageView>(R.id.iv_garden)
            .loadRoundCornerImage(Utils.getContext(), gardenEntity.imgUrl)
        baseViewHolder.setText(R.id.tv_garden, gardenEntity.gardenName)
            .setText(R.id.tv_money, "${gardenEntity.avgPrice}元/平米")
            .setText(R.id.tv_district, gardenEntity.district)
        // layoutPosition is read when the click happens, not at bind time, so the row removed is
        // the one where the holder sits now; nothing happens when adapter is null.
        baseViewHolder.getView<ImageView>(R.id.iv_delete).setOnClickListener {
            adapter?.remove(baseViewHolder.layoutPosition)
        }
    }

    override fun getItemViewType(): Int = 2
}

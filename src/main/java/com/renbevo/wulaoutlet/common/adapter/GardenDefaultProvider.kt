/*
 * Binds a garden entity to the default list row. The row shows a cover rounded by 12 dp on all
 * corners, the entity's list tags plus one sale-state tag, the name and the price per square
 * meter. It also shows the district, with the floor-area range appended when there is one.
 */
package com.renbevo.wulaoutlet.common.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.renbevo.wula.basic.util.Utils
import com.renbevo.wula.basic.widget.TagGroupView
import com.renbevo.wulaoutlet.common.R
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.image.loadRoundCornerImage

class GardenDefaultProvider : GardenViewProvider() {
    /**
     * Text color used only for the sold-out tag; the other sale-state tags pass -1 instead.
     */
    private val saleOutTextColor: Int = Color.parseColor("#7886A1")

    override fun getLayoutId(): Int = R.layout.inlude_adapter_garden_item

    override fun convert(baseViewHolder: BaseViewHolder, gardenEntity: GardenEntity) {
        baseViewHolder.getView<ImageView>(R.id.iv_garden).loadRoundCornerImage(
            Utils.getContext(), gardenEntity.imgUrl,
            radius = QMUIDisplayHelper.dp2px(context, 12)
        )
        val tagGroup = baseViewHolder.getView<TagGroupView>(R.id.taggroup)
        // setTags runs first, so the state tag is appended after the list tags; the three state
        // checks run in order, only the first true one adds a tag, and none is added if all are
        // false.
        tagGroup.setTags(gardenEntity.gardenListTag)
        if (gardenEntity.isStateForSale()) {
            tagGroup.addTag("待售", R.drawable.round_tag_green, -1, true)
        } else if (gardenEntity.isStateOnSale()) {
            tagGroup.addTag("在售", R.drawable.round_tag_blue, -1, true)
        } else if (gardenEntity.isStateOutSell()) {
            tagGroup.addTag("售罄", R.drawable.round_tag_lightblue, saleOutTextColor, true)
        }

        // Example: district "X" with areaRange "80-120" shows "X/建面 80-120㎡"; a null or empty
        // areaRange leaves only the district.
        baseViewHolder.setText(R.id.tv_garden, gardenEntity.gardenName)
            .setText(R.id.tv_money, "${gardenEntity.avgPrice}元/平米")
            .setText(
                R.id.tv_district,
                "${gardenEntity.district}${if (TextUtils.isEmpty(gardenEntity.areaRange)) "" else "/建面 ${gardenEntity.areaRange}㎡"}"
            )
    }

    override fun getItemViewType(): Int = 0
}

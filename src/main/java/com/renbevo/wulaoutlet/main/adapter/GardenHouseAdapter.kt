/*
 * Binds house-type rows with a name, area text and a rounded image. It then sets each row's
 * horizontal margins according to where the row sits in the list.
 */
package com.renbevo.wulaoutlet.main.adapter

import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.renbevo.wulaoutlet.common.entity.GardenHouseEntity
import com.renbevo.wulaoutlet.common.image.loadRoundCornerImage
import com.renbevo.wulaoutlet.main.R

internal class GardenHouseAdapter : BaseQuickAdapter<GardenHouseEntity, BaseViewHolder>(R.layout.main_adapter_garden_house) {

    override fun convert(baseViewHolder: BaseViewHolder, houseType: GardenHouseEntity) {
        baseViewHolder.setText(R.id.tv_house, houseType.houseType)
                .setText(R.id.tv_area, "建面" + houseType.hArea + "㎡")
        baseViewHolder.getView<ImageView>(R.id.iv_house).loadRoundCornerImage(context, houseType.hImgUrl)
        //设置margin
        setLayoutMargin(baseViewHolder)
    }

    /**
     * Every row gets a 16dp start margin, and only the last row also gets a 16dp end margin. With
     * 3 items, positions 0 and 1 get an end margin of 0 and position 2 gets 16dp.
     */
    private fun setLayoutMargin(baseViewHolder: BaseViewHolder) {
        val view = baseViewHolder.getView<LinearLayout>(R.id.ll_parent)
        // The cast needs ll_parent to be the item's root view, whose params are
        // RecyclerView.LayoutParams; any other parent throws ClassCastException.
        val params = view.layoutParams as RecyclerView.LayoutParams
        if (baseViewHolder.layoutPosition == getDefItemCount() - 1) {
            params.marginStart = QMUIDisplayHelper.dp2px(context, 16)
            params.marginEnd = QMUIDisplayHelper.dp2px(context, 16)
        } else {
            params.marginStart = QMUIDisplayHelper.dp2px(context, 16)
            // The end margin is reset to 0 because a recycled holder may still carry the last
            // row's 16dp.
            params.marginEnd = 0
        }
        // Assigning the params back makes the view lay out again with the new margins.
        view.layoutParams = params
    }
}

/*
 * Binds garden entities to selectable rows and keeps the selection itself, in a map that lives in
 * the provider across rebinds. A click updates the map, reports it to the listener and redraws the
 * whole list. Each bind then sets the checkbox from the map, so after the redraw the checkboxes
 * follow the map.
 */
package com.renbevo.wulaoutlet.common.adapter

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wula.basic.util.ToastUtils
import com.renbevo.wula.basic.util.Utils
import com.renbevo.wula.basic.widget.TagGroupView
import com.renbevo.wulaoutlet.common.R
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.image.loadRoundCornerImage

class GardenSelectProvider(private val maxSelect: Int) : GardenViewProvider() {

    /**
     * Keyed by gardenId, so two entities sharing an id count as one selection.
     */
    private val selectMap = hashMapOf<Int, GardenEntity>()
    private val saleOutTextColor: Int = Color.parseColor("#7886A1")

    override fun getLayoutId(): Int = R.layout.adapter_garden_select

    override fun getSelectList(): MutableList<GardenEntity> {
        // Returns a new list in the map's iteration order, which is not the order of clicks.
        return selectMap.values.toMutableList()
    }

    override fun convert(baseViewHolder: BaseViewHolder, gardenEntity: GardenEntity) {
        baseViewHolder.getView<ImageView>(R.id.iv_garden)
            .loadRoundCornerImage(Utils.getContext(), gardenEntity.imgUrl)
        val tagGroup = baseViewHolder.getView<TagGroupView>(R.id.taggroup)
        tagGroup.setTags(gardenEntity.gardenListTag)
        if (gardenEntity.isStateForSale()) {
            tagGroup.addTag("待售", R.drawable.round_tag_green, -1, true)
        } else if (gardenEntity.isStateOnSale()) {
            tagGroup.addTag("在售", R.drawable.round_tag_blue, -1, true)
        } else if (gardenEntity.isStateOutSell()) {
            tagGroup.addTag("售罄", R.drawable.round_tag_lightblue, saleOutTextColor, true)
        }
        baseViewHolder.setText(R.id.tv_garden, gardenEntity.gardenName)
            .setText(R.id.tv_money, "${gardenEntity.avgPrice}元/平米")
            .setText(R.id.tv_district, gardenEntity.district)
        baseViewHolder.getView<CheckBox>(R.id.iv_select).isChecked = selectMap.containsKey(gardenEntity.gardenId)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: GardenEntity, position: Int) {
        // With a limit of 1 a click replaces the selection, and tapping the selected row keeps it
        // selected.
        if (maxSelect == 1) {
            selectMap.clear()
            selectMap[data.gardenId] = data
        } else {
            if (selectMap.containsKey(data.gardenId)) {
                selectMap.remove(data.gardenId)
            } else {
                // Example: maxSelect 3 with three chosen; a fourth row shows the toast and leaves
                // the map unchanged, while a selected row can still be deselected.
                if (selectMap.size < maxSelect) {
                    selectMap[data.gardenId] = data
                } else {
                    ToastUtils.showShortToast("最多选择${maxSelect}个楼盘")
                }
            }
        }
        // The listener is called even when the click was refused at the limit.
        mListener?.onSelectChange(selectMap)
        adapter?.notifyDataSetChanged()
    }

    override fun getItemViewType(): Int = 3
}

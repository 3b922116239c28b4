package com.renbevo.wulaoutlet.common.adapter

import com.renbevo.wulaoutlet.common.entity.GardenEntity

/**
 * Callbacks of GardenAdapter's rows.
 */
interface OnGardenItemListener {

    fun onDeleteItem(position: Int, item: GardenEntity)

    /**
     * The current selection, keyed by gardenId, after each change.
     */
    fun onSelectChange(selectMap: Map<Int, GardenEntity>)
}

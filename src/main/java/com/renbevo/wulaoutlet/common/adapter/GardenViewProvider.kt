package com.renbevo.wulaoutlet.common.adapter

import android.content.Context
import android.view.View

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wulaoutlet.common.entity.GardenEntity

/**
 * One row style of GardenAdapter: its layout, its binding and what a tap on the row does.
 */
abstract class GardenViewProvider {

    /**
     * The adapter showing this style; set by GardenAdapter.
     */
    var adapter: GardenAdapter? = null

    /**
     * Set through GardenAdapter.setOnGardenItemListener and may be null, so styles check before
     * calling it.
     */
    var mListener: OnGardenItemListener? = null

    /**
     * Valid only once adapter is set. Before that the !! throws.
     */
    val context: Context
        get() = adapter!!.context

    abstract fun getLayoutId(): Int

    abstract fun getItemViewType(): Int

    abstract fun convert(baseViewHolder: BaseViewHolder, gardenEntity: GardenEntity)

    /**
     * A tap on a row, when the screen set no item click listener of its own.
     */
    open fun onClick(helper: BaseViewHolder, view: View, data: GardenEntity, position: Int) {
    }

    /**
     * Styles without selection select nothing.
     */
    open fun getSelectList(): MutableList<GardenEntity> = mutableListOf()
}

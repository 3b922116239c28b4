package com.renbevo.wulaoutlet.common.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renbevo.wulaoutlet.common.entity.GardenEntity
import com.renbevo.wulaoutlet.common.field.GardenItem

/**
 * Garden list whose rows all take the style of [type] (GardenItem.TYPE_*). The mini-program
 * styles use the select row (TYPE_MINI_SELECT) and the default row (TYPE_MINI_SHOW).
 * @param maxSelect how many gardens the select styles allow
 */
class GardenAdapter @JvmOverloads constructor(type: Int, maxSelect: Int = 1) :
    BaseQuickAdapter<GardenEntity, BaseViewHolder>(0) {

    /**
     * TYPE_MINI_SHOW and any type not listed fall back to the default row.
     */
    private val provider: GardenViewProvider = when (type) {
        GardenItem.TYPE_CARD -> GardenCardProvider()
        GardenItem.TYPE_DELETE -> GardenDeleteProvider()
        // Both select styles share one provider, limited to maxSelect gardens.
        GardenItem.TYPE_SELECT, GardenItem.TYPE_MINI_SELECT -> GardenSelectProvider(maxSelect)
        else -> GardenDefaultProvider()
    }

    init {
        // The provider reaches context and data through this adapter. It must be set before any
        // row is bound.
        provider.adapter = this
    }

    /**
     * One provider serves the whole list, so every row has the same view type.
     */
    override fun getDefItemViewType(position: Int): Int = provider.getItemViewType()

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(parent, provider.getLayoutId())

    override fun convert(holder: BaseViewHolder, item: GardenEntity) {
        provider.convert(holder, item)
    }

    override fun bindViewClickListener(viewHolder: BaseViewHolder, viewType: Int) {
        super.bindViewClickListener(viewHolder, viewType)
        // A screen's own item click listener takes the tap; otherwise the row style handles it.
        if (getOnItemClickListener() == null) {
            viewHolder.itemView.setOnClickListener {
                val position = viewHolder.adapterPosition
                // A row being removed or not yet laid out has no position, and the tap is ignored.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // Adapter positions count header rows. For example, with one header, position 3 is
                // data[2].
                val dataPosition = position - headerLayoutCount
                provider.onClick(viewHolder, it, data[dataPosition], dataPosition)
            }
        }
    }

    fun setOnGardenItemListener(listener: OnGardenItemListener?) {
        provider.mListener = listener
    }

    /**
     * The selected gardens (select styles only; empty otherwise).
     */
    fun getSelectList(): MutableList<GardenEntity> = provider.getSelectList()

    /**
     * For callers that read the rows as getData(); the same list as [data].
     */
    @JvmName("getGardenList")
    fun getData(): MutableList<GardenEntity> = data
}

/*
 * Backs an image-picking grid in which dataList holds image paths followed by one empty entry,
 * drawn as the add button. New paths go in before that entry. The visible count is capped at
 * maxSelect, so the add slot drops out of view once the grid is full. Tapping the add slot asks
 * the listener to pick as many images as are still allowed.
 */
package com.renbevo.wulaoutlet.common.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.renbevo.wulaoutlet.common.R
import com.renbevo.wulaoutlet.common.image.loadImage

class ImageSelectAdapter(private val maxSelect: Int) :
    RecyclerView.Adapter<ImageSelectAdapter.ImageSelectViewHolder>() {

    /**
     * Taken from the RecyclerView on attach, and view creation and binding read it, so the adapter
     * must be attached before use.
     */
    private lateinit var context: Context
    val dataList = mutableListOf<String>()
    private var mListener: OnImageSelectListener? = null

    init {
        // Starts with only the add slot, which is the state isEmptyData checks for.
        dataList.add("")
    }

    fun isEmptyData(): Boolean {
        return dataList.size == 1 && dataList[0].isNullOrEmpty()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    fun addDataList(newData: MutableList<String>) {
        // index is the trailing empty entry's position, so the new paths land before it and it
        // stays last.
        val index = dataList.size - 1
        dataList.addAll(index, newData)
        if (dataList.size + newData.size > maxSelect) {
            //超出最大数时整体刷新
            notifyDataSetChanged()
        } else {
            notifyItemRangeInserted(index, newData.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageSelectViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_image_grid, parent, false)
        return ImageSelectViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageSelectViewHolder, position: Int) {
        if (TextUtils.isEmpty(dataList[position])) {
            holder.itemImage.setImageResource(R.drawable.ic_img_add)
            holder.itemClear.visibility = View.INVISIBLE
        } else {
            holder.itemImage.loadImage(context, dataList[position])
            holder.itemClear.visibility = View.VISIBLE
        }
        // Clicks read holder.adapterPosition when they happen, so they act on the row's current
        // place after earlier inserts or removals.
        holder.itemClear.setOnClickListener {
            //删除的是最后一个位置
            if (holder.adapterPosition == dataList.size - 1) {
                //清空图片地址
                dataList[holder.adapterPosition] = ""
                // Writing an empty path keeps the list length and turns the last row into the add
                // slot.
                notifyItemChanged(holder.adapterPosition)
            } else {
                //删除图片地址
                val full = dataList.size > maxSelect
                // Example: maxSelect 3 with ["a","b","c",""] has four entries and shows three;
                // removing "a" leaves ["b","c",""], all three shown.
                dataList.removeAt(holder.adapterPosition)
                notifyItemRemoved(holder.adapterPosition)
                // A full grid hid its add slot; with one image gone it shows again at the end.
                if (full) notifyItemInserted(dataList.size - 1)
            }
        }
        holder.itemImage.setOnClickListener {
            if (TextUtils.isEmpty(dataList[holder.adapterPosition])) {
                // Passes how many more images may be picked: maxSelect 9 with dataList
                // ["a","b",""] gives 9 - 2 = 7.
                mListener?.onSelect(maxSelect - (dataList.size - 1))
            }
        }
    }

    override fun getItemCount(): Int {
        //实际显示的总数不能超出设定的最大数
        return if (dataList.size <= maxSelect) dataList.size else maxSelect
    }

    fun setOnImageSelectListener(listener: OnImageSelectListener?) {
        mListener = listener

    }

    interface OnImageSelectListener {
        fun onSelect(count: Int)
    }


    class ImageSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemImage: ImageView = itemView.findViewById(R.id.iv_img)
        var itemClear: ImageView = itemView.findViewById(R.id.iv_clear)
    }
}

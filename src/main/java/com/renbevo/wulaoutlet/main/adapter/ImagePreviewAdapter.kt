/*
 * Feeds a ViewPager with full-page PhotoView images. replaceData copies in a list of IImageBridge
 * items, instantiateItem inflates a page and loads its image with Glide, and destroyItem removes
 * that page. Because getItemPosition returns POSITION_NONE, each notifyDataSetChanged drops and
 * recreates every page.
 */
package com.renbevo.wulaoutlet.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.renbevo.wulaoutlet.common.adapter.IImageBridge
import com.renbevo.wulaoutlet.main.R

class ImagePreviewAdapter(private val context: Context) : PagerAdapter() {

    var dataList: ArrayList<IImageBridge> = arrayListOf()

    fun replaceData(newData: List<IImageBridge>) {
        // The copy is skipped when newData equals the current list, which also stops clear() from
        // emptying newData when the same list object is passed back. The notify runs either way.
        if (newData != dataList) {
            dataList.clear()
            dataList.addAll(newData)
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        // The page is inflated without a parent and then attached by container.addView below.
        val itemView = LayoutInflater.from(context).inflate(R.layout.main_adapter_image_preview, null)
        val photoView: PhotoView = itemView.findViewById(R.id.photo_view)
        Glide.with(context).load(dataList[position].getImage())
            .placeholder(R.drawable.ic_default_garden).fitCenter().into(photoView)
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The page key returned by instantiateItem is the view itself, so an identity comparison
        // is enough.
        return view === `object`
    }

}

/*
 * Feeds images to a banner view: every page uses the same image layout, and each holder gets the
 * adapter's type to choose rounded or plain drawing.
 */
package com.renbevo.wulaoutlet.common.adapter

import android.view.View

import com.renbevo.wulaoutlet.common.R
import com.zhpan.bannerview.BaseBannerAdapter

class BannerImageAdapter(private val type: Int) :
    BaseBannerAdapter<IImageBridge, BannerImageViewHolder>() {

    companion object {
        /**
         * Any type other than TYPE_ROUND, this one included, gives plain images.
         */
        val TYPE_NORMAL = 0
        var TYPE_ROUND = 1
            private set
    }

    override fun onBind(holder: BannerImageViewHolder, data: IImageBridge, position: Int, pageSize: Int) {
        holder.bindData(data, position, pageSize)
    }

    override fun createViewHolder(itemView: View, viewType: Int): BannerImageViewHolder {
        return BannerImageViewHolder(itemView, type)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.adapter_banner_image
    }

}

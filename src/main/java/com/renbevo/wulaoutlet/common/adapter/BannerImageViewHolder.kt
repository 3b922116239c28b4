/*
 * Shows one banner page: the ImageView is looked up once per holder, and each bind loads the
 * item's image through the app context, rounded or plain by the type passed in from the adapter.
 */
package com.renbevo.wulaoutlet.common.adapter

import android.view.View
import android.widget.ImageView

import com.renbevo.wula.basic.util.Utils
import com.renbevo.wulaoutlet.common.R
import com.renbevo.wulaoutlet.common.image.loadImage
import com.renbevo.wulaoutlet.common.image.loadRoundCornerImage
import com.zhpan.bannerview.BaseViewHolder

class BannerImageViewHolder(itemView: View, private val type: Int) :
    BaseViewHolder<IImageBridge>(itemView) {

    private val img = itemView.findViewById<ImageView>(R.id.iv_img)
    override fun bindData(data: IImageBridge, position: Int, pageSize: Int) {
        // Every type value other than TYPE_ROUND falls through to the plain load.
        if (type == BannerImageAdapter.TYPE_ROUND) {
            img.loadRoundCornerImage(Utils.getContext(), data.getImage())
        } else {
            img.loadImage(Utils.getContext(), data.getImage())
        }
    }

}

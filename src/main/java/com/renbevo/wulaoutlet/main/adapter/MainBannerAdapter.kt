/*
 * Shows each BannerEntity's BImage as a rounded image with a corner radius of 12dp.
 */
package com.renbevo.wulaoutlet.main.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.renbevo.wulaoutlet.common.entity.BannerEntity
import com.renbevo.wulaoutlet.common.image.loadRoundCornerImage
import com.renbevo.wulaoutlet.main.R

class MainBannerAdapter : BaseQuickAdapter<BannerEntity, BaseViewHolder>(R.layout.main_adapter_banner) {
    override fun convert(baseViewHolder: BaseViewHolder, bannerEntity: BannerEntity) {
        // The radius is given in pixels, so dp2px scales 12dp by the screen density, for example
        // 36px at density 3.
        baseViewHolder.getView<ImageView>(R.id.iv_img).loadRoundCornerImage(context, bannerEntity.BImage, radius = QMUIDisplayHelper.dp2px(context, 12))
    }
}

/*
 * Glide wrappers that load a path into an ImageView: as is, cropped to a circle, or center-cropped
 * with rounded corners. The circle and rounded-corner versions show a placeholder drawable while
 * loading. The rounded-corner version defaults to radius 16 and margin 0 on all corners. Each
 * request is bound to the given context through Glide.with.
 */
package com.renbevo.wulaoutlet.common.image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.renbevo.wulaoutlet.common.R

/**
 * 二次封装Glide
 */
fun ImageView.loadImage(context: Context, path: String?) {
    // No placeholder or transform is set, so the image appears as Glide loads it by default.
    Glide.with(context)
            .load(path)
            .into(this)
}


/**
 * 加载圆形头像
 */
fun ImageView.loadCircleImage(context: Context, path: String?, placeholder: Int = R.drawable.def_header) {
    // circleCrop clips the bitmap to a circle, and the default placeholder is the header drawable.
    val requestOptions = RequestOptions()
            .placeholder(placeholder)
            .circleCrop()
    Glide.with(context)
            .load(path)
            .apply(requestOptions)
            .into(this)
}

/**
 * 加载圆角图片
 * @param cornerType 圆角位置 [RoundedCornersTransformation.CornerType]
 * @param margin 边框margin
 * @param radius 圆角半径(未考虑margin)
 */
fun ImageView.loadRoundCornerImage(context: Context, path: String?, placeholder:Int = R.drawable.ic_default_garden, radius: Int = 16, margin: Int = 0, cornerType: RoundedCornersTransformation.CornerType = RoundedCornersTransformation.CornerType.ALL) {
    // The transforms run in order: CenterCrop fills the view first, then the corners are rounded,
    // so the corners fit the cropped size.
    Glide.with(context)
            .load(path)
            .placeholder(placeholder)
            .apply(RequestOptions
                    .bitmapTransform(
                            MultiTransformation(
                                    CenterCrop(),
                                    RoundedCornersTransformation(
                                            radius,
                                            margin,
                                            cornerType
                                    )
                            )
                    )
            )
            .into(this)
}

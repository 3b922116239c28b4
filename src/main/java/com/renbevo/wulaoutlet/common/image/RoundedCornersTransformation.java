/*
 * Rounds the corners of a Glide-loaded bitmap. The source is painted through a BitmapShader into a
 * pooled ARGB_8888 bitmap of the same size, and only the inset rounded shape is filled, so nothing
 * is drawn outside it. With TOP, a round rect covers the top edge and a plain rect covers the
 * rest, which leaves only the top corners rounded. equals, hashCode and updateDiskCacheKey are all
 * built from radius, margin and cornerType, so two instances with the same three values count as
 * the same transformation for Glide's memory and disk caches.
 */
package com.renbevo.wulaoutlet.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of a bitmap, inset by margin on every side.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Prefix of both the hash string and the disk cache key; changing it gives every cached result
     * a new key.
     */
    private static final String ID = "com.renbevo.wulaoutlet.common.image.RoundedCornersTransformation";

    /**
     * Which corners are rounded.
     */
    public enum CornerType {
        ALL, TOP
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    /**
     * radius and margin are in pixels of the source bitmap and are not checked; margin is applied
     * on all four sides.
     */
    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output takes the source's size, and outWidth and outHeight are not used.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the bitmap as having alpha, so the pixels left unpainted outside the shape are
        // treated as transparent.
        bitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shapes are drawn in the source's own coordinates, so each painted pixel is the
        // source pixel at the same place; CLAMP repeats edge pixels if a shape reaches past the
        // bitmap.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float right = width - margin;
        float bottom = height - margin;
        if (cornerType == CornerType.TOP) {
            // Rounded rect over the top edge, square rect below it.
            canvas.drawRoundRect(new RectF(margin, margin, right, margin + radius * 2), radius, radius, paint);
            // Example: a 100 x 80 bitmap with radius 10 and margin 0 gives a round rect from y 0
            // to 20, and this rect from y 10 to 80 covers its rounded bottom corners.
            canvas.drawRect(new RectF(margin, margin + radius, right, bottom), paint);
        } else {
            canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        }
        // Detaches the canvas from the bitmap before the bitmap is handed back to Glide.
        canvas.setBitmap(null);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation
                && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin
                && ((RoundedCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields that equals compares, so equal instances hash alike.
        return (ID + radius + margin + cornerType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk cache key is the same string as the hash, encoded as UTF-8.
        messageDigest.update((ID + radius + margin + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}

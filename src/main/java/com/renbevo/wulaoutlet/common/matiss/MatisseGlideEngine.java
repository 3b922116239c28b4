/*
 * Adapts Glide to Matisse's ImageEngine, so the picker's thumbnails and previews load through
 * Glide. Both thumbnail methods decode still bitmaps into a square of the requested size,
 * center-cropped over the given placeholder. The full-image methods scale to the given bounds at
 * high priority. GIF thumbnails go through asBitmap as well, so the grid shows a still frame of
 * each GIF.
 */
package com.renbevo.wulaoutlet.common.matiss;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.zhihu.matisse.engine.ImageEngine;

public class MatisseGlideEngine implements ImageEngine {

  public MatisseGlideEngine() {
  }

  @Override public void loadThumbnail(Context context, int resize, Drawable placeholder,
      ImageView imageView, Uri uri) {
    Glide.with(context)
        .asBitmap()
        .load(uri)
        .placeholder(placeholder)
        .override(resize, resize)
        .centerCrop()
        .into(imageView);
  }

  @Override public void loadGifThumbnail(Context context, int resize, Drawable placeholder,
      ImageView imageView, Uri uri) {
    Glide.with(context)
        .asBitmap()
        .load(uri)
        .placeholder(placeholder)
        .override(resize, resize)
        .centerCrop()
        .into(imageView);
  }

  @Override public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView,
      Uri uri) {
    // There is no placeholder here; fitCenter keeps the whole image visible inside resizeX by
    // resizeY instead of cropping it.
    Glide.with(context)
        .load(uri)
        .override(resizeX, resizeY)
        .priority(Priority.HIGH)
        .fitCenter()
        .into(imageView);
  }

  /**
   * Unlike the thumbnail path, this requests a GIF decode, with no crop or fit transformation
   * applied.
   */
  @Override public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView,
      Uri uri) {
    Glide.with(context)
        .asGif()
        .load(uri)
        .override(resizeX, resizeY)
        .priority(Priority.HIGH)
        .into(imageView);
  }

  /**
   * Returns false, which tells Matisse that this engine does not support animated GIFs.
   */
  @Override public boolean supportAnimatedGif() {
    return false;
  }
}

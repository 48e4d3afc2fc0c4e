/*
 * Plugs Glide into the banner library, loading whatever path object the banner supplies straight
 * into the given ImageView.
 */
package com.talviren.ssczlib.module.game.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/**
 * Draws each banner image through Glide.
 */
class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        Glide.with(context).load(path).into(imageView)
    }
}

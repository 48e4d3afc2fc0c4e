// Stand-in for com.youth.banner.loader.ImageLoader of the Banner 1.x library (not served by Maven Central):
// only the member its callers use. Banner hands each image path to displayImage.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Lacks the library's createImageView hook, so Banner always builds its own ImageView.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

/*
 * Adapts Glide to the image picker's ImageLoader interface. The two cache methods clear Glide's
 * disk and memory caches for the activity. displayImage loads either a remote URL or a local path
 * into the view, using the picker's default image as placeholder and error fallback; the width and
 * height arguments are not passed to Glide.
 */
package com.renbevo.houseclient_product.commom.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.loader.ImageLoader;

public class GlideImageLoader implements  ImageLoader {

    @Override
    public void cleanDiskCache(Activity activity) {
        Glide.get(activity).clearDiskCache();
    }

    @Override
    public void clearMemoryCache(Activity activity) {
        Glide.get(activity).clearMemory();
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // A null or empty path returns without touching the view, so the view keeps whatever image
        // it showed before.
        if (TextUtils.isEmpty(path)) return;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            Glide.with(activity)
                    .load(path)
                    .placeholder(R.mipmap.default_image)
                    .error(R.mipmap.default_image)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            Glide.with(activity)
                    .load("file://" + path)    //local
                    .placeholder(R.mipmap.default_image)
                    .error(R.mipmap.default_image)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }
}

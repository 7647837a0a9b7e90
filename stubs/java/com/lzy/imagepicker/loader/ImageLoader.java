/**
 * Stand-in for ImagePicker's ImageLoader, declared as the app's GlideImageLoader implements it:
 * shows an image path in an ImageView and clears the loader's disk and memory caches.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void cleanDiskCache(Activity activity);

    void clearMemoryCache(Activity activity);
}

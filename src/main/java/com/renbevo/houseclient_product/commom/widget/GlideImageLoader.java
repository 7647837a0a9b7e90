package com.renbevo.houseclient_product.commom.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.loader.ImageLoader;

public class GlideImageLoader implements  ImageLoader {

    @Override
    public void cleanDiskCache(Activity activity) {
        c_2.b(activity).a();
    }

    @Override
    public void clearMemoryCache(Activity activity) {
        c_2.b(activity).b();
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // An empty or null path returns early and leaves the image view as it was.
        if (TextUtils.isEmpty(path)) return;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            c_2.a(activity)
                    .a(path)
                    .a(R.mipmap.default_image)
                    .b(R.mipmap.default_image)
                    .a(com.bumptech.glide.load.engine.h.a)
                    .a(imageView);
        } else {
            c_2.a(activity)
                    .a("file://" + path)    //local
                    .a(R.mipmap.default_image)
                    .b(R.mipmap.default_image)
                    .a(com.bumptech.glide.load.engine.h.a)
                    .a(imageView);
        }
    }
}

/** Stand-in for RongCloud IMKit's AsyncImageView: an ImageView that loads an image URL (through Glide), optionally as a circle. */
package io.rong.imkit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AsyncImageView extends ImageView {
    private boolean circle;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    /** Shows defaultResId (when not 0) until the image at url has loaded. */
    public void setResource(String url, int defaultResId) {
        if (defaultResId != 0) setImageResource(defaultResId);
        else setImageDrawable(null);
        if (TextUtils.isEmpty(url)) return;
        RequestOptions options = circle ? RequestOptions.circleCropTransform() : new RequestOptions();
        if (defaultResId != 0) options = options.placeholder(defaultResId);
        Glide.with(getContext().getApplicationContext()).load(url).apply(options).into(this);
    }
}

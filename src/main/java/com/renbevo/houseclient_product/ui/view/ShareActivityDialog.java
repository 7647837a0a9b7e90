/*
 * Shows a share sheet with a poster image, an avatar and an invitation line ending in inviterName,
 * and reports the chosen share row to the ObjectPairCallback from the constructor. The constructor
 * only stores its arguments; the views exist once onCreate has inflated the layout. onCreate loads
 * the poster and avatar with Glide, rescales the poster once its view has a size, and wires a
 * cancel row and two share rows. Every handler does nothing while
 * AppUtils.INSTANCE.isClickAllowed() is false.
 */
package com.renbevo.houseclient_product.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.callback.ObjectPairCallback;
import com.renbevo.houseclient_product.commom.utils.AppUtils;

public class ShareActivityDialog extends Dialog implements android.view.View.OnClickListener {
    private Context context;
    //头像
    private ImageView logoImage;
    //海报视图
    private ImageView posterImage;
    //海报地址
    private String imageUrl;
    //头像地址
    private String logoUrl;
    //邀请文案后缀
    private String inviterName;
    //内容
    private TextView inviteText;
    //取消layout
    private RelativeLayout cancelLayout;
    //微信layout
    private LinearLayout firstShareLayout;
    //朋友圈layout
    private LinearLayout secondShareLayout;
    //要保存图片的控件
    private LinearLayout captureArea;
    //分享操作回调
    private ObjectPairCallback shareCallback;

    public ShareActivityDialog(Context context, String imageUrl, String logoUrl, String inviterName, ObjectPairCallback shareCallback) {
        super(context);
        this.imageUrl = imageUrl;
        this.logoUrl = logoUrl;
        this.inviterName = inviterName;
        this.shareCallback = shareCallback;
    }

    /**
     * Dismisses when a click is allowed; in onCreate the rows get their own listeners, not this
     * one.
     */
    @Override
    public void onClick(View v) {
        if (!AppUtils.INSTANCE.isClickAllowed())
            return;
        dismiss();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        setContentView(R.layout.layout_share_activity_dialog);
        //海报视图
        posterImage = findViewById(R.id.iv_share_post);
        //内容
        inviteText = findViewById(R.id.tv_share_content);
        //头像
        logoImage = findViewById(R.id.iv_user_head);
        //准备保存图片控件
        captureArea = findViewById(R.id.lin_share_info);
        //加载海报
        RequestBuilder<Bitmap> posterRequest = Glide.with(context).asBitmap();
        posterRequest.load(imageUrl);
        // The poster is first shown unscaled. It is then resized in a runnable posted to the
        // view's queue, so the size is read later on the UI thread; a zero width or height skips
        // the resize.
        posterRequest.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                posterImage.setImageBitmap(resource);
                posterImage.post(new Runnable() {
                    @Override
                    public void run() {
                        //显示控件宽度
                        int viewWidth = posterImage.getWidth();
                        int viewHeight = posterImage.getHeight();
                        //计算缩放比例
                        float scale = (float) viewWidth / resource.getWidth();
                        if (viewWidth != 0 && viewHeight != 0) {
                            //缩放后图片大小，不小于控件大小
                            int imageWidth = (int) (resource.getWidth() * scale);
                            imageWidth = imageWidth >= viewWidth ? imageWidth : viewWidth;
                            int imageHeight = (int) (resource.getHeight() * scale);
                            imageHeight = imageHeight >= viewHeight ? imageHeight : viewHeight;
                            //生成缩放后图片对象
                            Bitmap bmp = Bitmap.createScaledBitmap(resource, imageWidth, imageHeight, false);
                            //更改控件高度为缩放后图片高度
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) posterImage.getLayoutParams();
                            // The cast requires the poster's parent to be a LinearLayout.
                            params.height = bmp.getHeight();
                            posterImage.setLayoutParams(params);
                            //给控件加图片
                            posterImage.setImageBitmap(bmp);
                        }
                    }
                });
            }
        });
        //内容
        inviteText.setText("我邀请你参加，" + inviterName);
        //加载头像
        Glide.with(context).load(logoUrl).into(logoImage);

        /**
         * 取消
         */
        cancelLayout = findViewById(R.id.rel_share_cancel);
        cancelLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.INSTANCE.isClickAllowed())
                    return;
                dismiss();
            }
        });
        /**
         * 微信分享
         */
        firstShareLayout = findViewById(R.id.lin_share_wechat);
        /**
         * 朋友圈分享
         */
        secondShareLayout = findViewById(R.id.lin_share_wechatbf);
        firstShareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!AppUtils.INSTANCE.isClickAllowed())
                    return;
                // Code 1 goes with an empty string: the first share row sends no image.
                shareCallback.onResult(1, "");
            }
        });
        secondShareLayout.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!AppUtils.INSTANCE.isClickAllowed())
                    return;
                // Code 2 carries a snapshot of the captureArea layout as it is rendered at tap
                // time, taken from its drawing cache.
                captureArea.setDrawingCacheEnabled(true);
                captureArea.buildDrawingCache();
                Bitmap bitmap = captureArea.getDrawingCache();
                shareCallback.onResult(2, bitmap);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // Only the first event of a held back key dismisses; returning false leaves the key event
        // unconsumed.
        if (keyCoder == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            dismiss();
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}

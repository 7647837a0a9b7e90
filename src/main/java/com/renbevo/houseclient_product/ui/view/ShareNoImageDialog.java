/*
 * Shows a share sheet with only a cancel row and two share rows. The picked share row goes to
 * shareCallback as code 1 or 2, each with an empty string, because this sheet has no image to
 * capture. Cancel and the first back press dismiss, and no handler acts while
 * AppUtils.INSTANCE.isClickAllowed() is false.
 */
package com.renbevo.houseclient_product.ui.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.callback.ObjectPairCallback;
import com.renbevo.houseclient_product.commom.utils.AppUtils;

public class ShareNoImageDialog extends Dialog implements android.view.View.OnClickListener {
    //取消layout
    private RelativeLayout cancelLayout;
    //微信layout
    private LinearLayout firstShareLayout;
    //朋友圈layout
    private LinearLayout secondShareLayout;
    //分享操作回调
    private ObjectPairCallback shareCallback;

    protected ShareNoImageDialog() {
        super(null);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while AppUtils.INSTANCE.isClickAllowed() is false. The cancel row
        // closes the dialog.
        if (!AppUtils.INSTANCE.isClickAllowed())
            return;
        dismiss();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_share_noimage_dialog);

        /**
         * 取消
         */
        cancelLayout = findViewById(R.id.rel_share_noimage_cancel);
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
                // The first share row reports code 1.
                shareCallback.onResult(1, "");
            }
        });
        secondShareLayout.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!AppUtils.INSTANCE.isClickAllowed())
                    return;
                // Unlike the image dialogs, the second row sends an empty string rather than a
                // snapshot.
                shareCallback.onResult(2, "");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // Reacts only to the first back event, not its repeats, and returns false, leaving the key
        // unconsumed.
        if (keyCoder == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            dismiss();
        return false;
    }
}

/*
 * A bottom-anchored, full-width share sheet inflated from dialog_shared in onCreate. initView
 * sizes the window, sets its content and looks up the option views, and then setListeners wires
 * them. Two options report a platform key through the ShareCallback given to setShareCallback. The
 * third asks UMShareAPI whether the SHARE_MEDIA.QQ app is installed, then either calls shareTo or
 * shows a toast. Cancel dismisses the dialog.
 */
package com.renbevo.houseclient_product.commom.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.model.share.ShareEntity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharedDialog extends Dialog {

    private Context context;
    private TextView cancelView;
    private LinearLayout wechatLayout;
    private LinearLayout friendLayout;
    private LinearLayout qqLayout;
    private ShareCallback shareCallback;

    /**
     * The context must be an Activity, because the QQ option casts it to one when clicked.
     */
    public SharedDialog(Context context, ShareEntity item) {
        super(context);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Must run after initView has looked up the views, or the setOnClickListener calls would hit
     * null fields.
     */
    private void setListeners() {
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback receives the key "wx" here and "friend" below; with no callback
                // set, the tap does nothing and the dialog stays open.
                if (shareCallback != null) shareCallback.onShare("wx");
            }
        });
        friendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareCallback != null) shareCallback.onShare("friend");
            }
        });
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isInstall needs an Activity, hence the cast of the stored context, which throws
                // ClassCastException for any other Context.
                if (UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.QQ)) {
                    shareTo(SHARE_MEDIA.QQ);
                } else {
                    // Shows a short toast asking the user to install QQ.
                    Toast.makeText(context, " 请安装QQ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Can be set before or after show, because the listeners read the field at click time.
     */
    public void setShareCallback(ShareCallback callback) {
        this.shareCallback = callback;
    }

    private void shareTo(SHARE_MEDIA share_media) {
    }

    private void initView() {
        Window window = getWindow();
        // Bottom gravity, zero decor padding and MATCH_PARENT width together make the sheet sit
        // edge to edge at the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_shared, null);
        window.setContentView(rootView);
        // Clearing the window background leaves only the inflated layout's own background visible.
        window.setBackgroundDrawable(null);

        cancelView = (TextView) rootView.findViewById(R.id.tv_shared_cancel);
        wechatLayout = (LinearLayout) rootView.findViewById(R.id.ll_wechat);
        friendLayout = (LinearLayout) rootView.findViewById(R.id.ll_friend);
        qqLayout = (LinearLayout) rootView.findViewById(R.id.ll_qq);
        setListeners();
    }

    /**
     * Receives the key of the tapped option; this class passes only "wx" or "friend".
     */
    public interface ShareCallback {
        void onShare(String platform);
    }
}

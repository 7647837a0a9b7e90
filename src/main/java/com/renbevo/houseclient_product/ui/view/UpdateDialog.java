/*
 * Shows an update prompt with a title, a message and two buttons whose labels come from the
 * caller. Clicks report 0 for confirm and 1 for cancel through the ObjectCallback. The strings are
 * kept in fields until onCreate, where the layout's views exist and receive them.
 */
package com.renbevo.houseclient_product.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.callback.ObjectCallback;
import com.renbevo.houseclient_product.commom.utils.AppUtils;

/**
 *升级提示
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView messageView;
    private TextView titleView;
    private ObjectCallback callback;
    /**
     * Held until onCreate, since the text views are only found after setContentView.
     */
    private String message, title, confirmText, cancelText;

    public UpdateDialog(Context context, String title, String message, String confirmText,String cancelText, ObjectCallback callback) {
        super(context, R.style.CustomDialog);
        this.callback = callback;
        this.message = message;
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped whenever AppUtils.isClickAllowed returns false.
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.cancelButton:
                if (callback != null) {
                    // This method reports the choice only and does not dismiss the dialog itself.
                    callback.onCallback(1);
                }
                break;
            case R.id.confirmButton:
                if (callback != null) {
                    callback.onCallback(0);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 19 the window is given a translucent status bar.
        if (Build.VERSION.SDK_INT >= 19)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.dialog_update);
        cancelButton = (TextView) findViewById(R.id.cancelButton);
        confirmButton = (TextView) findViewById(R.id.confirmButton);
        titleView = (TextView) findViewById(R.id.titleView);
        messageView = (TextView) findViewById(R.id.messageView);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        messageView.setText(message);
        titleView.setText(title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling Dialog's own onKeyDown, so the dialog's
        // default key-down handling, including its back-key tracking, is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        return false;
    }
}

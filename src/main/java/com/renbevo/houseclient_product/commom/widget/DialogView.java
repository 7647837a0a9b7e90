/*
 * A themed modal dialog built from dialog_layout. The constructor only stores the activity, the
 * texts and the extra-button flag. onCreate inflates the layout, then initViews looks up and wires
 * the views, and only after that bindData copies the stored texts into them. Every button routes
 * to this class's onClick, which passes confirm clicks to a DialogItemListener with the stored
 * position and left/right clicks to a DialogButtonListener. Unless a subclass overrides
 * isDismissAfterClick, a click on any of the wired buttons closes the dialog.
 */
package com.renbevo.houseclient_product.commom.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.callback2.DialogButtonListener;
import com.renbevo.houseclient_product.callback2.DialogItemListener;

public class DialogView extends Dialog implements View.OnClickListener {

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private TextView messageView;
    private ImageView closeButton;
    private TextView confirmButton;
    private TextView extraButton;
    Activity activity;

    private String title;
    private String message;
    private String confirmText;
    private String extraText;
    private String leftText;
    private String rightText;

    /**
     * Index handed back unchanged to confirmCallback.onItemClick, so the caller can tell which
     * item the dialog was opened for.
     */
    private int position;
    /**
     * Read only in initViews, so changing it after onCreate has no effect on the extra button.
     */
    boolean showExtra;
    /**
     * Public and assigned by no method here; callers set it directly to receive left and right
     * button clicks.
     */
    public DialogButtonListener callback;
    public DialogItemListener confirmCallback;

    public DialogView(Activity activity, boolean showExtra, String title, String message, String confirmText) {
        super(activity, R.style.AlertDialog);
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.showExtra = showExtra;
    }

    /**
     * Must run after initViews, because it writes into the view fields looked up there.
     */
    private void bindData() {

        // With no title, the title view is removed and the message's top margin comes from
        // dialog_message_top instead; the cast requires the message view's parent to be a
        // RelativeLayout.
        if (title == null || TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
            layoutParams.topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.dialog_message_top);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        // A null or empty message leaves whatever text the layout defines.
        if (message != null && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        // The confirm button is made visible only when confirm text was given; otherwise its
        // visibility stays as the layout declares it.
        if (confirmText != null && !TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmText);
        }

        if (extraText != null && !TextUtils.isEmpty(extraText)) {
            extraButton.setText(extraText);
        }

        // Unlike the checks above, an empty string here still overwrites the button text; only
        // null keeps the layout's text.
        if (leftText != null) leftButton.setText(leftText);
        if (rightText != null) rightButton.setText(rightText);
    }

    private void initViews() {
        leftButton = (TextView) findViewById(R.id.tv_left_btn);
        rightButton = (TextView) findViewById(R.id.tv_right_btn);
        titleView = (TextView) findViewById(io.rong.callkit.R.id.tv_prompt);
        messageView = (TextView) findViewById(R.id.tv_msg);
        final LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        extraButton = (TextView) findViewById(R.id.tv_extra);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        RelativeLayout llBtn = (RelativeLayout) findViewById(R.id.ll_btn);

        if (showExtra) {
            extraButton.setVisibility(View.VISIBLE);
        } else {
            extraButton.setVisibility(View.GONE);
        }

        // All five clickable views share this dialog as their listener, so onClick dispatches on
        // the view id.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        extraButton.setOnClickListener(this);
    }

    /**
     * Returns this for chaining, e.g. new DialogView(...).setConfirmCallback(listener, 3).show()
     * makes a confirm tap report position 3.
     */
    public DialogView setConfirmCallback(DialogItemListener callback, int position) {
        this.confirmCallback = callback;
        this.position = position;
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            // With no confirm listener, the click falls through to the shared dismiss below; with
            // one, the listener runs before the dialog closes.
            case R.id.tv_confirm:
                if (this.confirmCallback != null) {
                    this.confirmCallback.onItemClick(this, position);
                    dismiss();
                }
                break;
            case R.id.tv_left_btn:
                if (callback != null) callback.onNegativeClick(this);
                break;
            case R.id.tv_right_btn:
                if (callback != null) callback.onPositiveClick(this);
                break;
            // The extra button lands here and only triggers the dismiss below.
            default:
                break;
        }
        // Runs after every click, so by default left, right and extra taps also close the dialog;
        // a subclass returns false from isDismissAfterClick to keep it open for those.
        if (isDismissAfterClick()) dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the dialog span the full width and size its height to its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dialog_layout);
        // A tap outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
        initViews();
        bindData();
    }

    protected boolean isDismissAfterClick() {
        return true;
    }
}

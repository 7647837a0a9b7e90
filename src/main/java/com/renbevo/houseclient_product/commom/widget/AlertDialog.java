/*
 * Builds and shows a confirmation dialog from the dialog_alert layout. builder(), or its alias
 * init(), inflates the views and creates the Dialog, so it must run before any setter, because
 * each setter uses the views it stores. show() is called last. The button setters record in
 * showPositive and showNegative which buttons were given, and show() turns those flags into the
 * visibility of each button and of the divider between them.
 */
package com.renbevo.houseclient_product.commom.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevo.houseclient_product.R;

/**
 * Prompt with a title, a message and one or two buttons, built fluently:
 * {@code new AlertDialog(ctx).builder().setTitle(..).setMessage(..).setPositiveButton(..).show()}.
 * Either button closes the dialog before its listener runs; with neither set, a single "确定"
 * closes it.
 */
public class AlertDialog {
    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;
    private View buttonLine;
    /**
     * Both flags start false and are set only by the button setters; show() reads them to decide
     * what is visible.
     */
    private boolean showPositive;
    private boolean showNegative;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        // The layout is inflated with a null parent, so its root layout params are not applied;
        // the width is set explicitly below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        titleView = view.findViewById(R.id.txt_title);
        messageView = view.findViewById(R.id.txt_msg);
        negativeButton = view.findViewById(R.id.btn_neg);
        positiveButton = view.findViewById(R.id.btn_pos);
        buttonLine = view.findViewById(R.id.img_line);
        dialog = new Dialog(context, R.style.AlertDialog);
        dialog.setContentView(view);
        // 85% of the screen width
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // For example, on a 1080-pixel-wide display the background becomes (int)(1080 * 0.85) =
        // 918 pixels wide, and its height wraps the content.
        view.findViewById(R.id.lLayout_bg).setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog init() {
        return builder();
    }

    public AlertDialog setTitle(String title) {
        // A null or empty title hides the title view instead of leaving a blank row.
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlertDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public AlertDialog setMsg(String message) {
        return setMessage(message);
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPositive = true;
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that finishes
                // the activity (as logout in SettingActivity does) finds it already closed.
                dialog.dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        // Calling this again replaces the text and the click handler; the flag simply stays true.
        showNegative = true;
        negativeButton.setText(text);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
        return this;
    }

    public void show() {
        if (!showPositive && !showNegative) {
            // The default button gets a null listener, so a tap on it only closes the dialog.
            setPositiveButton("确定", null);
        }
        positiveButton.setVisibility(showPositive ? View.VISIBLE : View.GONE);
        negativeButton.setVisibility(showNegative ? View.VISIBLE : View.GONE);
        // The divider is shown only when both buttons are visible; with a single button it is
        // hidden.
        buttonLine.setVisibility(showPositive && showNegative ? View.VISIBLE : View.GONE);
        dialog.show();
    }
}

/*
 * Inflates a sheet layout into a Dialog and appends one text row per addSheetItem call to its
 * content column. Each row is numbered by a running counter. builder() creates both the dialog and
 * the column, so it must run before any other method, since they all use them. Every row and the
 * cancel button dismiss the dialog, but only rows report to a listener.
 */
package com.renbevo.houseclient_product.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevo.houseclient_product.R;

/**
 * Bottom sheet of choices with a cancel button, built fluently:
 * {@code new ActionSheetDialog(ctx).builder().addSheetItem("拍照", SheetItemColor.Blue, which -> ..).show()}.
 * A tapped item closes the sheet and calls its listener with its 1-based position.
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private LinearLayout contentLayout;
    /**
     * Counts the rows added so far and gives each new row its position, so the third row reports
     * 3.
     */
    private int itemCount;

    public enum SheetItemColor {
        /**
         * The string is a hex colour that is handed to Color.parseColor when a row is created.
         */
        Blue("#037BFF");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null);
        // Setting the minimum width to the display width makes the sheet span the whole screen
        // instead of wrapping its rows.
        view.setMinimumWidth(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
        contentLayout = view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Kept in a final local so each row's click listener keeps its own position after later
        // rows raise the counter.
        final int which = ++itemCount;
        // A 1 px grey divider goes before every row except the first, so the rows are separated
        // but there is no leading line.
        if (which > 1) {
            View line = new View(context);
            line.setBackgroundColor(0xFFDDDDDD);
            contentLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(Color.WHITE);
        // A null colour falls back to Blue.
        item.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs; with a null listener the row only
                // closes it.
                dialog.dismiss();
                if (listener != null) listener.onClick(which);
            }
        });
        float density = context.getResources().getDisplayMetrics().density;
        // Rows are 50 dp high, so with a density of 3 a row is 150 px.
        contentLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        return this;
    }

    public void show() {
        dialog.show();
    }
}

/*
 * Shows a download progress dialog with a bar, a bold percentage and a message line from a custom
 * layout. Values set before the views exist are held in pending fields and applied at the end of
 * onCreate. Every progress or max change goes through refreshProgress, which posts to a Handler
 * that recomputes the percentage text from the bar itself.
 */
package com.renbevo.houseclient_product.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbevo.houseclient_product.R;

import java.text.NumberFormat;

public class DialogProgressDown extends android.app.AlertDialog {
    private ProgressBar progressBar;
    private Handler handler;
    private TextView percentText;
    private NumberFormat percentFormat;
    private TextView countText;

    /**
     * These fields buffer values set before onCreate; pendingMax and pendingProgress are applied
     * only when positive.
     */
    private CharSequence pendingMessage;
    /**
     * True between onStart and onStop; setProgress writes to the bar only then.
     */
    private boolean started;
    private int pendingMax;
    private int pendingProgress;
    private TextView messageText;

    public DialogProgressDown(Context context) {
        super(context, R.style.dialogFrameDown);
        initPercentFormat();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_down);

        progressBar = (ProgressBar) findViewById(R.id.d_p_e_pre);
        countText = (TextView) findViewById(R.id.id_tv_count);
        percentText = (TextView) findViewById(R.id.id_tv_percent);
        messageText = (TextView) findViewById(R.id.id_tv_mess);

        // Updates the percentage text from the progress bar state
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int progress = progressBar.getProgress();
                int max = progressBar.getMax();
                // The double cast keeps the fraction: 50 of 200 gives 0.25, which formats as 25%.
                double doublePercent = progress / (double) max;
                countText.setText("");
                if (percentFormat != null) {
                    String s = percentFormat.format(doublePercent);
                    SpannableString tipMessage = new SpannableString(s);
                    tipMessage.setSpan(new StyleSpan(Typeface.BOLD), 0, tipMessage.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    percentText.setText(tipMessage);
                } else {
                    percentText.setText("");
                }
            }
        };
        refreshProgress();

        if (pendingMessage != null) {
            setMessage(pendingMessage);
        }

        if (pendingMax > 0) {
            setMax(pendingMax);
        }

        // A pending value of 0 is skipped, since a new bar already starts at 0.
        if (pendingProgress > 0) {
            progressBar.setProgress(pendingProgress);
            refreshProgress();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public void setMessage(CharSequence message) {
        if (messageText != null) {
            messageText.setText(message);
        } else {
            // The text is kept here and applied by onCreate.
            pendingMessage = message;
        }
    }

    private void initPercentFormat() {
        percentFormat = NumberFormat.getPercentInstance();
        // With no decimals allowed, percentages round to whole numbers in the default locale's
        // format.
        percentFormat.setMaximumFractionDigits(0);
    }

    private void refreshProgress() {
        handler.sendEmptyMessage(0);
    }

    public void setProgress(int value) {
        // Before onStart the value waits in pendingProgress, which only onCreate reads.
        if (started) {
            progressBar.setProgress(value);
            refreshProgress();
        } else {
            pendingProgress = value;
        }
    }

    public void setSecondaryProgress(int value) {

    }

    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            refreshProgress();
        } else {
            pendingMax = max;
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        // Before onCreate the bar is null, and the call is dropped because no pending value is
        // kept.
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        }
    }
}

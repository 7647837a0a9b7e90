/*
 * A short, vertically centred toast whose content is the toast_letter layout instead of the
 * default toast view; the constructor builds it completely, so a caller only needs show().
 */
package com.renbevo.houseclient_product.commom.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renbevo.houseclient_product.R;

public class LetterToast extends Toast {

    public LetterToast(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {

        // LayoutInflater用于将Layout转为View
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the toast, not a view hierarchy, holds the view.
        View view = inflate.inflate(R.layout.toast_letter, null);
        TextView mTextView = (TextView) view.findViewById(R.id.tv_letter);


        //使用自定义的View
        setView(view);
        // Zero offsets keep the toast exactly at the vertical centre.
        setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        setDuration(Toast.LENGTH_SHORT);
    }
}

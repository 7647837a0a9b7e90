/*
 * Makes a ListView measure to the full height of all its rows instead of a scrolling viewport.
 */
package com.renbevo.houseclient_product.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class My2ListView extends ListView {

    public My2ListView(Context context) {
        this(context, null);
    }

    public My2ListView(Context context, AttributeSet attrset) {
        this(context, attrset, 0);
    }

    public My2ListView(Context context, AttributeSet attrset, int defStyle) {
        super(context, attrset, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 让列表按全部内容高度测量
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                (1 << 29) - 1, View.MeasureSpec.AT_MOST);
        // (1 << 29) - 1 is a very large size that fits in the MeasureSpec size bits. Under
        // AT_MOST, ListView adds up its rows' heights up to this bound.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}

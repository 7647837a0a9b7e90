/*
 * Lists a building's tag strings, showing at most the first three, each as blue text on a blue
 * background drawable.
 */
package com.renbevo.houseclient_product.adapter.mine;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renbevo.houseclient_product.R;

import java.util.List;

public class MineBrowseBuildingTagsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MineBrowseBuildingTagsAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    /**
     * The adapter's row count is capped, so five tags give three rows, the first three in the
     * list, while two tags give two.
     */
    @Override
    public int getItemCount() {
        if (super.getItemCount() > 3) {
            return 3;
        }
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView text_tag = (TextView) helper.getView(R.id.text_tag);
        text_tag.setText(item);
        // Color and background are set on every bind, so each tag looks the same no matter which
        // row it reuses.
        text_tag.setTextColor(ContextCompat.getColor(mContext, R.color.color_778cec));
        text_tag.setBackgroundResource(R.drawable.bg_font_blue);
    }
}

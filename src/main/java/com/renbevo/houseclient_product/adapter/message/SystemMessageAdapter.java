/*
 * Binds system messages to a time line and one text line that joins a bold title with coloured
 * content. Missing values become empty strings, so a message without a title shows only its
 * content.
 */
package com.renbevo.houseclient_product.adapter.message;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.commom.utils.SpannableUtils;
import com.renbevo.houseclient_product.model.result.message.MessageItem;

import java.util.List;

public class SystemMessageAdapter extends BaseQuickAdapter<MessageItem, BaseViewHolder> {

    public SystemMessageAdapter(int layoutResId, @Nullable List<MessageItem> data) {
        super(layoutResId, data);

    }

    /**
     * Type 0 is bold primary-coloured text and type 1 is plain primary-coloured text; other types
     * return null.
     */
    private SpannableStringBuilder setSpannableString(int colorType, String content) {
        SpannableStringBuilder spannable = null;
        switch (colorType) {
            case 0:
                SpannableUtils.SpannableBuilder builder0 = SpannableUtils.newBuilder(content);
                builder0.setForegroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                builder0.setSpanFlags(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder0.setBold();
                spannable = builder0.build();
                break;
            case 1:
                SpannableUtils.SpannableBuilder builder = SpannableUtils.newBuilder(content);
                builder.setForegroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                builder.setSpanFlags(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable = builder.build();
                break;
            default:
                break;
        }
        return spannable;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageItem item) {
        String messageCreateTime = "";
        if (item.getMessageCreateTime() != null) {
            messageCreateTime = item.getMessageCreateTime();
        }
        helper.setText(R.id.tv_message_system_time, messageCreateTime);

        TextView tvMessageInfo = helper.getView(R.id.tv_message_system_info);
        String content = "";
        if (item.getContent() != null) {
            content = item.getContent();
        }

        String title = "";
        if (item.getTitle() != null) {
            // ": " is added only when a title exists; for example, title "T" and content "C"
            // display "T: C", while no title displays just "C".
            title = item.getTitle() + ": ";
        }

        tvMessageInfo.setText(item.getContent());
        // The bold span covers only the title part; the content part gets its own span without
        // bold.
        tvMessageInfo.setText(setSpannableString(0, title)
                .append(setSpannableString(1, content)));
    }

}

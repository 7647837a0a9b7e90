/*
 * Binds activity messages after parsing each item's extras JSON with Gson into a
 * JpushSystemResult. When the skip type is "0", the row shows a single text line: a bold title, a
 * separator, then the content, with the card layout hidden. Any other skip type, or extras that do
 * not parse, shows the card instead: the creation time, the item title as the role, and an image
 * loaded from the result's image path.
 */
package com.renbevo.houseclient_product.adapter.message;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.commom.utils.SpannableUtils;
import com.renbevo.houseclient_product.commom.utils.StringFormatUtils;
import com.renbevo.houseclient_product.commom.utils.image.ImageLoader2;
import com.renbevo.houseclient_product.model.result.jpush.JpushSystemResult;
import com.renbevo.houseclient_product.model.result.message.MessageItem;

import java.util.List;

/**
 * 活动消息适配器
 */

public class ActiveMessageAdapter extends BaseQuickAdapter<MessageItem, BaseViewHolder> {
    /**
     * A single Gson instance is reused for every bind.
     */
    private Gson gson = new Gson();

    public ActiveMessageAdapter(int layoutResId, @Nullable List<MessageItem> data) {
        super(layoutResId, data);
    }

    /**
     * Type 0 gives bold primary-coloured text and type 1 gives plain primary-coloured text; any
     * other type returns null. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended at either edge from
     * taking on the span.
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
        // Gson returns null for null or empty JSON, which sends the row to the card branch.
        JpushSystemResult systemResult = gson.fromJson(item.getExtras(), JpushSystemResult.class);
        if (systemResult != null && "0".equals(systemResult.getSkipType())) {
            TextView tvMessageInfo = helper.getView(R.id.tv_message_system_info);
            tvMessageInfo.setVisibility(View.VISIBLE);
            // Both views have their visibility set in each branch because a recycled row may still
            // carry the other branch's state.
            helper.getView(R.id.ll_parent).setVisibility(View.GONE);

            String content = "";
            if (item.getContent() != null) {
                content = item.getContent();
            }

            String title = "";
            title = StringFormatUtils.orEmpty(systemResult.getSmalTitle());

            tvMessageInfo.setText(item.getContent());
            // For example, title "A" and content "B" display as "A：B"; the separator gets neither
            // span because both spans are exclusive.
            tvMessageInfo.setText(setSpannableString(0, title)
                    .append("：")
                    .append(setSpannableString(1, content)));
        } else {
            helper.getView(R.id.ll_parent).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_message_system_info).setVisibility(View.GONE);

            String messageCreateTime = "";
            if (item.getMessageCreateTime() != null) {
                messageCreateTime = item.getMessageCreateTime();
            }
            helper.setText(R.id.tv_message_time, messageCreateTime);

            String role = "";
            if (item.getTitle() != null) {
                role = item.getTitle();
            }
            helper.setText(R.id.tv_message_role, role);

            String imagePath = "";
            // The path stays empty only when the extras did not parse; otherwise it is whatever
            // the result holds.
            if (systemResult != null) {
                imagePath = systemResult.getImagePath();
            }
            ImageView image = helper.getView(R.id.iv_message_logo);

            ImageLoader2.load(imagePath, image);
        }
    }
}

/**
 * Stand-in for RongCloud IMKit's TextMessageItemProvider: draws a TextMessage as a TextView holding its
 * text on a bubble (rc_ic_bubble_right sent, rc_ic_bubble_left received).
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends IContainerItemProvider.MessageProvider<TextMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        return new TextView(context);
    }

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        ((TextView) v).setText(content.getContent());
        // the bubbles (stubs/res) are looked up by name in the app's resources
        String bubble = message.getMessageDirection() == Message.MessageDirection.SEND ? "rc_ic_bubble_right" : "rc_ic_bubble_left";
        v.setBackgroundResource(v.getResources().getIdentifier(bubble, "drawable", v.getContext().getPackageName()));
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        return new SpannableString(data.getContent() == null ? "" : data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
    }
}

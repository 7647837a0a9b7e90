/**
 * Stand-in for RongCloud IMKit's VoiceMessageItemProvider: draws a VoiceMessage as a play icon
 * (rc_img), its duration on the left (received, rc_left) or right (sent, rc_right) and an unread dot
 * (rc_voice_unread). Playing the clip is a device matter: a tap does nothing here.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

@ProviderTag(messageContent = VoiceMessage.class)
public class VoiceMessageItemProvider extends IContainerItemProvider.MessageProvider<VoiceMessage> {
    public VoiceMessageItemProvider(Context context) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        LinearLayout layout = new LinearLayout(context);
        layout.addView(withId(new TextView(context), "rc_left"));
        ImageView icon = withId(new ImageView(context), "rc_img");
        icon.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        layout.addView(icon);
        layout.addView(withId(new TextView(context), "rc_right"));
        layout.addView(withId(new ImageView(context), "rc_voice_unread"));
        return layout;
    }

    /** The ids are resources of io.rong.callkit.R (the same values as the app's R). */
    private static <V extends View> V withId(V view, String name) {
        view.setId(view.getResources().getIdentifier(name, "id", view.getContext().getPackageName()));
        return view;
    }

    @Override
    public void bindView(View v, int position, VoiceMessage content, UIMessage message) {
        boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;
        TextView left = (TextView) ((ViewGroup) v).getChildAt(0);
        TextView right = (TextView) ((ViewGroup) v).getChildAt(2);
        left.setText(sent ? "" : content.getDuration() + "\"");
        right.setText(sent ? content.getDuration() + "\"" : "");
        ((ViewGroup) v).getChildAt(3).setVisibility(View.GONE);
    }

    @Override
    public Spannable getContentSummary(VoiceMessage data) {
        return new SpannableString("[语音]");
    }

    @Override
    public void onItemClick(View view, int position, VoiceMessage content, UIMessage message) {
    }
}

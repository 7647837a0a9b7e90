/*
 * Reuses the library's voice message item and adjusts it after the library binds. The view with id
 * rc_img gets 25 pixels of padding on every side, and the text view with id rc_left is colored
 * white. Because the library binds first, these changes override its settings for every voice
 * message.
 */
package com.renbevo.houseclient_product.commom.rong.message.ry_provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.rong.callkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.VoiceMessageItemProvider;
import io.rong.message.VoiceMessage;

@ProviderTag(messageContent = VoiceMessage.class ,showReadState = true)
public class MyVoiceMessageItemProvider extends VoiceMessageItemProvider{

    public MyVoiceMessageItemProvider(Context context) {
        super(context);
    }
    @SuppressLint("ResourceAsColor")
    @Override
    public void bindView(View v, int position, VoiceMessage content, UIMessage message) {
        super.bindView(v, position, content, message);

        // The ids come from the callkit R class, so they must match the library's voice item
        // layout for these lookups to find views.
        TextView title = (TextView) v.findViewById(io.rong.callkit.R.id.rc_left);
        TextView title1 = (TextView) v.findViewById(io.rong.callkit.R.id.rc_right);
        ImageView imageViewLeft = (ImageView) v.findViewById(io.rong.callkit.R.id.rc_img);
        ImageView imageViewIcon = (ImageView) v.findViewById(io.rong.callkit.R.id.rc_voice_unread);

        imageViewLeft.setPadding(25,25,25,25);


        title.setTextColor(v.getResources().getColor(com.renbevo.houseclient_product.R.color.white));

    }
}

/*
 * Displays text messages with clickable links. The library binds the text first, and then web
 * addresses, e-mail addresses, phone numbers and map addresses in it are turned into link spans.
 * The text is then colored by message direction.
 */
package com.renbevo.houseclient_product.commom.rong.message.ry_provider;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.renbevo.houseclient_product.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Description：解析 text 文本类消息，显示成链接文本
 */
@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class LinkTextMessageProvider extends TextMessageItemProvider {
    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {

        super.bindView(v, position, content, message);

        // The cast relies on the library's text item view being a TextView itself.
        TextView textView= (TextView) v;
        SpannableString spannable=new SpannableString(textView.getText());
        Linkify.addLinks(spannable,Linkify.ALL );
        URLSpan[] spans=spannable.getSpans(0,textView.getText().length(),URLSpan.class);
        textView.setText(spannable);

        // Without LinkMovementMethod the spans are drawn, but taps do not open them.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        if (message.getMessageDirection() == Message.MessageDirection.SEND){
            textView.setTextColor(v.getResources().getColor(R.color.white));
            // The padding is in pixels: 30 on the left and right, 25 on the top and bottom.
            textView.setPadding(30,25,30,25);


        }else{
            textView.setTextColor(Color.BLACK);

        }
    }
}

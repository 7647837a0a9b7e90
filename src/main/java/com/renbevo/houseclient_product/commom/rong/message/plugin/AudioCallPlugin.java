/*
 * Adds an audio call entry to the chat input's plugin area: the icon and title come from
 * resources, and a click starts a one-to-one audio call through RongCallKit to the conversation's
 * target id. No activity result is used, so onActivityResult does nothing.
 */
package com.renbevo.houseclient_product.commom.rong.message.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.commom.base.BaseViewModel;
import com.renbevo.houseclient_product.commom.utils.LogUtils;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class AudioCallPlugin implements IPluginModule{

    private Context appContext;
    private String targetId;

    public AudioCallPlugin() {
        new BaseViewModel() {};
    }

    @Override
    public Drawable obtainDrawable(Context context) {

        return ContextCompat.getDrawable(context, R.drawable.rc_im_voip);

    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.hreport_audio);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The call goes to extension.getTargetId() whatever the conversation type is. It is started
     * with the application context rather than the fragment's activity, so getActivity() must not
     * be null when this runs.
     */
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {

        appContext = currentFragment.getActivity().getApplicationContext();


        Activity hostActivity = currentFragment.getActivity();

        Conversation.ConversationType conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        LogUtils.logWarn("123","11111111onClick");
        RongCallKit.startSingleCall(appContext, targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);

    }

}

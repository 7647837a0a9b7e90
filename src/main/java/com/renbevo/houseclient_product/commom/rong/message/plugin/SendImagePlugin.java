/*
 * Adds an album entry to the chat plugin area that picks a picture and sends it as an image
 * message. onClick records the conversation type and target. If camera and storage permissions are
 * granted, it opens the library's TakingPicturesActivity with request code 2; otherwise it asks
 * for the permissions. onActivityResult takes the returned picture URI and sends it to the
 * recorded conversation, so it relies on onClick having run first.
 */
package com.renbevo.houseclient_product.commom.rong.message.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ImageView;

import com.renbevo.houseclient_product.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.widget.provider.TakingPicturesActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class SendImagePlugin implements IPluginModule {

    /**
     * Written on each click and read when the result arrives. The same instance is reused across
     * conversations, so the latest click decides the target.
     */
    private Conversation.ConversationType conversationType;

    private String targetId;

    private Activity hostActivity;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_ic_from_album_normal);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.hreport_image);
    }

    @Override
    public void onClick(final Fragment currentFragment, RongExtension extension) {
        Context appContext = currentFragment.getActivity().getApplicationContext();

        hostActivity = currentFragment.getActivity();

        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        final ImageView imageView = new ImageView(hostActivity);

        final String[] PERMISSIONS = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // All three permissions must be granted for the picker to open; the check uses the
        // application context.
        boolean isPermissions = PermissionCheckUtil.checkPermissions(currentFragment.getActivity().getApplicationContext(), PERMISSIONS);
        if (isPermissions) {
            extension.startActivityForPluginResult(new Intent(hostActivity, TakingPicturesActivity.class), 2, this);
        } else {
            // Request code 100 has no handler in this class, so after granting the permissions the
            // user taps the entry again to open the picker.
            PermissionCheckUtil.requestPermissions(currentFragment.getActivity(), PERMISSIONS, 100);
        }

    }


    /**
     * The annotation only limits lint checks to API 23 and above; it does not stop the framework
     * from calling this method on older devices.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(" requestCode   ", "" + requestCode + "--resultCode ===" + resultCode);

        // -1 is Activity.RESULT_OK; any other result, such as a cancelled pick, sends nothing.
        if (resultCode != -1) {
            return;
        }
        if (resultCode == -1) {
            switch (requestCode) {
                case 2:

                    // The one URI from the result is used both as the image and as its thumbnail
                    // source.
                    Uri imageUri = data.getData();
                    Uri thumblan = data.getData();
                    ImageMessage imageMessage = ImageMessage.obtain(imageUri, thumblan, false);
                    Message message = Message.obtain(targetId, conversationType, imageMessage);
                    // Sent to the conversation type and target captured at click time. The callbacks only
                    // log, so the user sees no error.
                    RongIM.getInstance().sendImageMessage(conversationType, targetId, imageMessage,
                            null, null, new RongIMClient.SendImageMessageCallback() {
                                @Override
                                public void onAttached(Message message) {
                                    Log.e("onAttached", message.getObjectName());

                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode code) {

                                    Log.e("onError", message.getObjectName() + "=" + code);
                                }

                                @Override
                                public void onSuccess(Message message) {

                                }

                                @Override
                                public void onProgress(Message message, int i) {
                                    // Upload progress is only logged, with the value the library
                                    // reports.
                                    Log.e("onProgress", "进度===" + i);
                                }
                            });
            }

        }
    }
}

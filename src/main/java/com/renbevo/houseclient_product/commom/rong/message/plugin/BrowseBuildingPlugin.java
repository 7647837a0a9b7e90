/*
 * Adds a building entry to the chat plugin area that lets the user pick a previously visited
 * building and sends it as a BrowseBuildingMessage. onClick records the conversation target and
 * type, then opens VisitedBuildingsActivity with request code 2. onActivityResult parses the
 * returned building, copies its fields into the message and sends it to the recorded target. The
 * two methods must run in that order, since the send relies on fields set by the click.
 */
package com.renbevo.houseclient_product.commom.rong.message.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.renbevo.houseclient_product.R;
import com.renbevo.houseclient_product.commom.rong.message.BrowseBuildingMessage;
import com.renbevo.houseclient_product.model.result.Building.BuildingBaseInfo;
import com.renbevo.houseclient_product.ui.activity.building.VisitedBuildingsActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class BrowseBuildingPlugin implements IPluginModule {

    private Activity hostActivity;

    /**
     * Set by onClick and read by onActivityResult. CustomExtensionModule hands out a single
     * instance of this plugin, so these fields hold the conversation of the most recent click.
     */
    private String targetId;

    /**
     * Taken from the extension at click time, together with targetId.
     */
    private Conversation.ConversationType conversationType;

    @Override
    public Drawable obtainDrawable(Context context) {

        return ContextCompat.getDrawable(context, R.drawable.rc_ic_contact_normal);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.hreport_building);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        //打开访问过楼盘 页面
        Context appContext = currentFragment.getActivity().getApplicationContext();
        hostActivity = currentFragment.getActivity();
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        // The request code 2 passed here is the one onActivityResult checks, and passing this
        // plugin routes the result back to it.
        extension.startActivityForPluginResult(new Intent(hostActivity, VisitedBuildingsActivity.class), 2, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes are logged at error level for every result, cancelled ones included.
        Log.e(" requestCode   ", "" + requestCode + "--resultCode ===" + resultCode);

        // -1 is Activity.RESULT_OK; a cancelled pick (0) returns without sending anything.
        if (resultCode != -1) {
            return;
        }
        if (resultCode == -1) {
            switch (requestCode) {
                case 2:
                    // The picked building arrives as a JSON string in the "data" extra and is
                    // parsed into BuildingBaseInfo with Gson.
                    BuildingBaseInfo buildingBaseInfo = new Gson().fromJson(data.getStringExtra("data"), BuildingBaseInfo.class);

                    BrowseBuildingMessage browseBuildingMessage = new BrowseBuildingMessage();
                    browseBuildingMessage.setAreaName(buildingBaseInfo.getAreaName());
                    browseBuildingMessage.setBuildingAlias(buildingBaseInfo.getBuildingAlias());
                    browseBuildingMessage.setAlbumCoverPicture(buildingBaseInfo.getAlbumCoverPicture());
                    // The property type tab text becomes the message's property text, which
                    // BrowseBuildingMessageProvider hides when it is empty.
                    browseBuildingMessage.setPropertyText(buildingBaseInfo.getPropertyTypeTab());

                    browseBuildingMessage.setReferenceBuildAreaMin(buildingBaseInfo.getReferenceBuildAreaMin());
                    browseBuildingMessage.setReferenceBuildAreaMax(buildingBaseInfo.getReferenceBuildAreaMax());

                    browseBuildingMessage.setReferenceAveragePrice(buildingBaseInfo.getReferenceAveragePrice());
                    browseBuildingMessage.setStreetName(buildingBaseInfo.getStreetName());
                    // This id is what BrowseBuildingMessageProvider later passes as "buildingId"
                    // when the message bubble is tapped.
                    browseBuildingMessage.setBuildingId(buildingBaseInfo.getId());
                    browseBuildingMessage.setReferenceAveragePriceType(buildingBaseInfo.getReferenceAveragePriceType());


                    // Sent with the conversation type the extension reported.
                    // "楼盘消息" is the push text. The callbacks are empty, so send failures are not
                    // shown.
                    RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, browseBuildingMessage), "楼盘消息", null,
                            new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {
                                }

                                @Override
                                public void onSuccess(Message message) {
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                }
                            });

                    break;
            }
        }
    }
}

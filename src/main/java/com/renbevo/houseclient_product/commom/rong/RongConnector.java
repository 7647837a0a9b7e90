/*
 * Opens the chat connection with the given token, but only inside the app's main process, whose
 * name equals the package name. On success it rebuilds the current chat user from the phone, name
 * and heading values kept in preferences and hands it to ChatRoomManager. The what code then
 * decides whether a follow-up event is posted. An incorrect token or an error code is only logged.
 */
package com.renbevo.houseclient_product.commom.rong;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.renbevo.houseclient_product.MyApplication;
import com.renbevo.houseclient_product.commom.utils.EventBusHelper;
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils;
import com.renbevo.houseclient_product.commom.utils.date.ChatRoomManager;
import com.renbevo.houseclient_product.model.jpush.EventJoinRoomMsg;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * @Description 连接融云
 */
public class RongConnector {

    public static void connect(String token, final Activity activity, int what) {
        // In any other process connect returns at once, without connecting and without any
        // callback.
        if (activity.getApplicationInfo().packageName.equals(MyApplication.getProcessName(MyApplication.getApp()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {
                    Log.d("RongIM", "连接失败：token incorrect");
                }

                /**
                 * 连接融云成功
                 */
                @Override
                public void onSuccess(String userid) {
                    Log.d("RongIM", "--onSuccess融云连接成功" + userid);
                    String phone = (String) PreferenceUtils.getValue(MyApplication.getApp().getBaseContext(), "phone", "");
                    String name = (String) PreferenceUtils.getValue(MyApplication.getApp().getBaseContext(), "name", "");
                    String heading = (String) PreferenceUtils.getValue(MyApplication.getApp().getBaseContext(), "heading", "");
                    // The stored phone value serves as the user id, and a missing heading yields
                    // an empty Uri because of the "" default.
                    ChatRoomManager.setCurrentUser(new UserInfo(phone, name, Uri.parse(heading)));
                    // Only what == 1 posts the join-room event with argument 0; any other code
                    // ends once the current user is set.
                    switch (what) {
                        case 1:
                            //通知 融云加入房间
                            EventBusHelper.getInstance().post(new EventJoinRoomMsg(0));
                            break;
                    }

                }

                /**
                 * 连接融云失败
                 *
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("RongIM", "连接失败：code==" + errorCode);
                }
            });
        }
    }
}

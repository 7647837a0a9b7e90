/*
 * Sets up the chat library once per app through init, which builds the single instance. Building
 * it registers three custom message types and five item templates, turns on attached user info,
 * read receipts for private chats and the unread icon, swaps the default extension module and
 * installs a call listener. The call listener feeds saveCallRecord, which reports answered or
 * unanswered calls to the backend. fetchUserInfo loads a profile by id and pushes it into the
 * library's user cache. Both requests share one BaseViewModel that each call points at the stored
 * context before sending, and getInstance returns null until init has run.
 */
package com.renbevo.houseclient_product.commom.rong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceView;

import com.renbevo.houseclient_product.MyApplication;
import com.renbevo.houseclient_product.callback2.DataCallback;
import com.renbevo.houseclient_product.callback2.ValueCallback;
import com.renbevo.houseclient_product.commom.base.BaseViewModel;
import com.renbevo.houseclient_product.commom.rong.message.BrowseBuildingMessage;
import com.renbevo.houseclient_product.commom.rong.message.ReportMessage;
import com.renbevo.houseclient_product.commom.rong.message.ScheduleRemindMessage;
import com.renbevo.houseclient_product.commom.rong.message.plugin.CustomExtensionModule;
import com.renbevo.houseclient_product.commom.rong.message.ry_provider.BrowseBuildingMessageProvider;
import com.renbevo.houseclient_product.commom.rong.message.ry_provider.LinkTextMessageProvider;
import com.renbevo.houseclient_product.commom.rong.message.ry_provider.MyVoiceMessageItemProvider;
import com.renbevo.houseclient_product.commom.rong.message.ry_provider.ReportMessageProvider;
import com.renbevo.houseclient_product.commom.rong.message.ry_provider.ScheduleRemindProvider;
import com.renbevo.houseclient_product.commom.utils.AESUtil;
import com.renbevo.houseclient_product.commom.utils.LogUtils;
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils;
import com.renbevo.houseclient_product.commom.utils.date.AppFlags;
import com.renbevo.houseclient_product.model.request.message.UserListRequest;
import com.renbevo.houseclient_product.model.request.message.VideoRequest;
import com.renbevo.houseclient_product.model.rong.UserInfoBean;

import io.rong.callkit.RongCallCustomerHandlerListener;
import io.rong.callkit.RongCallKit;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RongContext {
    /**
     * Written once by init and null before that.
     */
    private static RongContext instance;

    private Context context;
    /**
     * Holds the last profile loaded by fetchUserInfo, whichever id it was for, so getUserInfo
     * compares ids before handing it out.
     */
    public UserInfo userInfo;
    /**
     * Changes only when a loaded profile has an avatar URL, so a later profile without one leaves
     * the previous value here.
     */
    public Uri avatarUri;
    /**
     * 开启已读回执的会话类型
     */
    public final Conversation.ConversationType[] readReceiptConversationTypes = {Conversation.ConversationType.PRIVATE};

    public static RongContext getInstance() {
        return instance;
    }

    public RongContext(Context context) {
        new UserInfoBean();
        this.context = context;
        // All registration happens inside the constructor, so init must have run before anything
        // relies on the custom messages or the call listener.
        initRongIM();
        initCallHandler();
    }

    private void initRongIM() {
        //注册自定义消息类型
        RongIM.registerMessageType(BrowseBuildingMessage.class);
        RongIM.registerMessageType(ScheduleRemindMessage.class);
        RongIM.registerMessageType(ReportMessage.class);
        //消息模版类
        RongIM.getInstance().registerMessageTemplate(new BrowseBuildingMessageProvider());
        RongIM.getInstance().registerMessageTemplate(new LinkTextMessageProvider());
        RongIM.getInstance().registerMessageTemplate(new MyVoiceMessageItemProvider(context));
        RongIM.getInstance().registerMessageTemplate(new ScheduleRemindProvider());
        RongIM.getInstance().registerMessageTemplate(new ReportMessageProvider());

        //消息携带用户信息
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        //开启阅读回执功能
        RongIM.getInstance().setReadReceiptConversationTypeList(readReceiptConversationTypes);
        //显示未读消息提示
        RongIM.getInstance().enableUnreadMessageIcon(true);
        //替换默认扩展模块
        replaceExtensionModule();

        AppFlags.initLists();
    }

    private void initCallHandler() {
        RongCallKit.setCustomerHandlerListener(new RongCallCustomerHandlerListener() {
            @Override
            public void onCallConnected(RongCallSession session, SurfaceView localVideo) {
                LogUtils.logWarn("123","onCallConnected");

                // Saves an answered call (type 1) only when the caller id equals the value stored
                // under "rytoken_id", so a connected call placed by the other side is not saved
                // here.
                if (session.getCallerUserId().equals(PreferenceUtils.getValue(getContext(), "rytoken_id", ""))){
                    saveCallRecord(session.getCallerUserId(), session.getTargetId(),1);
                }
            }

            @Override
            public void onCallDisconnected(RongCallSession session, RongCallCommon.CallDisconnectedReason reason) {
                LogUtils.logWarn("123","onCallDisconnected");
                // Only a remote no-answer or a remote rejection is saved, as type 2, and every
                // other reason saves nothing; unlike onCallConnected, this path does not check who
                // placed the call.
                if (reason.getValue() == RongCallCommon.CallDisconnectedReason.REMOTE_NO_RESPONSE.getValue() ||
                    reason.getValue() == RongCallCommon.CallDisconnectedReason.REMOTE_REJECT.getValue()) {
                    saveCallRecord(session.getCallerUserId(), session.getTargetId(),2);
                }
            }

            @Override
            public void onRemoteUserInvited(String s, RongCallCommon.CallMediaType callMediaType) {

            }

            @Override
            public List<String> handleActivityResult(int requestCode, int resultCode, Intent data) {
                return null;
            }

            @Override
            public void addMember(Context context, ArrayList<String> selectedUserIds) {

            }

            @Override
            public void onCallMissed(RongCallSession session, RongCallCommon.CallDisconnectedReason reason) {
            }
        });
    }



    public Context getContext() {
        return context;
    }

    /**
     * 替换调融云自身模块
     */
    public void replaceExtensionModule() {
        // Takes the first DefaultExtensionModule in the registered list. If the list is null or
        // holds none, nothing changes, so CustomExtensionModule is only added in exchange for a
        // removed default module.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                RongExtensionManager.getInstance().registerExtensionModule(new CustomExtensionModule());
            }
        }
    }

    public static void init(Context context) {
        // The unlocked test skips the lock once the instance exists, and the second test inside
        // the lock stops two threads that both saw null from building two instances; later calls
        // with another context are ignored.
        if (instance == null) {
            synchronized (RongContext.class) {
                if (instance == null) {
                    instance = new RongContext(context);
                }
            }
        }
    }

    public boolean interceptMessage(Message message, int left) {
        // Returns false for every message and count.
        return false;
    }

    /**
     * Starts a fetch for targetId and returns userInfo as it stands when fetchUserInfo returns,
     * only if it belongs to targetId; otherwise null until the fetch refreshes the cache.
     */
    public UserInfo getUserInfo(String targetId) {
        fetchUserInfo(targetId);
        UserInfo current = userInfo;
        return current != null && targetId != null && targetId.equals(current.getUserId()) ? current : null;
    }

    /**
     * This one view model serves both fetchUserInfo and saveCallRecord; each call resets its
     * activity reference to this object's context before sending.
     */
    BaseViewModel viewModel = new BaseViewModel(){};

    public void fetchUserInfo(final String targetId) {

        viewModel.setActivity(new WeakReference<Context>(context));
        // The body is a UserListRequest for targetId passed through AESUtil.encryptRequest; a
        // failure reaches the empty error callback and leaves userInfo and the cache unchanged.
        viewModel.httpRequestJava(viewModel.getApiStores().getRyUserInfo(AESUtil.encryptRequest(new UserListRequest(targetId))), new DataCallback<UserInfoBean>() {
            @Override
            public void accept(UserInfoBean userInfoBean) {
                // A response without a ryUserId is dropped entirely.
                if (userInfoBean.getRyUserId() != null){
                    if (userInfoBean.getAvatarUrl() != null) {
                        avatarUri = Uri.parse(userInfoBean.getAvatarUrl());
                        Log.e("photoUri",avatarUri.toString());
                    }
                    // A missing avatar URL becomes an empty Uri here, while avatarUri keeps its
                    // earlier value.
                    userInfo = new UserInfo(userInfoBean.getRyUserId(), userInfoBean.getUserName(), Uri.parse(userInfoBean.getAvatarUrl() != null ? userInfoBean.getAvatarUrl() : ""));
                    // Replaces the library's cached entry for this user id with the newly built
                    // profile.
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                }
            }
        }, new ValueCallback<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        },UserInfoBean.class,true);
    }


    /**
     * @param userId 主叫用户 id
     * @param ryUserId 被叫用户 id
     * @param type 类型1接听2未接听
     */
    public void saveCallRecord(String userId,String ryUserId,final int type){
        String token = (String) PreferenceUtils.getValue(MyApplication.getApp(), "rytoken_id", "");
        viewModel.setActivity(new WeakReference<Context>(getContext()));
        // userId, ryUserId and type go into a VideoRequest encrypted the same way; the reply is
        // only logged and errors are dropped, so a failed save is not repeated.
        viewModel.httpRequestJava(viewModel.getApiStores().saveCall(AESUtil.encryptRequest(new VideoRequest(userId, ryUserId, type))), new DataCallback<String>() {
            @Override
            public void accept(String data) {
                    LogUtils.logWarn("123", "type = " + type + " data = " + data);
            }
        }, new ValueCallback<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        },String.class,false);
    }
}

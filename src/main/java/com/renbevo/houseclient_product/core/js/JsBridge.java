/*
 * Exposes native actions to a web page's JavaScript. Each @JavascriptInterface method can be
 * called from the page: it opens building, house-type, surroundings or contact-picker screens,
 * returns loan data to the caller and closes, builds housekeeper JSON from preferences, copies
 * text, or runs speech dictation. Every action acts on the activity given to the two-argument
 * constructor. JSON from the page is parsed with Gson into the shared jsResult field. Speech
 * follows a set order: startVoice creates the recognizer that closeVoice later stops, and
 * recognizerListener restarts listening each time speech ends.
 */
package com.renbevo.houseclient_product.core.js;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.renbevo.houseclient_product.commom.base.BaseActivity;
import com.renbevo.houseclient_product.commom.rong.RongContext;
import com.renbevo.houseclient_product.commom.utils.LogUtils;
import com.renbevo.houseclient_product.commom.utils.PreferenceUtils;
import com.renbevo.houseclient_product.commom.utils.ToastUtil;
import com.renbevo.houseclient_product.commom.widget.MyWebView;
import com.renbevo.houseclient_product.converter.StatEvents;
import com.renbevo.houseclient_product.model.js.JsHousekeeperInfo;
import com.renbevo.houseclient_product.model.js.JsResult;
import com.renbevo.houseclient_product.ui.activity.building.BuildingDetailsActivity;
import com.renbevo.houseclient_product.ui.activity.building.HouseTypeActivity;
import com.renbevo.houseclient_product.ui.activity.building.SurroundActivity;
import com.renbevo.houseclient_product.ui.activity.webview.WebLinkActivity;

public class JsBridge {
    /**
     * 申请录音权限
     */
    private static String[] audioPermissions = {
            Manifest.permission.RECORD_AUDIO};
    /**
     * 语音对象
     */
    private SpeechRecognizer recognizer;
    /**
     * 错误码
     */
    private int errorCode = 0;
    /**
     * 结果集合
     */
    JsResult jsResult = new JsResult();
    /**
     * 识别初始化监听器
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d("onInit", "SpeechRecognizer init() code = " + code);
            // A non-zero code means the recognizer did not start up, and the user is shown that
            // code.
            if (code != 0) {
                ToastUtil.show(activity, "初始化失败，错误码：" + code);
            }
        }
    };
    /**
     * 识别监听器
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {


        @Override
        public void onError(com.iflytek.cloud.SpeechError error) {
            ToastUtil.show(activity, error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            // Listening is restarted whenever the speaker goes silent, so dictation keeps going
            // until closeVoice stops it. A non-zero return is shown as a failure toast.
            errorCode = recognizer.startListening(recognizerListener);
            if (errorCode != 0) {
                ToastUtil.show(activity, "听写失败,错误码：" + errorCode);
            }
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            // Called for each partial result and the final one (isLast is true for the final).
            // Every result is passed to handleResult.
            Log.d("onResult", result.getResultString());
            handleResult(result);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.d("onVolumeChanged", "返回音频数据：volume=" + volume + "  data=" + data.length);
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEvent(int type, int num, int dom, Bundle bundle) {
        }
    };
    /**
     * Set only by the two-argument constructor. Navigation, toasts, results and finishing all go
     * through it.
     */
    Activity activity;

    public JsBridge() {

    }

    /**
     * Binds the bridge to the host activity that receives all navigation, toasts and results.
     */
    public JsBridge(Activity activity, MyWebView mWebCarView) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void goShare(String url) {
    }

    /**
     * js获取token
     */
    @JavascriptInterface
    public String getToken() {
        return "";
    }

    /**
     * 保存贷款数据
     *
     * @param loanData
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void getLoanData(String loanData) {
        Intent intent = new Intent();
        intent.putExtra("loanData", loanData);
        // The caller started this activity for a result, so it must check for result code 273 and
        // read the "loanData" extra. finish then closes the page.
        activity.setResult(273, intent);
        activity.finish();
    }

    /**
     * 保存贷款数据
     *
     * @param loanData
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void getLoanData(String loanData, String data) {
        // A page call with two arguments reaches this overload. It shows the value in a toast and
        // also returns the second argument as the "data" extra.
        ToastUtil.show(activity, "点击了确定 loanData = " + loanData);
        Intent intent = new Intent();
        intent.putExtra("loanData", loanData);
        intent.putExtra("data", data);
        activity.setResult(273, intent);
        activity.finish();
    }

    /**
     * 跳转登录
     */
    @SuppressWarnings("unused")
    @JavascriptInterface

    public void goLogin() {
        // Login is only requested when the host extends BaseActivity; otherwise nothing happens.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).requireLogin();
        }
    }


    /**
     * 获取管家信息
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public String getHousekeeperInfo() {
        LogUtils.logError("getHousekeeperInfo: ", "come in");
        // Both values come from preferences and default to an empty string. They are packed into a
        // JsHousekeeperInfo and sent back as Gson JSON, so the page receives a JSON object even
        // when nothing is stored.
        String head = (String) PreferenceUtils.getValue(activity, "house_keeper_heading", "");
        String name = (String) PreferenceUtils.getValue(activity, "house_keeper_name", "");
        JsHousekeeperInfo housekeeperInfo = new JsHousekeeperInfo();
        housekeeperInfo.setUserAvatarUrl(head);
        housekeeperInfo.setUserName(name);
        LogUtils.logError("getHousekeeperInfo: ", new Gson().toJson(housekeeperInfo));
        return new Gson().toJson(housekeeperInfo);
    }

    /**
     * 类型为1时记录“通知我”统计事件
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void getCollection(String type) {
        // Only type "1" records the statistics event. Calling equals on the literal means a null
        // type is simply ignored.
        if ("1".equals(type))
            StatEvents.recordEvent("10047", "通知我");
    }

    /**
     * js 传入昵称，更新融云用户信息的方法
     *
     * @param nickname
     */

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void updataNickName(String nickname) {

        Log.e("updata--", nickname + "");
        // A null or empty nickname is ignored. Otherwise the value is passed to RongContext's
        // fetchUserInfo.
        if (nickname != null && !TextUtils.isEmpty(nickname)) {
            RongContext.getInstance().fetchUserInfo(nickname);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void getVRUrl(String url) {
    }

    /**
     * 楼盘详情详情
     * <p>
     *
     * @param buildingId 楼盘id
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void goBuildingDetial(String buildingId) {
        // A null or empty id is ignored. Otherwise BuildingDetailsActivity opens with the id in
        // the "buildingId" extra.
        if (buildingId != null && !buildingId.isEmpty()) {
            LogUtils.logError("buildingId", buildingId);
            Intent intent = new Intent(activity, BuildingDetailsActivity.class);
            intent.putExtra("buildingId", buildingId);
            activity.startActivity(intent);
        }

    }

    /**
     * 户型图详情
     * <p> @param json js传递过来的json object
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void goHouseType(String json) {
        Gson gson = new Gson();
        // An empty string is ignored. The parsed object replaces the shared jsResult field, and
        // its id becomes HouseTypeActivity's "buildingId" extra.
        if (!json.isEmpty()) {

            jsResult = gson.fromJson(json, JsResult.class);
            LogUtils.logError("entity--", jsResult.getId());
            Intent intent = new Intent(activity, HouseTypeActivity.class);
            intent.putExtra("buildingId", jsResult.getId());
            activity.startActivity(intent);
        }
    }

    /**
     * 跳转到周边界面
     *
     * @param json
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void goSurrounding(String json) {
        Gson gson = new Gson();
        if (!json.isEmpty()) {
            jsResult = gson.fromJson(json, JsResult.class);
            LogUtils.logError("entity--", jsResult.toString());
            Intent intent = new Intent(activity, SurroundActivity.class);
            // All five extras come from the parsed JSON: coordinates, alias, main-push flag and
            // id.
            intent.putExtra("lat", jsResult.getLat());
            intent.putExtra("lng", jsResult.getLng());
            intent.putExtra("name", jsResult.getBuildingAlias());
            intent.putExtra("hot", jsResult.getMainPush());
            intent.putExtra("buildingId", jsResult.getId());
            activity.startActivity(intent);
        }
    }

    /**
     * 跳转到通讯录界面
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void openAddressBook() {
        Log.e("com", "111");
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // The picked phone contact comes back through the host activity's onActivityResult under
        // WebLinkActivity.REQUEST_CODE, so the host must handle that code.
        activity.startActivityForResult(intent, WebLinkActivity.REQUEST_CODE);
    }

    // 返回
    @SuppressWarnings("unused")
    @android.webkit.JavascriptInterface
    public void goBack() {
        activity.finish();
    }

    //开始语音搜索
    @SuppressWarnings("unused")
    @android.webkit.JavascriptInterface
    public void startVoice() {
        // Builds a new recognizer on every call, releasing the previous one first.
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
        }
        initRecognizer();
        Log.d("startVoice", "isListening=" + recognizer.isListening());
        // The recognizer was just created, so the check guards against it already listening before
        // startListening is called.
        if (!recognizer.isListening()) {
            // A return of 0 means listening started; any other value is shown to the user as an
            // error code.
            errorCode = recognizer.startListening(recognizerListener);
            if (errorCode != 0) {
                ToastUtil.show(activity, "听写失败,错误码：" + errorCode);
            } else {
                ToastUtil.show(activity, "开始语音识别");
            }
        }
    }

    //结束语音搜索
    @SuppressWarnings("unused")
    @android.webkit.JavascriptInterface
    public void closeVoice() {
        stopRecognition();
    }

    //复制短信
    @JavascriptInterface
    public void copyContent(String content) {
        copyText(content, activity);
    }

    /**
     * 请求语音识别权限
     *
     * @param activity activity对象
     */
    public void requestAudioPermission(Activity activity) {
        // The permission is requested with request code 1 only when it is not yet granted. The
        // request does not block, so the recognizer is created before the user answers.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, audioPermissions, 1);
        }
    }

    /**
     * 初始化语音识别服务
     */
    private void initRecognizer() {
        requestAudioPermission(activity);
        // The speech utility is set up with the app id before the recognizer is created from it.
        SpeechUtility.createUtility(activity, "appid=YOUR_APP_ID");
        recognizer = SpeechRecognizer.createRecognizer(activity, initListener);

        // Both values are in milliseconds: 5 seconds of silence before speech starts, and 10
        // seconds of trailing silence.
        recognizer.setParameter("vad_bos", "5000");//端点检测前的静音时长
        recognizer.setParameter("vad_eos", "10000");//后端点静音检测时间
    }

    /**
     * 停止语音识别
     */
    private void stopRecognition() {
        // This uses the recognizer created by startVoice, so startVoice must have run first.
        // Stopping and then cancelling ends the current session without creating a new recognizer.
        recognizer.stopListening();
        recognizer.cancel();
        ToastUtil.show(activity, "结束语音识别");
    }

    /**
     * 复制文本信息到粘贴板
     */
    public void copyText(String str, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is trimmed before copying, so "  abc " is stored as "abc". The confirmation
        // toast uses the activity field, not the context that was passed in.
        cm.setText(str.trim());
        ToastUtil.show(activity, "已复制");
    }

    /**
     * 语音识别结果处理
     */
    private void handleResult(RecognizerResult recognizerResult) {
    }
}

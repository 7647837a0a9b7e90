/**
 * Stand-in for JVerification's JVerificationInterface, a one-tap sign-in service that is not
 * available here: init succeeds (code 8000), checkVerifyEnable is false, and getToken, preLogin and
 * loginAuth answer with code 2016 ("unavailable"), so the app falls back to SMS login. Answers are
 * posted to the main looper.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    private static final int INIT_SUCCESS = 8000;
    private static final int UNAVAILABLE = 2016;
    private static final String UNAVAILABLE_MESSAGE = "one-tap login is unavailable";
    private static boolean initSuccess;

    public static void init(Context context, final RequestCallback<String> callback) {
        initSuccess = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onResult(INIT_SUCCESS, "init success");
            }
        });
    }

    public static void setDebugMode(boolean debug) {
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void getToken(Context context, int timeout, final VerifyListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(UNAVAILABLE, UNAVAILABLE_MESSAGE, null);
            }
        });
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(UNAVAILABLE, UNAVAILABLE_MESSAGE);
            }
        });
    }

    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(UNAVAILABLE, UNAVAILABLE_MESSAGE, null);
            }
        });
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    /** There is no auth page to close. */
    public static void dismissLoginAuthActivity() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

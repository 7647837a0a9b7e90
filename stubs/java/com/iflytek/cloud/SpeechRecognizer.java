/**
 * Stand-in for iFlytek MSC's SpeechRecognizer. There is no speech service here: the recognizer is
 * created (onInit 0), and each listening session ends at once with a "speech service unavailable"
 * SpeechError reported through the listener on the main looper. It never produces text.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final int ERROR_UNAVAILABLE = 21001;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private int session;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /** Starts a session that fails as soon as it begins; returns 0 (the call itself is accepted). */
    public int startListening(final RecognizerListener listener) {
        final int started = ++session;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started == session) listener.onError(new SpeechError(ERROR_UNAVAILABLE, "语音服务不可用"));
            }
        });
        return 0;
    }

    public boolean isListening() {
        return false;
    }

    public void stopListening() {
        session++;
    }

    public void cancel() {
        session++;
    }

    public boolean destroy() {
        session++;
        return true;
    }
}

/*
 * Checks a login token from an SDK on a background thread and passes the server's answer to a
 * callback. doInBackground queues a TokenVerifyRequest on a new TaskExecutor and then polls the
 * shared result field until the request writes its response or the wait runs out. onPostExecute
 * then delivers the answer on the UI thread.
 */
package com.renbevo.houseclient_product.commom.http;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renbevo.houseclient_product.converter.AppConfig;
import com.renbevo.houseclient_product.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 校验SDK获取到的TOKEN有效性
 */
public class LoginTokenVerifyTask extends AsyncTask<Integer, Integer, String> {

    private String verifyUrl = "https://api.verification.jpush.cn/v1/web/loginTokenVerify";
    private String token = "";
    private String timestamp = "";

    /**
     * Written by the request's callback on a pool thread and read by the polling loop, so it is
     * volatile to make the write visible across threads.
     */
    private volatile String result = null;
    private Context context = null;

    private StringCallback callback;

    /**
     * token校验后任务
     *
     * @param token    SDK获取的token
     * @param context  上下文
     * @param callback 校验结果回调
     */
    public LoginTokenVerifyTask(@NonNull String token, @Nullable Context context, @Nullable StringCallback callback) {
        // This static flag is also a condition of the polling loop; while it is true, the loop
        // waits for the response.
        AppConfig.debugMode = true;

        this.context = context;
        this.active = active;
        this.callback = callback;
        this.token = token;
        this.result = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    private boolean active = false;

    @Override
    protected String doInBackground(Integer... params) {
        // Minutes, seconds and milliseconds of the current time, for example "0512345" at
        // 05:12.345.
        timestamp = new SimpleDateFormat("mmssSSS").format(new Date());

        TaskExecutor executor = new TaskExecutor(context);
        // The token itself is sent as the request body, and the request's callback stores its
        // response text in result.
        executor.execute(new TokenVerifyRequest(null, verifyUrl, token, timestamp, new StringCallback() {
            @Override
            public void accept(String s) {
                result = s;
            }
        }, 0));
        int waitTime = 0;
        // The loop makes at most 60 waits of 500 ms, so about 30 seconds, and ends early once
        // result is non-null.
        while (result == null && waitTime < 60 && AppConfig.debugMode) { //等待网络超时
            try {
                Thread.sleep(500);
                waitTime++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // The callback gets the result only when it is non-null, non-empty and not the string "1".
        if (!"1".equals(result) && result != null && !"".equals(result))
            if (callback != null) callback.accept(result);
    }

}

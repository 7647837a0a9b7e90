/*
 * Sends one JSON POST to a verification endpoint with Basic authentication and hands the raw
 * response text to a callback. It runs as a CallableTask, so doWork is the entry point when a
 * TaskExecutor runs it. The request body is the string given to the constructor.
 */
package com.renbevo.houseclient_product.commom.http;

import android.util.Base64;

import com.renbevo.houseclient_product.commom.utils.JpushUtils;
import com.renbevo.houseclient_product.callback.StringCallback;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 发送POST请求的后台任务
 */
public class TokenVerifyRequest extends CallableTask<Integer> {

    private String url = "";
    private String body = "";

    private StringCallback callback;

    /**
     * Only the listener, url, body and callback are kept; failed starts as false.
     */
    public TokenVerifyRequest(TaskListener listener, String url, String body, String timestamp, StringCallback callback, int status) {
        super(listener);
        this.url = url;
        this.body = body;
        this.failed = false;
        this.callback = callback;
    }

    public int postVerification() {
        String result = "";

        String header = null;
        try {
            // Builds a Basic auth header from the credentials string; NO_WRAP keeps the Base64
            // text on one line, as an HTTP header value needs.
            header =  "Basic " + new String(Base64.encode(JpushUtils.getInstance().credentials().getBytes("utf-8"),Base64.NO_WRAP));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpURLConnection connection = null;
        try {
            URL posturl = new URL(url);

            connection = (HttpURLConnection) posturl.openConnection();

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", header);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setDoOutput(true);
            connection.setDoInput(true);

            // Both read and connect give up after 10 seconds, and the timeout shows up as an
            // exception caught below.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            OutputStream out = connection.getOutputStream();
            DataOutputStream dmmDataOutputStream = new DataOutputStream(out);
            // The body is written as UTF-8 bytes to match the JSON content type.
            dmmDataOutputStream.write(this.body.getBytes("utf-8"));
            dmmDataOutputStream.flush();
            out.close();

            // 读取响应
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;

            // Lines are joined with no separator, so the line breaks in the response are dropped.
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The callback runs on the worker thread even after an exception, with whatever was read,
        // which can be an empty string.
        callback.accept(result);
        // The same constant is returned whatever the outcome; the response reaches callers only
        // through the callback.
        return -2;
    }

    @Override
    public Integer doWork() {
        return postVerification();
    }
}

/** Stand-in for JVerification's PreLoginListener: the answer to preLogin. */
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}

/** Stand-in for JVerification's VerifyListener: the answer to getToken and loginAuth. */
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}

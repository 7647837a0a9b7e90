/** Stand-in for iFlytek MSC's RecognizerResult: recognized text as the service's JSON string. */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}

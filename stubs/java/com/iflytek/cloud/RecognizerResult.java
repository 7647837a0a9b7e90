/**
 * Stand-in for iFlytek MSC's RecognizerResult: recognized text as the service's JSON string. The
 * stand-in recognizer ends each session with an error, so no result is ever made.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private RecognizerResult() {
    }

    public String getResultString() {
        return null;
    }
}

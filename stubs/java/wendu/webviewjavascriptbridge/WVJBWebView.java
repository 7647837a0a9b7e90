/**
 * Stand-in for the Android WebViewJavascriptBridge library's WVJBWebView (no registry serves it): the
 * app uses only its nested BridgeCallback interface, which WebViewCallbackStub implements with no
 * members.
 */
package wendu.webviewjavascriptbridge;

public class WVJBWebView {

    public interface BridgeCallback {
    }
}

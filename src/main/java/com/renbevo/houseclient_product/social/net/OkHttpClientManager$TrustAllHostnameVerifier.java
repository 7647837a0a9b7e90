/*
 * Checks a host name against an SSL session by passing every call to the platform's default HTTPS
 * host-name verifier.
 */
package com.renbevo.houseclient_product.social.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class OkHttpClientManager$TrustAllHostnameVerifier implements HostnameVerifier {
    /**
     * Read once when the class loads, so a default verifier installed later is not picked up.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String paramString, SSLSession paramSSLSession) {
        return PLATFORM_VERIFIER.verify(paramString, paramSSLSession);
    }
}

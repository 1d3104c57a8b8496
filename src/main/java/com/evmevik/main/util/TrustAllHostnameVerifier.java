package com.evmevik.main.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Delegates every check to the platform verifier, so host names are verified the same way as by
 * default.
 */
class TrustAllHostnameVerifier implements HostnameVerifier {

    // platform verifier, captured before an instance of this class is installed as the default
    private static final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    final HttpPostClient client;

    TrustAllHostnameVerifier(HttpPostClient client){
        this.client = client;
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return platformVerifier.verify(s, sslSession);
    }
}

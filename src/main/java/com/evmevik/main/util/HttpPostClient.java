/*
 * Sends one form-encoded POST per call, with the single field requestData, and returns the
 * response body as a string, or null on any I/O failure. Each call first checks the active network
 * and, on a mobile connection with a system default proxy host, routes through that HTTP proxy.
 * Constructing a client replaces the process-wide default HTTPS hostname verifier with a
 * TrustAllHostnameVerifier, which defers to the platform verifier captured when that class loads;
 * every HttpsURLConnection created afterwards uses it.
 */
package com.evmevik.main.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public class HttpPostClient {

    /**
     * Set by updateProxy and kept for this client's later calls, because updateProxy returns early
     * without resetting it on non-mobile networks.
     */
    Proxy proxy = null;
    Context context;

    public HttpPostClient(Context context){
        this.context = context;

        installTrustAllVerifier();
    }

    private void updateProxy() {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only an available mobile connection is checked for a proxy; Wi-Fi or no network leaves
        // proxy as it was.
        if (info == null || !info.isAvailable() || info.getType()!=ConnectivityManager.TYPE_MOBILE){
            return;
        }

        // The default host is null when no proxy is configured, and then no proxy is set.
        String host = android.net.Proxy.getDefaultHost();
        int port = android.net.Proxy.getDefaultPort();
        if (host!=null){
            InetSocketAddress address = new InetSocketAddress(host, port);
            proxy = new Proxy(Proxy.Type.HTTP, address);
        }
    }

    private  void installTrustAllVerifier(){
        HostnameVerifier verifier = new TrustAllHostnameVerifier(this);
        HttpsURLConnection.setDefaultHostnameVerifier(verifier);
    }

    /**
     * Both limits are in milliseconds, 30 seconds each.
     */
    private static final int connectTimeout = 30000;
    private static final int readTimeout = 30000;

    /**
     * url must be a full http or https address; a malformed one raises MalformedURLException, an
     * IOException, so null is returned.
     */
    public String postForm(String requestData, String url){
        updateProxy();

        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("requestData", requestData));

        HttpURLConnection conn = null;
        try{
            // Produces a body of requestData= followed by the UTF-8 percent-encoded value, so the
            // server reads the payload from that one form field.
            UrlEncodedFormEntity form= new UrlEncodedFormEntity(data, "utf-8");
            URL url2 = new URL(url);
            if (proxy!=null) {
                conn = (HttpURLConnection) url2.openConnection(proxy);
            } else {
                conn = (HttpURLConnection) url2.openConnection();
            }
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoOutput(true);
            conn.addRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
            conn.connect();
            OutputStream outputStream = conn.getOutputStream();
            form.writeTo(outputStream);
            outputStream.flush();
            // getInputStream waits for the response and throws for an HTTP error status, which is
            // caught below and also gives null.
            return TextUtil.readStream(conn.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

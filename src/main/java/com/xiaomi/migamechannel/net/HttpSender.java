/*
 * Sends one HTTP GET per call with the Apache client and reports whether a 200 response with a
 * body came back. Each sendGet builds a fresh client and connection manager through createClient
 * and createConnManager, keeps them in shared static fields, and shuts the manager down once the
 * request ends, whatever the outcome. Exceptions are caught, sorted into an HttpErrorType by
 * toErrorType for logging, and turned into a false result.
 */
package com.xiaomi.migamechannel.net;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpSender {

    /**
     * Guards client so that building and shutting down a client do not interleave across threads.
     */
    private static Object clientLock = new Object();
    /**
     * Rebuilt by every createConnManager call and then passed to the new client.
     */
    private static HttpParams params;
    private static DefaultHttpClient client;

    /**
     * Maps an exception to an error type and logs it. Order matters: ConnectException is a
     * SocketException, so testing SocketException first would label a refused connection a socket
     * error.
     */
    private static HttpErrorType toErrorType(Exception e) {
        HttpErrorType httpRequestError;

        if (e instanceof UnsupportedEncodingException) {
            httpRequestError = HttpErrorType.HTTP_UNSUPPORTED_ENCODING;
            Log.v("MiGameStatistics", "mHttpRequestError" + httpRequestError + " e=" + e);
        } else if (e instanceof SSLPeerUnverifiedException) {
            httpRequestError = HttpErrorType.HTTP_SSL_ERROR;
            Log.v("MiGameStatistics", "mHttpRequestError" + httpRequestError + " e=" + e);
        } else if (e instanceof ConnectException) {
            httpRequestError = HttpErrorType.HTTP_CONNECT_ERROR;
            Log.v("MiGameStatistics", "mHttpRequestError" + httpRequestError + " e=" + e);
        } else if (e instanceof SocketException) {
            httpRequestError = HttpErrorType.HTTP_SOCKET_ERROR;
            Log.v("MiGameStatistics", "mHttpRequestError" + httpRequestError + " e=" + e);
        } else if (e instanceof SocketTimeoutException) {
            httpRequestError = HttpErrorType.HTTP_SOCKET_TIMEOUT_ERROR;
            Log.v("MiGameStatistics", "mHttpRequestError" + httpRequestError + " e=" + e);
        } else if (e instanceof ConnectTimeoutException) {
            httpRequestError = HttpErrorType.HTTP_CONNECT_TIMEOUT_ERROR;
            Log.v("MiGameStatistics", "mHttpRequestError" + httpRequestError + " e=" + e);
        } else if (e instanceof UnknownHostException) {
            httpRequestError = HttpErrorType.HTTP_UNKNOWN_HOST_ERROR;
            Log.v("MiGameStatistics", "mHttpRequestError" + httpRequestError + " e=" + e);
        } else {
            httpRequestError = HttpErrorType.HTTP_OTHER_ERROR;
            Log.v("MiGameStatistics", "mHttpRequestError" + httpRequestError + " e=" + e);
        }

        return httpRequestError;
    }

    public static void shutdownConnections() {
        synchronized (clientLock) {
            // Shutting down the manager closes its connections; since sendGet calls this after
            // each request, the next request needs a new client.
            if (null != client && null != client.getConnectionManager())
                client.getConnectionManager().shutdown();
        }
    }

    public static boolean sendGet(String url) {
        HttpGet httpGet = null;

        try {
            // A null url is turned into an exception so that it follows the same catch path and
            // returns false.
            if (null == url)
                throw new RuntimeException("url is null");

            HttpResponse httpResponse;

            httpGet = new HttpGet(url);
            // Replaces the shared client before each request, because the previous one was shut
            // down.
            createClient();
            httpResponse = client.execute(httpGet);

            // Success needs a response, an entity and status 200; a 204 or a 500 falls through to
            // the failure log.
            if (null != httpResponse && null != httpResponse.getEntity()
                    && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                Log.v("MiGameStatistics", "upload success");
                shutdownConnections();
                return true;
            }

            Log.v("MiGameStatistics", "upload failed :" + httpResponse.getStatusLine().getStatusCode());
        } catch (Exception e) {
            toErrorType(e);

            // Aborting releases the connection held by the failed request before the manager is
            // shut down.
            if (null != httpGet)
                httpGet.abort();
        }

        shutdownConnections();

        return false;
    }

    /**
     * Builds a new client on each call, dropping the old reference under the lock, with
     * HttpRetryHandler allowing one retry.
     */
    public static DefaultHttpClient createClient() {
        synchronized (clientLock) {
            client = null;
            // Arguments are evaluated left to right, so createConnManager fills params before
            // params is read here; in the other order the client would get the previous or a null
            // params.
            client = new DefaultHttpClient(createConnManager(), params);

            client.setHttpRequestRetryHandler(new HttpRetryHandler());

            return client;
        }
    }

    /**
     * Synchronized on the class rather than on clientLock; it rebuilds params on each call and
     * registers http on port 80 and https on port 443.
     */
    private synchronized static ThreadSafeClientConnManager createConnManager() {
        params = new BasicHttpParams();

        // 30000 ms, that is 30 seconds, used for waiting on a pooled connection, for connecting
        // and for reading.
        int socketTimeout = 30000;

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpProtocolParams.setUseExpectContinue(params, true);

        // Up to 1024 connections in total and 256 per host route.
        ConnManagerParams.setMaxTotalConnections(params, 1024);

        //尝试获取连接引入30秒超时机制
        ConnManagerParams.setTimeout(params, socketTimeout);

        ConnPerRouteBean connPerRouteBean = new ConnPerRouteBean(256);
        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRouteBean);

        HttpConnectionParams.setConnectionTimeout(params, socketTimeout);

        HttpConnectionParams.setSoTimeout(params, socketTimeout);

        HttpClientParams.setRedirecting(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(
                new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        // https uses the library's browser-compatible hostname verifier on the SSL socket factory.
        X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        sslSocketFactory.setHostnameVerifier(hostnameVerifier);
        schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

        return new ThreadSafeClientConnManager(params, schemeRegistry);
    }
}

/*
 * Lazily creates one OkHttpClient on the first call and returns that same instance to every later
 * caller, including each DownloadTask.
 */
package net.zennoria.service;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class HttpClientHolder {
    /**
     * Sixty seconds: 1000 * 60 = 60000 ms.
     */
    private static long timeoutMillis = 1000 * 60;

    public static OkHttpClient httpClient;

    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
            OkHttpClient.Builder build  = httpClient.newBuilder();
            build.connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
            build.readTimeout(timeoutMillis, TimeUnit.MILLISECONDS);
            build.build();
        }
        return httpClient;
    }
}

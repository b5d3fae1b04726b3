package net.zennoria.service;

import f.w;

import java.util.concurrent.TimeUnit;

public class HttpClientHolder {
    /**
     * 60 s, applied to both builder timeouts.
     */
    private static long timeoutMillis = 1000 * 60;

    public static w httpClient;

    /**
     * Creates the client lazily on first use without synchronization; every DownloadTask shares
     * this instance.
     */
    public static w getHttpClient() {
        if (httpClient == null) {
            httpClient = new w();
            w.b_2 build  = httpClient.p();
            build.a(timeoutMillis, TimeUnit.MILLISECONDS);
            build.b(timeoutMillis, TimeUnit.MILLISECONDS);
            build.a();
        }
        return httpClient;
    }
}

/*
 * OkHttp interceptor that serves requests from the cache while the device has no network. Only
 * when NetUtil reports no connection is the request forced to the cache and the response rewritten
 * to allow one hour of staleness. With a connection, the request passes through unchanged.
 */
package com.valtetor.dm78.common.interceptor;

import android.util.Log;

import com.valtetor.dm78.utils.NetUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 离线缓存
 */
public class CacheOfflineInterceptor implements Interceptor {
    private String tag = CacheOfflineInterceptor.class.getName();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        boolean connected = NetUtil.getNetState() != NetUtil.NetState.NET_NO;
        if (!connected) {
            // Only when offline is the request's cache control replaced with CacheControl.FORCE_CACHE before it
            // proceeds.
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
            Log.e(tag,"无网络设置_common");
            Response response = chain.proceed(request);
            // The value is in seconds: 60 * 60 = 3600, which is one hour of max-stale.
            int maxStale = 60 * 60;
            return response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .removeHeader("Pragma")
                    .build();
        }
        return chain.proceed(request);
    }
}

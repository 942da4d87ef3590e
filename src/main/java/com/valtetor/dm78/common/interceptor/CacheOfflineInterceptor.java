package com.valtetor.dm78.common.interceptor;

import android.util.Log;

import com.valtetor.dm78.utils.NetUtil;

import java.io.IOException;

import okhttp3.ab;
import okhttp3.u;
import okhttp3.z;

/**
 * 离线缓存
 */
public class CacheOfflineInterceptor implements u {
    private String tag = CacheOfflineInterceptor.class.getName();

    @Override
    public ab intercept(u.a chain) throws IOException {
        z request = chain.a();
        boolean connected = NetUtil.getNetState() != NetUtil.NetState.NET_NO;
        if (!connected) {
            // Only when offline is the request's cache control replaced with okhttp3.d.b before it
            // proceeds.
            request = request.e()
                    .cacheControl(okhttp3.d.b)
                    .build();
            Log.e(tag,"无网络设置_common");
            ab response = chain.a(request);
            // 60 * 60 is 3600 seconds, one hour, written into the returned response's
            // Cache-Control.
            int maxStale = 60 * 60;
            return response.i()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .removeHeader("Pragma")
                    .build();
        }
        return chain.a(request);
    }
}

package com.valtetor.dm78.common.interceptor;

import com.valtetor.dm78.utils.NetUtil;
import com.valtetor.dm78.utils.TLog;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

public class CacheOnlineInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        TLog.e("NetInterceptor","request="+ request);
        if(NetUtil.getNetState()!= NetUtil.NetState.NET_NO) {
            Response response = chain.proceed(request);
            int maxAge = 90;
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        }else{
            return chain.proceed(request);
        }
    }
}

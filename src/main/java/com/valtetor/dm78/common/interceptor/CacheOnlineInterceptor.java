package com.valtetor.dm78.common.interceptor;

import com.valtetor.dm78.utils.NetUtil;
import com.valtetor.dm78.utils.TLog;

import java.io.IOException;

import okhttp3.ab;
import okhttp3.u;
import okhttp3.z;

public class CacheOnlineInterceptor implements u {
    @Override
    public ab intercept(u.a chain) throws IOException {
        z request = chain.a();
        TLog.e("NetInterceptor","request="+ request);
        if(NetUtil.getNetState()!= NetUtil.NetState.NET_NO) {
            ab response = chain.a(request);
            int maxAge = 90;
            return response.i()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        }else{
            return chain.a(request);
        }
    }
}

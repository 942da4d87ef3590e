/*
 * Logs each request, then the response's URL, elapsed time and headers, and the whole response
 * body. Reading the body uses it up, so the bytes are buffered and wrapped in a fresh ResponseBody
 * that is returned in place of the original.
 */
package com.valtetor.dm78.common.interceptor;

import android.os.Build;

import com.valtetor.dm78.utils.TLog;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.Request;

public class LoggingInterceptor implements Interceptor {
    private String tag = getClass().getSimpleName();
    protected Charset charset = Charset.forName("UTF-8");

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        TLog.v(tag, "request:" + request.toString());
        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        // The nanoTime difference divided by 1e6 gives milliseconds. Example: 12,345,678 ns is
        // printed as 12.3ms.
        TLog.v(tag, String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()));
        ResponseBody responseBody = response.body();
        TLog.v(tag, "body:" + responseBody.toString());
        MediaType contentType = responseBody.contentType();
        // bytes() reads the entire body into memory at once. That body cannot be read again, which
        // is why a new one is built from content.
        byte[] content = responseBody.bytes();
        String bodyString = null;
        // The body is decoded as UTF-8 whatever charset the content type names. Below KitKat it
        // stays null and the log line shows null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bodyString = new String(content, StandardCharsets.UTF_8);
        }
        TLog.i(tag, "response body: " + bodyString);
        // The original media type is passed on, so the new body keeps it.
        return response.newBuilder()
                .body(ResponseBody.create(contentType, content))
                .build();
    }
}

package com.valtetor.dm78.common.interceptor;

import com.valtetor.dm78.SampleApplicationLike;
import com.valtetor.dm78.api.ApiRepository;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.utils.SystemUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.ab;
import okhttp3.q_2;
import okhttp3.t;
import okhttp3.u;
import okhttp3.v;
import okhttp3.z;

/**
 * Adds latitude, longitude, accessToken and accessSecret to requests, either in the query string
 * or, for POST forms, in the form body. It also adds an X-Client header.
 */
public class ParamsInterceptor implements u {

    private final static v JSON_TYPE = v.a("application/json; charset=utf-8");
    z request;
    protected String tag = getClass().getSimpleName();

    private HashMap<String, String> buildHeaders() {
        HashMap<String, String> h = new HashMap<>();
        // For example, version name 1.0_beta gives the header value android/1.0.
        h.put("X-Client", "android/" + SystemUtils.INSTANCE
                .getLocalVersionName(SampleApplicationLike.staticApplication)
                .replace("_beta", ""));
        return h;
    }

    /**
     * HttpCenter.getInstance() runs before each read, and its result is dropped.
     */
    public String getAccessToken() {
        HttpCenter.getInstance();
        return ApiRepository.getToken();
    }

    public String getAccessSecret() {
        HttpCenter.getInstance();
        return ApiRepository.getSecret();
    }

    /**
     * Location fields always go out empty.
     */
    public String getLatitude() {
        return "";
    }

    public String getLongitude() {
        return "";
    }

    @Override
    public ab intercept(u.a chain) throws IOException {
        // These are held in a HashMap, so the order of the added parameters is not fixed.
        HashMap<String, String> params = new HashMap<>();
        params.put("latitude", getLatitude());
        params.put("longitude", getLongitude());
        params.put("accessToken", getAccessToken());
        params.put("accessSecret", getAccessSecret());
        Set<Map.Entry<String, String>> paramSets = params.entrySet();

        HashMap<String, String> headers = buildHeaders();
        z originRequest = chain.a();
        // For a GET the body is never read. Any other method whose body type is not
        // x-www-form-urlencoded also takes this branch.
        if (originRequest.b().equalsIgnoreCase("GET") || !originRequest.d().contentType().b()
                .equalsIgnoreCase("x-www-form-urlencoded")) {
            t.a commonParamsUrlBuilder = originRequest.a()
                    .o();
            for (Map.Entry<String, String> entry : paramSets) {
                commonParamsUrlBuilder.b(entry.getKey(), entry.getValue());
            }

            t url = commonParamsUrlBuilder.c();
            z.a commonParamsRequestBuilder = originRequest.e().url(url);
            Iterator<Map.Entry<String, String>> iterator;

            iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> header = iterator.next();
                commonParamsRequestBuilder.addHeader(header.getKey(), header.getValue());
            }
            request = commonParamsRequestBuilder.build();
        }

        // POST with a form body. This condition and the one above exclude each other, so at most
        // one branch builds request.
        if (originRequest.b().equalsIgnoreCase("POST") && originRequest.d().contentType().b()
                .equalsIgnoreCase("x-www-form-urlencoded")) {
            z.a requestBuilder = originRequest.e();
            originRequest.d();
            if (originRequest.d() instanceof q_2) {
                // 构造新的请求表单
                q_2.a formBuilder = new q_2.a();
                q_2 requestBody = (q_2) originRequest.d();

                // The caller's fields are copied first and the common fields added after them.
                for (int i = 0; i < requestBody.a(); i++) {
                    formBuilder.b(requestBody.a(i), requestBody.b(i));
                }
                for (Map.Entry<String, String> entry : paramSets) {
                    // 往请求表单中添加内容
                    formBuilder.a(entry.getKey(), entry.getValue());
                }
                // Only a q_2 body is rebuilt. Any other body keeps its content and only gains the
                // headers.
                requestBuilder.method(originRequest.b(), formBuilder.a());
            }
            Iterator<Map.Entry<String, String>> iterator;
            iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> header = iterator.next();
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }

            request = requestBuilder.build();
        }
        ab originResponse = chain.a(request);
        return originResponse;
    }
}

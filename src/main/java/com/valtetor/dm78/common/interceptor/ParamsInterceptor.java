/*
 * Adds common parameters and an X-Client header to every outgoing request. Each call gathers
 * latitude, longitude, accessToken and accessSecret. For a POST with a url-encoded form body they
 * go into the form; for any other request they go into the URL query. Both routes add the version
 * header. The two branches test opposite conditions, so exactly one of them builds the request
 * that proceeds.
 */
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

import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;

public class ParamsInterceptor implements Interceptor {

    private final static MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    protected String tag = getClass().getSimpleName();

    private HashMap<String, String> buildHeaders() {
        HashMap<String, String> h = new HashMap<>();
        // The value is android/ followed by the local version name with _beta removed. Example:
        // 2.1.0_beta becomes android/2.1.0.
        h.put("X-Client", "android/" + SystemUtils.INSTANCE
                .getLocalVersionName(SampleApplicationLike.staticApplication)
                .replace("_beta", ""));
        return h;
    }

    public String getAccessToken() {
        HttpCenter.getInstance();
        return ApiRepository.getToken();
    }

    public String getAccessSecret() {
        HttpCenter.getInstance();
        return ApiRepository.getSecret();
    }

    public String getLatitude() {
        // As written, both return an empty string, so the latitude and longitude parameters are
        // sent with empty values.
        return "";
    }

    public String getLongitude() {
        return "";
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // HashMap iteration order is unspecified, so the order of the added parameters in the
        // query or form is not fixed.
        HashMap<String, String> params = new HashMap<>();
        params.put("latitude", getLatitude());
        params.put("longitude", getLongitude());
        params.put("accessToken", getAccessToken());
        params.put("accessSecret", getAccessSecret());
        Set<Map.Entry<String, String>> paramSets = params.entrySet();

        HashMap<String, String> headers = buildHeaders();
        Request originRequest = chain.request();
        Request request = originRequest;
        // A null body or a null content type makes this false, as for a typical GET. The subtype
        // check ignores case.
        boolean isForm = originRequest.body() != null && originRequest.body().contentType() != null
                && originRequest.body().contentType().subtype().equalsIgnoreCase("x-www-form-urlencoded");
        // Every method other than POST takes this branch, and so does a POST whose body type
        // is not x-www-form-urlencoded.
        if (!originRequest.method().equalsIgnoreCase("POST") || !isForm) {
            HttpUrl.Builder commonParamsUrlBuilder = originRequest.url()
                    .newBuilder();
            for (Map.Entry<String, String> entry : paramSets) {
                // addQueryParameter appends, so a parameter already in the URL with the same name
                // is kept alongside the new one.
                commonParamsUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }

            HttpUrl url = commonParamsUrlBuilder.build();
            Request.Builder commonParamsRequestBuilder = originRequest.newBuilder().url(url);
            Iterator<Map.Entry<String, String>> iterator;

            iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> header = iterator.next();
                // addHeader appends rather than replaces, so a request that already carries
                // X-Client ends up with two such headers.
                commonParamsRequestBuilder.addHeader(header.getKey(), header.getValue());
            }
            request = commonParamsRequestBuilder.build();
        }

        if (originRequest.method().equalsIgnoreCase("POST") && isForm) {
            Request.Builder requestBuilder = originRequest.newBuilder();
            originRequest.body();
            if (originRequest.body() instanceof FormBody) {
                // 构造新的请求表单
                FormBody.Builder formBuilder = new FormBody.Builder();
                FormBody requestBody = (FormBody) originRequest.body();

                // Existing fields are copied in their already-encoded form through addEncoded so
                // they are not encoded twice. The common parameters go through add, which encodes
                // them.
                for (int i = 0; i < requestBody.size(); i++) {
                    formBuilder.addEncoded(requestBody.encodedName(i), requestBody.encodedValue(i));
                }
                for (Map.Entry<String, String> entry : paramSets) {
                    // 往请求表单中添加内容
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
                // Only a FormBody is rebuilt. Any other body keeps its content and only gains the
                // headers.
                requestBuilder.method(originRequest.method(), formBuilder.build());
            }
            Iterator<Map.Entry<String, String>> iterator;
            iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> header = iterator.next();
                // Headers are added whether or not the form was rebuilt.
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }

            request = requestBuilder.build();
        }
        return chain.proceed(request);
    }
}

/*
 * Builds and holds the app's Retrofit services: three ApiService instances, one per base URL from
 * ApiService.serviceDomain, each created on first request with double-checked locking on the class
 * monitor. Each Retrofit uses Gson conversion, the RxJava call adapter and its own client from
 * createOkHttpClient, and those clients share one disk response cache. getInstance separately
 * hands out one lazily created ApiRepository.
 */
package com.valtetor.dm78.api;

import com.google.gson.Gson;
import com.valtetor.dm78.common.interceptor.CacheOfflineInterceptor;
import com.valtetor.dm78.common.interceptor.CacheOnlineInterceptor;
import com.valtetor.dm78.common.interceptor.LoggingInterceptor;
import com.valtetor.dm78.common.interceptor.ParamsInterceptor;
import com.valtetor.dm78.utils.Constants;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpCenter {

    private static String TAG = "HTTPCenter";
    /**
     * Volatile so the unlocked first null check in getInstance sees a fully built repository.
     */
    private static volatile ApiRepository instance;

    /**
     * Volatile so each getter's unlocked first check sees a completed service.
     */
    private static volatile ApiService apiDefault, apiSecondary, apiTertiary;

    private static Retrofit retrofitDefault,retrofitSecondary, retrofitTertiary;

    /**
     * Created on the first createOkHttpClient call and then given to every client, so all clients
     * write the same cache directory.
     */
    private static Cache responseCache;

    private HttpCenter(){
    }

    /**
     * The outer test avoids locking once created; the inner one stops two threads that both saw
     * null from creating two repositories.
     */
    public static ApiRepository getInstance() {
        if (instance == null) {
            synchronized (HttpCenter.class) {
                if (instance == null) {
                    instance = new ApiRepository();
                    return instance;
                }
            }

        }
        return instance;

    }


    /**
     * getApi, getSecondaryApi and getTertiaryApi differ only in their Retrofit builder. The
     * builder's own synchronized block on the same class is re-entered by the thread already
     * holding that lock.
     */
    public static ApiService getApi() {
        if (apiDefault == null) {
            synchronized (HttpCenter.class) {
                if (apiDefault == null) {
                    apiDefault = buildDefaultRetrofit().create(ApiService.class);
                }
            }

        }
        return apiDefault;
    }

    public static ApiService getSecondaryApi() {
        if (apiSecondary == null) {
            synchronized (HttpCenter.class) {
                if (apiSecondary == null) {
                    apiSecondary = buildSecondaryRetrofit().create(ApiService.class);
                }
            }

        }
        return apiSecondary;
    }

    public static ApiService getTertiaryApi() {
        if (apiTertiary == null) {
            synchronized (HttpCenter.class) {
                if (apiTertiary == null) {
                    apiTertiary = buildTertiaryRetrofit().create(ApiService.class);
                }
            }

        }
        return apiTertiary;
    }
    /**
     * Each call builds a new client; all clients share one response cache in the "response"
     * directory under Constants.HTTP_CACHE_DIR. The cache is capped at 1024*1024*10 = 10,485,760
     * bytes.
     */
    public static OkHttpClient createOkHttpClient() {
        //设置缓存
        Cache cache;
        // Locked so concurrent first calls create only one Cache for the directory.
        synchronized (HttpCenter.class) {
            if (responseCache == null) {
                File file = new File(Constants.HTTP_CACHE_DIR,"response");
                responseCache = new Cache(file, 1024*1024*10);
            }
            cache = responseCache;
        }
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        // Application interceptors run in the order added: parameters, logging, then offline
        // cache. The online cache interceptor is a network interceptor, so it sees only requests
        // that reach the network, not cache hits.
        builder.addInterceptor(new ParamsInterceptor());
        builder.interceptors().add(new LoggingInterceptor());
        builder.addNetworkInterceptor(new CacheOnlineInterceptor());
        builder.addInterceptor(new CacheOfflineInterceptor());
        builder.retryOnConnectionFailure(true);
        //设置超时
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);

        builder.cache(cache);

        return builder.build();
    }

    /**
     * The Retrofit, and with it a client from createOkHttpClient, is built on the first call and
     * reused afterwards. The secondary and tertiary builders follow the same pattern with their
     * own base URL.
     */
    private static Retrofit buildDefaultRetrofit() {
        Gson gson = new Gson();
        if (retrofitDefault == null) {
            synchronized (HttpCenter.class) {
                if (retrofitDefault == null) {
                    retrofitDefault = new Retrofit.Builder()
                            .baseUrl(ApiService.serviceDomain.getDefaultUrl())
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            //添加RxJava转换器
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            //设置OkHttpClient
                            .client(createOkHttpClient())
                            .build();
                }
            }

        }
        return retrofitDefault;
    }

    private static Retrofit buildSecondaryRetrofit() {
        Gson gson = new Gson();
        if (retrofitSecondary == null) {
            synchronized (HttpCenter.class) {
                if (retrofitSecondary == null) {
                    retrofitSecondary = new Retrofit.Builder()
                            .baseUrl(ApiService.serviceDomain.getSecondaryUrl())
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            //添加RxJava转换器
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            //设置OkHttpClient
                            .client(createOkHttpClient())
                            .build();
                }
            }

        }
        return retrofitSecondary;
    }
    private static Retrofit buildTertiaryRetrofit() {
        Gson gson = new Gson();
        if (retrofitTertiary == null) {
            synchronized (HttpCenter.class) {
                if (retrofitTertiary == null) {
                    retrofitTertiary = new Retrofit.Builder()
                            .baseUrl(ApiService.serviceDomain.getTertiaryUrl())
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            //添加RxJava转换器
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            //设置OkHttpClient
                            .client(createOkHttpClient())
                            .build();
                }
            }

        }
        return retrofitTertiary;
    }
}

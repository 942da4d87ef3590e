/*
 * Helpers for HTTP connections and image links: following a single 301 or 302 redirect, and
 * rewriting image URLs to other hosts. The download tasks in this package call
 * getRealUrlConnection after connect and then read from whichever connection it returns.
 */
package com.valtetor.dm78.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {
    /**
     * 获取重定向后的url地址 连接
     */
    public static HttpURLConnection getRealUrlConnection(HttpURLConnection httpURLConnection) throws IOException {
        // 正常请求链接
        if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            // Calls to getResponseCode after the first return the cached status, so checking it
            // again sends no new request.
            return httpURLConnection;
        } else if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM ||
                httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
            // Only one hop is followed; if the new target does not answer 200 (another 302, say),
            // the original 3xx connection is returned, and callers that require 200 treat it as a
            // failure.
            String location = httpURLConnection.getHeaderField("Location");
            HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
            // GET is already the default; getResponseCode below opens the connection implicitly,
            // so no connect() call is needed.
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return connection;
            }
        }
        return httpURLConnection;
    }

    /**
     * 老接口的图片链接，替换为cdn地址并加上缩略图参数
     */
    public static String replaceBBsImgUrl(String rawString) {
        // Only links containing the old attachment prefix are rewritten: the host becomes the CDN
        // host and a 320x320 thumbnail query is appended, while other strings are returned
        // unchanged.
        if (rawString.contains("http://bbs.forum.example/data/attachment/")) {
            String url = rawString.replace("http://bbs.forum.example/data/attachment/", "http://bbs-attachment-cdn.forum.example/data/attachment/");
            String urlSuffix = "?imageMogr2/auto-orient/gravity/North/thumbnail/!320x320r/crop/320x320/quality/90/interlace/1";
            return url + urlSuffix;
        } else {
            return rawString;
        }
    }

    /**
     * 按配置的映射替换图片链接中的host
     */
    public static String replaceDomainImgUrl(String rawString) {
        if (!TextUtils.isEmpty(rawString)) {
            // Entries are applied in the map's iteration order, each replacing every occurrence of
            // its key, so a later entry can rewrite the output of an earlier one; null or empty
            // input is returned unchanged.
            Map<String, String> urlMap = Constants.REPLACE_IMG_URL.getImgDomainUrlMap();
            for (Map.Entry<String, String> entryUrl : urlMap.entrySet()) {
                rawString = rawString.replace(entryUrl.getKey(), entryUrl.getValue());
            }
        }
        return rawString;
    }
}

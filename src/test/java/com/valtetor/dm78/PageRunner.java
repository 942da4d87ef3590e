package com.valtetor.dm78;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.htmlunit.NicelyResynchronizingAjaxController;
import org.htmlunit.StringWebResponse;
import org.htmlunit.WebClient;
import org.htmlunit.WebConnection;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.WebResponseData;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.util.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Test helper: Robolectric's WebView runs no JavaScript, so this WebView shadow (take it with
 * {@code @Config(shadows = PageRunner.class)}) runs the page the app loads in HtmlUnit, as the device's WebView would.
 * A {@code file:///android_asset/} page is read from src/main/assets once the main looper runs; each object the app
 * added with addJavascriptInterface (the bridge's {@code _JsBridgeAndroid} among them) is a JavaScript object there that
 * records the page's calls, and each call is handed to the app's object after the page has run (its String methods);
 * the app's evaluateJavascript and {@code javascript:} URLs run in the page. The WebViewClient gets its page start and
 * finish, so the bridge injects its page side and delivers what the app sent while the page loaded.
 */
@Implements(WebView.class)
public class PageRunner extends ShadowWebView {
    private static final String ASSETS = "file:///android_asset/";

    @RealObject
    private WebView view;
    private final Set<String> interfaces = new LinkedHashSet<>();
    private WebClient browser;
    private HtmlPage page;

    /** The runner of a WebView the app made. */
    public static PageRunner of(WebView view) {
        return Shadow.extract(view);
    }

    /** The page as it stands, or null before it has loaded. */
    public HtmlPage page() {
        return page;
    }

    /** The page's text as a reader sees it ("" before it has loaded). */
    public String text() {
        return page == null ? "" : page.asNormalizedText();
    }

    /** Clicks the first element that matches the CSS selector, then hands the page's calls to the app and runs them. */
    public void click(String selector) throws Exception {
        ((HtmlElement) page.querySelector(selector)).click();
        pump();
    }

    /** Hands the calls the page has made (its timers' too) to the app's objects, and runs the main looper. */
    public void pump() {
        if (browser != null) browser.waitForBackgroundJavaScript(500);
        handOver();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the calls the page has made to the app's objects (the bridge's posts its messages to the main looper). */
    private void handOver() {
        if (page == null) return;
        try {
            JSONArray calls = new JSONArray(run("JSON.stringify(__calls.splice(0))").toString());
            for (int i = 0; i < calls.length(); i++) {
                JSONArray call = calls.getJSONArray(i), args = call.getJSONArray(2);
                Object target = getJavascriptInterface(call.getString(0));
                Object[] values = new Object[args.length()];
                for (int a = 0; a < values.length; a++) values[a] = args.isNull(a) ? null : args.get(a).toString();
                for (Method method : target.getClass().getMethods()) {
                    if (method.getName().equals(call.getString(1)) && method.getParameterCount() == values.length) method.invoke(target, values);
                }
            }
        } catch (JSONException | ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    @Implementation
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        interfaces.add(name);
    }

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        if (url.startsWith("javascript:")) {
            run(url);
            handOver();
            return;
        }
        super.loadUrl(url, headers);
        if (url.startsWith(ASSETS)) new Handler(Looper.getMainLooper()).post(() -> load(url));
    }

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        Object result = run(script);
        handOver();
        if (callback != null) callback.onReceiveValue(String.valueOf(result));
    }

    @Override
    @Implementation
    protected void destroy() {
        super.destroy();
        if (browser != null) browser.close();
    }

    private void load(String url) {
        StringBuilder recorders = new StringBuilder("window.__calls=[];");
        for (String name : interfaces) {
            recorders.append("window.").append(name).append("={};");
            for (Method method : getJavascriptInterface(name).getClass().getMethods()) {
                if (!method.isAnnotationPresent(JavascriptInterface.class)) continue;
                recorders.append(name).append('.').append(method.getName()).append("=function(){__calls.push(['").append(name)
                        .append("','").append(method.getName()).append("',Array.prototype.slice.call(arguments)]);};");
            }
        }
        try {
            File file = new File("src/main/assets", url.substring(ASSETS.length()));
            String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replaceFirst("<head>", "<head><script>" + recorders + "</script>");
            browser = new WebClient();
            browser.setWebConnection(new JdkConnection());
            // a page's XMLHttpRequest answers at once: under Robolectric HtmlUnit's background thread never answered it
            browser.setAjaxController(new NicelyResynchronizingAjaxController());
            getWebViewClient().onPageStarted(view, url, null);
            page = (HtmlPage) browser.loadWebResponseInto(new StringWebResponse(html, file.toURI().toURL()), browser.getCurrentWindow());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        getWebViewClient().onPageFinished(view, url);
        handOver();
    }

    /**
     * Fetches the page's web requests (images, XMLHttpRequest) through the JDK, since the HTTP client HtmlUnit brings
     * clashes with the old one inside Android's classes.
     */
    private static final class JdkConnection implements WebConnection {
        @Override
        public WebResponse getResponse(WebRequest request) throws IOException {
            HttpURLConnection c = (HttpURLConnection) request.getUrl().openConnection();
            c.setRequestMethod(request.getHttpMethod().name());
            request.getAdditionalHeaders().forEach(c::setRequestProperty);
            if (request.getRequestBody() != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(request.getRequestBody().getBytes(request.getCharset()));
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            List<NameValuePair> headers = new ArrayList<>();
            c.getHeaderFields().forEach((name, values) -> {
                if (name != null) values.forEach(value -> headers.add(new NameValuePair(name, value)));
            });
            byte[] body = in == null ? new byte[0] : in.readAllBytes();
            return new WebResponse(new WebResponseData(body, code, String.valueOf(c.getResponseMessage()), headers), request, 0);
        }

        @Override
        public void close() {
        }
    }

    /** Runs a script in the page (before it has loaded, nothing). */
    private Object run(String script) {
        return page == null ? null : page.executeJavaScript(script).getJavaScriptResult();
    }
}

// Stand-in for OkGo 3, which no registry serves: runs the request off the main thread over java.net
// and hands every callback to the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Request<T, R extends Request<T, R>> {
    /** Good answers kept by cache key, for the life of the process. */
    public static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    private final String method;
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private String cacheKey;
    private CacheMode cacheMode;
    protected String json;

    protected Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final int retries = OkGo.getInstance().retryCount;
        final String first = cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST ? CACHE.get(cacheKey) : null;
        if (first != null) {
            main.post(() -> callback.onCacheSuccess(new Response<>(first)));
        }
        new Thread(() -> {
            int code = 0;
            String body = null;
            for (int tried = 0; code == 0 && tried <= retries; tried++) {
                try {
                    HttpURLConnection connection = connect();
                    code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    body = in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            final boolean ok = code / 100 == 2;
            final Response<String> response = new Response<>(body);
            main.post(() -> {
                if (ok) {
                    if (cacheMode != null) {
                        // The kept answer goes into a static in-memory map and lasts only as long
                        // as the process, unlike OkGo 3, which keeps its cache in a database on
                        // the device.
                        CACHE.put(cacheKey, response.body());
                    }
                    callback.onSuccess(response);
                } else {
                    String kept = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? CACHE.get(cacheKey) : null;
                    if (kept != null) {
                        callback.onCacheSuccess(new Response<>(kept));
                    }
                    callback.onError(response);
                }
                callback.onFinish();
            });
        }).start();
    }

    private HttpURLConnection connect() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        boolean get = "GET".equals(method);
        String target = get && form.length() > 0 ? url + (url.contains("?") ? "&" : "?") + form : url;
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        connection.setRequestMethod(method);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (!get) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type",
                    json != null ? "application/json;charset=utf-8" : "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write((json != null ? json : form.toString()).getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }
}

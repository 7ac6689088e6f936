/*
 * Sends GET and POST requests through one shared OkHttp client, trying a list of hosts in turn,
 * and hands each result to the caller on the main thread. Each call builds an Attempt, which
 * copies the headers, builds the URL for the current host and enqueues the call. OkHttp's callback
 * then either moves the Attempt to the next host after a transport failure or finishes it. Calls
 * in flight sit in a shared set, so cancelAll can reach them from any thread.
 */
package com.volcengine.common;

import android.os.SystemClock;

import com.volcengine.cloudcore.common.mode.HttpPolicy;
import com.volcengine.common.innerapi.HttpService;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * HttpService on OkHttp. Hosts are tried in order until one answers. When the system property
 * vephone.server is set (e.g. http://127.0.0.1:18080), every request keeps its path and query and
 * goes to that origin instead.
 */
final class HttpServiceImpl implements HttpService {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * A concurrent set is used because calls are added on the caller's thread and removed on
     * OkHttp's callback threads.
     */
    private final Set<Call> mCalls = ConcurrentHashMap.newKeySet();
    /**
     * The map is replaced whole and never edited, so an Attempt copying it sees one consistent
     * map.
     */
    private volatile Map<String, String> mCommonHeader = Collections.emptyMap();

    @Override
    public void get(List<String> hosts, List<String> pathSegments, Map<String, String> query,
                    Map<String, String> headers, Callback callback) {
        // A null body marks the attempt as a GET.
        new Attempt(hosts, pathSegments, query, headers, null, callback).next();
    }

    @Override
    public void post(List<String> hosts, List<String> pathSegments, Map<String, String> query,
                     Map<String, String> headers, String body, Callback callback) {
        // A null body becomes an empty one, so the request is still sent as a POST.
        new Attempt(hosts, pathSegments, query, headers, body == null ? "" : body, callback).next();
    }

    @Override
    public void setCommonHeader(Map<String, String> headers) {
        // The map is copied, so later changes to the caller's map do not leak in, and Attempts
        // already built keep the headers they copied.
        mCommonHeader = new HashMap<>(headers);
    }

    @Override
    public void cancelAll() {
        // Canceled calls report through onFailure, which finishes with code -2 instead of trying
        // the next host.
        for (Call call : mCalls) {
            call.cancel();
        }
    }

    /**
     * The origin a host stands for: vephone.server when set, else the host with the scheme of
     * the http policy.
     */
    static String origin(String host) {
        // When this property is set, the host is ignored, so every host in a list resolves to this
        // same origin.
        String server = System.getProperty("vephone.server");
        if (server != null && !server.isEmpty()) {
            return server;
        }
        return (SDKContext.getHttpPolicy() == HttpPolicy.HTTP ? "http://" : "https://") + host;
    }

    /**
     * One request, sent to each host in turn until a host answers.
     */
    private final class Attempt implements okhttp3.Callback {
        private final List<String> mHosts;
        private final List<String> mPath;
        private final Map<String, String> mQuery;
        private final Map<String, String> mHeaders = new HashMap<>();
        private final String mBody;
        private final Callback mCallback;
        private final long mStart = SystemClock.elapsedRealtime();
        /**
         * Starts before the first host, and next() raises it to 0 on the first send.
         */
        private int mIndex = -1;

        Attempt(List<String> hosts, List<String> path, Map<String, String> query,
                Map<String, String> headers, String body, Callback callback) {
            mHosts = hosts;
            mPath = path;
            mQuery = query;
            // Common headers go in first, so a per-request header with the same name replaces
            // them.
            mHeaders.putAll(mCommonHeader);
            if (headers != null) {
                mHeaders.putAll(headers);
            }
            mBody = body;
            mCallback = callback;
        }

        void next() {
            mIndex++;
            // This is reached only with an empty host list, since onFailure moves on only while
            // another host remains.
            if (mIndex >= mHosts.size()) {
                finish(-1, "no host", "", Collections.emptyMap());
                return;
            }
            HttpUrl base = HttpUrl.parse(origin(mHosts.get(mIndex)));
            // A host that does not form a valid URL ends the request at once, and later hosts are
            // not tried.
            if (base == null) {
                finish(-1, "bad origin " + origin(mHosts.get(mIndex)), "", Collections.emptyMap());
                return;
            }
            HttpUrl.Builder url = base.newBuilder();
            for (String segment : mPath) {
                url.addPathSegment(segment);
            }
            if (mQuery != null) {
                for (Map.Entry<String, String> entry : mQuery.entrySet()) {
                    url.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            Request.Builder request = new Request.Builder().url(url.build());
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                // header() replaces any value already set for that name.
                request.header(header.getKey(), header.getValue());
            }
            if (mBody != null) {
                request.post(RequestBody.create(mBody, JSON));
            }
            Call call = mClient.newCall(request.build());
            // The call is tracked before enqueue so cancelAll can reach it while it is queued.
            mCalls.add(call);
            call.enqueue(this);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            mCalls.remove(call);
            // Cancellation is checked first, so a canceled call never moves on to the next host.
            if (call.isCanceled()) {
                finish(-2, "canceled", "", Collections.emptyMap());
            } else if (mIndex + 1 < mHosts.size()) {
                next();
            } else {
                finish(-1, String.valueOf(e), "", Collections.emptyMap());
            }
        }

        /**
         * Any status, 500 included, counts as an answer and finishes the request; only transport
         * failures move to the next host.
         */
        @Override
        public void onResponse(Call call, okhttp3.Response response) {
            mCalls.remove(call);
            String body;
            try (ResponseBody responseBody = response.body()) {
                body = responseBody == null ? "" : responseBody.string();
            } catch (IOException e) {
                // A body that cannot be read is treated like a transport failure, so the next host
                // may be tried.
                onFailure(call, e);
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (String name : response.headers().names()) {
                // Only one value per name is kept when a header repeats.
                headers.put(name, response.header(name));
            }
            finish(response.code(), response.message(), body, headers);
        }

        private void finish(int code, String message, String body, Map<String, String> headers) {
            Map<String, Object> extras = new HashMap<>();
            // Counts the hosts passed over before this one: an answer from the second host (index
            // 1) gives 1.
            extras.put("retry_count", String.valueOf(Math.max(mIndex, 0)));
            // Empty when the index ran past the list, as with an empty host list.
            extras.put("http_host", mIndex < mHosts.size() ? mHosts.get(mIndex) : "");
            extras.put("paas_duration", String.valueOf(SystemClock.elapsedRealtime() - mStart));
            // The request body is reported as empty for GETs.
            ResponseImpl response = new ResponseImpl(code, message, mBody == null ? "" : mBody,
                    mHeaders, body, headers, extras);
            // Callers (the net tasks) go on to build engines and views, so they hear on the main
            // thread.
            SDKContext.getExecutorsService().executeMain(() -> mCallback.onResponse(response));
        }
    }

    /**
     * Holds one finished exchange; its maps are handed out as stored, not copied.
     */
    private static final class ResponseImpl implements HttpService.Response {
        private final int mCode;
        private final String mMessage;
        private final String mRequestBody;
        private final Map<String, String> mRequestHeaders;
        private final String mResponseBody;
        private final Map<String, String> mResponseHeaders;
        private final Map<String, Object> mExtras;

        ResponseImpl(int code, String message, String requestBody, Map<String, String> requestHeaders,
                     String responseBody, Map<String, String> responseHeaders, Map<String, Object> extras) {
            mCode = code;
            mMessage = message;
            mRequestBody = requestBody;
            mRequestHeaders = requestHeaders;
            mResponseBody = responseBody;
            mResponseHeaders = responseHeaders;
            mExtras = extras;
        }

        @Override
        public int code() {
            return mCode;
        }

        @Override
        public String message() {
            return mMessage;
        }

        @Override
        public String requestBody() {
            return mRequestBody;
        }

        @Override
        public Map<String, String> requestHeaders() {
            return mRequestHeaders;
        }

        @Override
        public String responseBody() {
            return mResponseBody;
        }

        @Override
        public Map<String, String> responseHeaders() {
            return mResponseHeaders;
        }

        @Override
        public Map<String, Object> responseExtras() {
            return mExtras;
        }
    }
}

package com.volcengine.common.innerapi;

import java.util.List;
import java.util.Map;

/**
 * HTTP client of the SDK. A request names its hosts in fallback order (https is assumed), its
 * path segments, query, headers and, for POST, its body; the answer comes to the callback.
 */
public interface HttpService {

    void get(List<String> hosts, List<String> pathSegments, Map<String, String> query,
             Map<String, String> headers, Callback callback);

    void post(List<String> hosts, List<String> pathSegments, Map<String, String> query,
              Map<String, String> headers, String body, Callback callback);

    /**
     * Replaces the headers added to every later request.
     */
    void setCommonHeader(Map<String, String> headers);

    /**
     * Cancels every request in flight; each one answers with code -2.
     */
    void cancelAll();

    /**
     * Told on the main thread.
     */
    interface Callback {
        void onResponse(Response response);
    }

    /**
     * One finished request. code() is the HTTP status, or at most 0 for a network error (-2 when
     * cancelled). responseExtras() holds "retry_count" (String), "http_host" and "paas_duration".
     */
    interface Response {
        int code();

        String message();

        String requestBody();

        Map<String, String> requestHeaders();

        String responseBody();

        Map<String, String> responseHeaders();

        Map<String, Object> responseExtras();
    }
}

package app.http;

import okhttp3.Request;

/**
 * Receives the outcome of one request made through {@link app.net.HttpClient}. onSuccess and
 * onFailure run on the main thread; onStart runs on the calling thread before the request is sent.
 */
public interface HttpCallback {

    /**
     * Called on the calling thread just before the request is sent.
     */
    default void onStart(Request request) {
    }

    /**
     * Called with a result whose status code is 0 (success) or 3 (no more data).
     */
    void onSuccess(CommonResult result);

    /**
     * Called when the request failed: {@code code} is -1 when no answer came, the HTTP status when
     * the answer was not 2xx, and otherwise the status code of the result (2 refused, 99 login
     * expired, ...).
     */
    void onFailure(Request request, int code, CommonResult result);
}

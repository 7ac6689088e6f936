// Stand-in for com.bytedance.http.HttpResponse of the maker's own HTTP client, which no registry
// serves.
package com.bytedance.http;

/**
 * Status of a response: the HTTP code and message, or a negative code for a failure without a
 * response (see WebSocket.enqueue).
 */
public final class HttpResponse {
    private final int code;
    private final String message;

    HttpResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}

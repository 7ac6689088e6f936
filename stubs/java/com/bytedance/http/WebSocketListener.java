// Stand-in for com.bytedance.http.WebSocketListener of the maker's own HTTP client, which no
// registry serves.
package com.bytedance.http;

/**
 * Events of a websocket opened by WebSocket.enqueue. Called on the client's threads.
 */
public interface WebSocketListener {
    void onOpen(Call call);

    void onMessage(Call call, String text);

    void onMessage(Call call, byte[] bytes);

    /** The socket could not be opened: the upgrade response, or a failure code. */
    void onResponse(Call call, HttpResponse response);

    void onClosing(Call call, int code, String reason);

    void onClosed(Call call, int code, String reason);

    /** Details of the upgrade response of a socket that opened. */
    void onDiagnosis(Call call, HttpResponse response);
}

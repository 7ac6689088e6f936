// Stand-in for com.bytedance.http.WebSocket of the maker's own HTTP client, which no registry
// serves: it hands on to an OkHttp websocket.
package com.bytedance.http;

import android.util.Log;

import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Request;
import okhttp3.Response;
import okio.ByteString;

/**
 * One websocket of a dispatcher. It is its listener's Call.
 */
public final class WebSocket implements Call {
    private final HttpDispatcher dispatcher;
    private final HttpRequest request;
    private WebSocketListener listener;
    private volatile okhttp3.WebSocket socket;
    private volatile boolean open;
    private volatile boolean canceled;

    WebSocket(HttpDispatcher dispatcher, HttpRequest request) {
        this.dispatcher = dispatcher;
        this.request = request;
    }

    public HttpRequest request() {
        return request;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Opens the socket in the background. A failed open is tried again retryCount times,
     * retryInterval apart; after the last, onResponse gets the upgrade response, or for a failure
     * without one the code -8 (timeout), -6 (unknown host), -11 (TLS) or -1 (any other).
     * An open socket that fails is reported closed with code 1006.
     */
    public void enqueue(WebSocketListener listener) {
        this.listener = listener;
        open(0);
    }

    private void open(int attempt) {
        if (canceled) {
            return;
        }
        // OkHttp dials ws:// and wss:// as http:// and https:// upgrades.
        Request okRequest = new Request.Builder()
                .url(request.url().uri().toString())
                .method(request.method, null)
                .build();
        socket = dispatcher.client.newWebSocket(okRequest, new okhttp3.WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket webSocket, Response response) {
                if (canceled) {
                    return;
                }
                open = true;
                listener.onDiagnosis(WebSocket.this, new HttpResponse(response.code(), response.message()));
                listener.onOpen(WebSocket.this);
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, String text) {
                if (!canceled) {
                    listener.onMessage(WebSocket.this, text);
                }
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
                if (!canceled) {
                    listener.onMessage(WebSocket.this, bytes.toByteArray());
                }
            }

            @Override
            public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
                if (!canceled) {
                    listener.onClosing(WebSocket.this, code, reason);
                }
                webSocket.close(code, null);
            }

            @Override
            public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
                open = false;
                if (!canceled) {
                    listener.onClosed(WebSocket.this, code, reason);
                }
            }

            @Override
            public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
                if (canceled) {
                    return;
                }
                if (open) {
                    open = false;
                    listener.onClosed(WebSocket.this, 1006, String.valueOf(t));
                    return;
                }
                if (dispatcher.logger) {
                    Log.w("HttpDispatcher", "open " + request.url().uri() + " failed (attempt " + attempt + ")", t);
                }
                if (attempt < dispatcher.retryCount) {
                    dispatcher.retryTimer.schedule(() -> open(attempt + 1),
                            dispatcher.retryIntervalMillis, TimeUnit.MILLISECONDS);
                } else if (response != null) {
                    listener.onResponse(WebSocket.this, new HttpResponse(response.code(), response.message()));
                } else {
                    int code = t instanceof InterruptedIOException ? -8
                            : t instanceof UnknownHostException ? -6
                            : t instanceof SSLException ? -11 : -1;
                    listener.onResponse(WebSocket.this, new HttpResponse(code, String.valueOf(t)));
                }
            }
        });
    }

    public boolean send(byte[] bytes) {
        okhttp3.WebSocket current = socket;
        return current != null && current.send(ByteString.of(bytes));
    }

    /** Closes the socket at once; its listener hears nothing more. */
    public void cancel() {
        canceled = true;
        open = false;
        okhttp3.WebSocket current = socket;
        if (current != null) {
            current.cancel();
        }
    }
}

/*
 * Implements the transmitter over a WebSocket from an HttpDispatcher, acting as the socket's own
 * listener. connect builds a ws or wss request and blocks on connectLock for up to 30 seconds,
 * until onOpen or onResponse records an outcome in connectResult through updateState, which wakes
 * it. Incoming text and binary frames go to dispatchMessage, and onClosed drops the state to IDLE.
 * connectResult is shared between the calling thread and the socket callbacks.
 */
package com.volcengine.vegame.common.sdkreporter.transmission;

import android.util.Log;

import com.bytedance.http.Call;
import com.bytedance.http.HttpDispatcher;
import com.bytedance.http.HttpRequest;
import com.bytedance.http.HttpResponse;
import com.bytedance.http.HttpUrl;
import com.bytedance.http.WebSocket;
import com.bytedance.http.WebSocketListener;
import com.volcengine.vegame.common.sdkreporter.LogUtils;
import com.volcengine.vegame.common.sdkreporter.buffer.ChunkedBuffer;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class QuickWebSocketTransmitter extends BaseTransmitter implements WebSocketListener {

    public final HttpDispatcher dispatcher;
    public final Object connectLock;

    public WebSocket webSocket;
    public TransmitResult connectResult;

    public QuickWebSocketTransmitter() {
        this.connectLock = new Object();
        this.connectResult = new TransmitResult(TransmitResult.ResultCode.UNCONNECTED);

        this.dispatcher = new HttpDispatcher.Builder()
                .retryCount(3)
                .retryInterval(5000L, TimeUnit.MILLISECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .logger(false)
                .build();
    }

    @Override
    public void onMessage(Call call, String text) {
        // Text is turned into bytes with the platform default charset.
        dispatchMessage(text.getBytes());
    }

    @Override
    public void onMessage(Call call, byte[] bytes) {
        dispatchMessage(bytes);
    }

    @Override
    public void onOpen(Call call) {
        updateState(TransmitResult.ResultCode.SUCCESS);
    }

    @Override
    public void onResponse(Call call, HttpResponse response) {
        Log.e("SDK_REPORTER_TAG", "[onResponse]: " + response.code() + "; " + response.message());

        // Any code not matched below is ignored while connect is still waiting with UNCONNECTED,
        // so the wait goes on until the timeout or another callback; once an outcome is set, such
        // a code becomes UNKNOWN_ERROR.
        TransmitResult.ResultCode stateFinal = connectResult.code;
        if (response.code() == -8) {
            stateFinal = TransmitResult.ResultCode.CONNECTED_TIMEOUT;
        } else if (response.code() == -11 || response.code() == -13 || response.code() == -14 || response.code() == -15) {
            stateFinal = TransmitResult.ResultCode.UN_SECURITY;
        } else if (response.code() == -15 || response.code() == -6) {
            stateFinal = TransmitResult.ResultCode.UNKNOWN_HOST;
        } else if (connectResult.code == TransmitResult.ResultCode.UNCONNECTED) {
            return;
        } else {
            stateFinal = TransmitResult.ResultCode.UNKNOWN_ERROR;
        }

        updateState(stateFinal);
    }

    @Override
    public void onClosing(Call call, int code, String reason) {
        // not handle
    }

    @Override
    public void onClosed(Call call, int code, String reason) {
        // This goes through the normal transition rules, so it has no effect when the state is
        // already IDLE.
        changeState(ConnectionState.IDLE);
    }

    @Override
    public void onDiagnosis(Call call, HttpResponse response) {
        LogUtils.debug("QuickWebSocketTransmitter", "[onDiagnosis]: " + response.code() + "; " + response.message());
    }

    @Override
    public TransmitResult connect(URI uri, Map<String, String> preparedHeaders) {
        // A null address fails at once without touching the socket or connectResult.
        if (uri == null) {
            return new TransmitResult(TransmitResult.ResultCode.INVALID_HOST_ADDRESS);
        }

        this.host = uri.getHost();

        if (needsReconnect(uri)) {
            cancelSocket();

            // Resetting before enqueue also clears a timeout left by an earlier attempt, so
            // callbacks from the new socket are recorded again.
            connectResult = new TransmitResult(TransmitResult.ResultCode.UNCONNECTED);

            HttpRequest.Builder builder = new HttpRequest.Builder().get();
            // A ws:// address (vephone.server over http) is dialled in the clear, any other over TLS.
            ("ws".equals(uri.getScheme()) ? builder.ws() : builder.wss())
                    .addHost(host).addPathSegment(uri.getPath());
            // URI reports -1 when no port is given, in which case no port is set on the request.
            if (uri.getPort() > 0) {
                builder.port(uri.getPort());
            }
            HttpRequest request = builder.build();

            this.webSocket = dispatcher.newWebSocket(request);
            this.webSocket.enqueue(this);

            try {
                synchronized (connectLock) {
                    // Checking first covers a callback that already arrived between enqueue and
                    // taking the lock; without the check the thread would sleep the full 30
                    // seconds.
                    if (connectResult.code == TransmitResult.ResultCode.UNCONNECTED) {
                        connectLock.wait(30 * 1000);
                    }

                    if (connectResult.code == TransmitResult.ResultCode.UNCONNECTED) {
                        // After this, updateState ignores every callback until the next reconnect
                        // resets connectResult.
                        connectResult = new TransmitResult(TransmitResult.ResultCode.CONNECTED_TIMEOUT);
                    }
                }
            } catch (InterruptedException e) {
                // connectResult is left unchanged here.
                return new TransmitResult(TransmitResult.ResultCode.CONNECTING_INTERRUPT);
            }

            Log.e("SDK_REPORTER_TAG", "the result connection is " + connectResult.code.name());
        } else {
            // An open socket to the same URI is reused and reported as SUCCESS without a new
            // handshake.
            connectResult = new TransmitResult(TransmitResult.ResultCode.SUCCESS);
        }

        return connectResult;
    }

    @Override
    public void disconnect() {
        cancelSocket();
        // If connect is still waiting, this wakes it with UNCONNECTED, which connect then turns
        // into CONNECTED_TIMEOUT.
        updateState(TransmitResult.ResultCode.UNCONNECTED);
    }

    @Override
    public void send(ChunkedBuffer buffer, Map<String, String> headers) {
        // With no socket or a failing send, the buffer is dropped silently.
        try {
            webSocket.send(buffer.toByteArray());
        } catch (Throwable throwable) {
            // not handle
        }
    }

    /**
     * Returns false only for an open socket whose request URL equals the given URI; any missing
     * piece or exception during the comparison means reconnect.
     */
    public final boolean needsReconnect(URI uri) {
        if (webSocket == null || uri == null) {
            return true;
        }
        if (!webSocket.isOpen()) {
            return true;
        }

        HttpRequest request = webSocket.request();
        if (request == null) {
            return true;
        }
        HttpUrl url = request.url();
        if (url == null) {
            return true;
        }

        try {
            return !uri.equals(url.uri());
        } catch (Throwable th) {
            return true;
        }
    }

    public final void cancelSocket() {
        if (webSocket == null) {
            return;
        }

        try {
            webSocket.cancel();
        } catch (Throwable throwable) {
            LogUtils.error("QuickWebSocketTransmitter", "failed to cancel web socket...", throwable);
        }
        // The field is cleared even when cancel throws, so needsReconnect will ask for a new
        // socket.
        webSocket = null;
    }

    public final void updateState(TransmitResult.ResultCode code) {
        synchronized (connectLock) {
            // Each accepted update replaces connectResult and wakes any thread blocked in connect.
            if (connectResult.code != TransmitResult.ResultCode.CONNECTED_TIMEOUT) {
                connectResult = new TransmitResult(code);
                connectLock.notifyAll();
            }
        }
    }
}

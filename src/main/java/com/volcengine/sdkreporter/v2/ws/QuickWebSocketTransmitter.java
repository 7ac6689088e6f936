/*
 * Bridges a native layer to a WebSocket client by handing out integer handles that native code
 * uses to create, connect, send on and disconnect a transmitter instance. Each instance is
 * registered in a static map keyed by its handle. Incoming client callbacks (open, close, error,
 * message) are forwarded to native functions with the stored native pointer. Every forward happens
 * under a shared lock and only while that pointer is nonzero, so the expected call order is
 * create, then connect, then transmits, and finally disConnect, which clears the pointer and tears
 * down the connection state.
 */
package com.volcengine.sdkreporter.v2.ws;

import android.text.TextUtils;
import android.util.Log;

import com.volcengine.sdkreporter.v2.client.WebSocketClient;
import com.volcengine.sdkreporter.v2.client.WebSocketMessage;
import com.volcengine.sdkreporter.v2.common.CloseCodeMapper;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.URI;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QuickWebSocketTransmitter extends WebSocketClient {
    /**
     * Registry from handle (the instance hash code) to live transmitter; entries are added by
     * create and removed by disConnect, and every static entry point looks the handle up here.
     */
    public static final HashMap<Integer, QuickWebSocketTransmitter> transmitters = new HashMap<>();

    /**
     * Native-side pointer passed to every native callback; 0 means no native listener, so
     * callbacks are dropped.
     */
    public long nativeHandle = 0;

    /**
     * Guards nativeHandle so a callback cannot call into native code while disConnect is resetting
     * and zeroing the pointer.
     */
    private final Object nativeHandleLock = new Object();

    @Override
    public void onOpen(Map<String, String> headers) {
        synchronized (nativeHandleLock) {
            if (nativeHandle != 0) {
                nativeOpen(nativeHandle);
            }
        }
    }

    /**
     * 链接关闭时触发
     *
     * @param code   关闭原因码
     * @param reason 关闭内容简述
     */
    @Override
    public void onClosed(int code, String reason) {
        int errCode;
        // Collapses the client close code into three categories before mapping, e.g. code -2 gives
        // errCode 1 and any code other than -2 or -3 gives 3.
        if (code == -3) {
            errCode = 2;
        } else if (code == -2) {
            errCode = 1;
        } else {
            errCode = 3;
        }
        synchronized (nativeHandleLock) {
            if (nativeHandle != 0) {
                nativeClosed(nativeHandle, CloseCodeMapper.mapCode(errCode));
            }
        }
    }

    @Override
    public void onClosing(int i, String s) {

    }

    @Override
    public void onError(int errCode, String errMsg) {
        synchronized (nativeHandleLock) {
            if (nativeHandle != 0) {
                nativeError(nativeHandle);
            }
        }
    }

    /**
     * 将文本消息转为字节数组交给 native 层处理
     *
     * @param msg 收到的文本消息
     */
    @Override
    public void onMessage(String msg) {
        synchronized (nativeHandleLock) {
            if (nativeHandle != 0) {
                // String.getBytes() encodes with the platform default charset.
                nativeReceiveMsg(nativeHandle, msg.getBytes());
            }
        }
    }

    @Override
    public void onMessage(byte[] bytes) {
        synchronized (nativeHandleLock) {
            if (nativeHandle != 0) {
                nativeReceiveMsg(nativeHandle, bytes);
            }
        }
    }

    public static int create() {
        QuickWebSocketTransmitter instance = new QuickWebSocketTransmitter();

        // The hash code of the new instance doubles as the handle returned to native callers.
        int transmitterHandle = instance.hashCode();
        transmitters.put(transmitterHandle, instance);

        return transmitterHandle;
    }

    private static native void nativeOpen(long nativeHandle);

    private static native void nativeClosed(long nativeHandle, int code);

    private static native void nativeError(long nativeHandle);

    private static native void nativeReceiveMsg(long nativeHandle, byte[] serverMsg);

    private static native void resetNativeHandleForListener(long nativeHandle);

    public static boolean connect(int transmitterHandle, String host, long nativeHandle) {
        QuickWebSocketTransmitter transmitter = transmitters.get(transmitterHandle);
        if (null == transmitter) {
            return false;
        }

        if (TextUtils.isEmpty(host)) {
            Log.e("WebSocketTransmitter", "invalid host: " + host);
            return false;
        } else if (!host.startsWith("wss://")) {
            host = "wss://" + host;
        }

        URI serverUri;
        try {
            // URI.create throws IllegalArgumentException on malformed input, which is caught so
            // the caller gets false instead of an exception.
            serverUri = URI.create(host);
        } catch (Throwable t) {
            Log.e("WebSocketTransmitter", "invalid host: " + host);
            return false;
        }
        transmitter.nativeHandle = nativeHandle;

        // set up the client state and start the connect/read thread
        Map<String, String> extraHeaders = new HashMap<>();
        transmitter.stopped = false;
        transmitter.executor = Executors.newCachedThreadPool();
        transmitter.random = new SecureRandom();
        transmitter.messageQueue = new ArrayBlockingQueue<>(32);
        transmitter.uri = serverUri;
        transmitter.headers = new TreeMap<>();
        transmitter.headers.putAll(extraHeaders);
        transmitter.connectTimeout = 30000;
        Log.e("WebSocketTransmitter", "start to connect to the websocket server...");
        // A transmitter that already has a read thread cannot be connected again.
        if (transmitter.connectReadThread != null) {
            throw new IllegalStateException("WebSocketClient object is not reusable");
        }
        transmitter.connectReadThread = new Thread(transmitter);
        // Daemon thread, so an open connection does not keep the process alive.
        transmitter.connectReadThread.setDaemon(true);
        transmitter.connectReadThread.setName("WebSocketConnectReadThread-" + transmitter.connectReadThread.getId());
        transmitter.connectReadThread.start();
        return true;
    }

    public static void disConnect(int transmitterHandle) {
        // Removing first makes later calls with this handle no-ops or return false.
        QuickWebSocketTransmitter transmitter = transmitters.remove(Integer.valueOf(transmitterHandle));
        if (null == transmitter) {
            return;
        }

        synchronized (transmitter.nativeHandleLock) {
            // The native listener is reset while the lock is held, before the pointer is zeroed,
            // so no callback runs between the reset and the zeroing.
            if (transmitter.nativeHandle != 0) {
                resetNativeHandleForListener(transmitter.nativeHandle);
            }
            transmitter.nativeHandle = 0;
        }

        transmitter.stopped = true;
        // notify wakes a thread waiting on this monitor so it can observe exitRequested; the
        // pending queue is emptied and dropped.
        synchronized (transmitter.lock) {
            transmitter.exitRequested = true;
            transmitter.lock.notify();
            ArrayBlockingQueue<?> queue = transmitter.messageQueue;
            if (queue != null) {
                queue.clear();
                transmitter.messageQueue = null;
            }
        }
        ExecutorService executor = transmitter.executor;
        if (executor != null) {
            // shutdown rejects new tasks but lets already submitted ones finish.
            executor.shutdown();
            transmitter.executor = null;
        }
        BufferedInputStream inputStream = transmitter.inputStream;
        // Close failures are only printed, so teardown continues with the output stream and the
        // field resets.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Closeable outputStream = transmitter.outputStream;
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        transmitter.inputStream = null;
        transmitter.outputStream = null;
        if (transmitter.connectReadThread != null) {
            transmitter.connectReadThread = null;
        }
    }

    public static boolean transmitEventDataAsync(int transmitterHandle, byte[] eventData, Map<String, String> reportHeader) {
        WebSocketClient transmitter = transmitters.get(transmitterHandle);
        if (null == transmitter) {
            return false;
        }

        boolean sent = false;
        try {
            // only send while the connection is open
            if (transmitter.state == 2) {
                transmitter.send(new WebSocketMessage(2, eventData, false));
            }
            sent = true;
        } catch (Throwable ignored) {
        }

        return sent;
    }
}

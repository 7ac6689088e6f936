/*
 * Holds a reporting connection's state machine and its listeners, leaving connect, disconnect and
 * send to subclasses. State changes go through changeState, which checks canTransition under
 * stateLock and then tells listeners outside the lock. Listeners live in a lazily created set
 * guarded by listenerLock and are copied before each dispatch, so callbacks run without holding
 * it. connectIfNeeded moves IDLE to Connecting, calls connect with the resolved address for the
 * environment, then settles on Connected or goes back to IDLE.
 */
package com.volcengine.vegame.common.sdkreporter.transmission;

import com.volcengine.vegame.common.sdkreporter.BuildConfig;
import com.volcengine.vegame.common.sdkreporter.buffer.ChunkedBuffer;

import java.net.URI;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

abstract public class BaseTransmitter {

    public String host;
    public Environment environment;

    public ConnectionState state;
    public final Object stateLock;

    public final Object listenerLock;
    public Set<TransmitListener> listeners;

    public BaseTransmitter() {
        this.listenerLock = new Object();
        this.stateLock = new Object();
        this.state = ConnectionState.IDLE;
    }

    public void addListener(TransmitListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (listenerLock) {
            // The set is created on first use and again after clearListeners nulls it; a listener
            // added twice is kept once.
            this.listeners = listeners == null ? new HashSet<>() : listeners;
            this.listeners.add(listener);
        }
    }

    public static BaseTransmitter createTransmitter() {
        Environment environment = Environment.WebSocket_Feishu_Online;
        try {
            // If reading the build setting throws, the Online environment stays in use.
            environment = BuildConfig.TRANSMITTER_ENVIRONMENT;
        } catch (Throwable throwable) {
            // not handle
        }

        if (environment == Environment.WebSocket_Feishu_BOE || environment == Environment.WebSocket_Feishu_Online) {
            BaseTransmitter transmitter = new QuickWebSocketTransmitter();
            transmitter.environment = environment;
            return transmitter;
        }

        // Reached only when the build setting is null, since both enum values are handled above.
        return null;
    }

    public final void shutdown() {
        // IDLE is set while listeners are still registered so they hear it; they are removed
        // before disconnect, so callbacks it triggers reach none of them.
        changeState(ConnectionState.IDLE);

        clearListeners();

        disconnect();
    }

    public ConnectionState getState() {
        synchronized (stateLock) {
            return state;
        }
    }

    public final TransmitResult connectIfNeeded() {
        ConnectionState oldState = getState();
        // Only an IDLE transmitter can enter Connecting, so a single caller runs connect at a time
        // while others fall to the else branch.
        if (changeState(ConnectionState.Connecting)) {
            URI address = NetworkAddressProvider.resolve(NetworkAddressProvider.addresses.get(environment));
            TransmitResult result = connect(address, null);
            changeState(result.code == TransmitResult.ResultCode.SUCCESS ? ConnectionState.Connected : ConnectionState.IDLE);
            return result;
        } else {
            // Connecting yields CONNECTING, Connected or Transmittable yield SUCCESS, and
            // Preprocessing, or IDLE if the state changed since the read above, yields
            // INVALID_STATE.
            return oldState == ConnectionState.Connecting ? new TransmitResult(TransmitResult.ResultCode.CONNECTING) : (oldState != ConnectionState.Connected && oldState != ConnectionState.Transmittable ? new TransmitResult(TransmitResult.ResultCode.INVALID_STATE) : new TransmitResult(TransmitResult.ResultCode.SUCCESS));
        }
    }

    abstract
    public TransmitResult connect(URI address, Map<String, String> preparedHeaders);

    abstract
    public void disconnect();

    abstract
    public void send(ChunkedBuffer buffer, Map<String, String> headers);

    public String getHost() {
        return host;
    }

    public final void clearListeners() {
        synchronized (listenerLock) {
            if (listeners != null && !listeners.isEmpty()) {
                listeners.clear();
                listeners = null;
            }
        }
    }

    public boolean changeState(ConnectionState targetState) {
        ConnectionState originalState = null;
        synchronized (stateLock) {
            if (state == targetState) {
                return false;
            }
            if (!canTransition(targetState)) {
                return false;
            }
            originalState = state;
            state = targetState;
        }

        // Listeners run after the lock is released, so a slow listener does not block other
        // threads reading or changing the state.
        notifyListeners(originalState, originalState, targetState);
        return true;
    }

    /**
     * Called by changeState under stateLock. The allowed moves are IDLE to Connecting, Connecting
     * or Preprocessing to Connected, Connecting or Connected to Preprocessing, Preprocessing to
     * Transmittable, and any other state to IDLE; moving to the current state is refused.
     */
    public final boolean canTransition(ConnectionState targetState) {
        if (state == targetState) {
            return false;
        }
        if (targetState == ConnectionState.Connecting) {
            return state == ConnectionState.IDLE;
        }
        if (targetState == ConnectionState.Connected) {
            return state == ConnectionState.Connecting || state == ConnectionState.Preprocessing;
        }
        if (targetState == ConnectionState.Preprocessing) {
            return state != ConnectionState.IDLE && state != ConnectionState.Transmittable;
        }
        if (targetState == ConnectionState.Transmittable) {
            return state == ConnectionState.Preprocessing;
        }
        return true;
    }

    public void dispatchMessage(byte[] data) {
        Set<TransmitListener> dispatchingListeners;
        synchronized (listenerLock) {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            // Copying the set lets listeners add or remove listeners during dispatch, and a
            // listener that throws does not stop the others.
            dispatchingListeners = new HashSet<>(listeners);
        }
        dispatchingListeners.forEach(it -> {
            try {
                it.onMessage(data);
            } catch (Throwable throwable) {
                // ignore it
            }
        });
    }

    public final void notifyListeners(ConnectionState originalState, ConnectionState oldState, ConnectionState newState) {
        Set<TransmitListener> dispatchingListeners;
        synchronized (listenerLock) {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            dispatchingListeners = new HashSet<>(listeners);
        }
        // goes on only while the listener fails or the state did not actually change
        for (TransmitListener it : dispatchingListeners) {
            try {
                it.onStateChanged(originalState, newState);
                if (oldState == newState) {
                    continue;
                }
            } catch (Throwable throwable) {
                continue;
            }
            break;
        }
    }

    public enum Environment {
        WebSocket_Feishu_Online,
        WebSocket_Feishu_BOE
    }

    public enum ConnectionState {
        IDLE,
        
        Connecting,
        Connected,
        Preprocessing,
        
        Transmittable;
    }

    public interface TransmitListener {

        default void onMessage(byte[] data) {
        }

        default void onStateChanged(ConnectionState from, ConnectionState now) {
        }
    }
}

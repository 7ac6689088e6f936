package com.volcengine.cloudcore.engine.coreengine.datachannel;

import com.google.protobuf.InvalidProtocolBufferException;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns the payload of an incoming data-channel packet into its protobuf message and hands it to
 * the listeners subscribed to the packet's (type, subtype). A subclass registers the parser of
 * every id it receives in {@link #onCreate()}, which the constructor calls.
 */
public abstract class PbHelper {
    private static final String TAG = "PbHelper";

    /**
     * Parses one payload.
     */
    public interface Parser<T> {
        T parse(byte[] payload) throws InvalidProtocolBufferException;
    }

    private final Map<Integer, Parser<?>> mParsers = new ConcurrentHashMap<>();
    private final Map<Integer, List<DataChannel.EventListener<?>>> mListeners = new ConcurrentHashMap<>();

    protected PbHelper() {
        onCreate();
    }

    /**
     * Registers the parsers; called once from the constructor.
     */
    public abstract void onCreate();

    private static int key(int type, int subType) {
        return (type << 16) | (subType & 0xFFFF);
    }

    /**
     * Sets the parser of one id; a second call for the same id replaces it.
     */
    protected <T> void register(Pair<Integer, Integer> id, Parser<T> parser) {
        mParsers.put(key(id.first, id.second), parser);
    }

    /**
     * Adds a listener for one id. It hears nothing unless a parser is registered for the id.
     */
    public <T> void subscribe(int type, int subType, DataChannel.EventListener<T> listener) {
        mListeners.computeIfAbsent(key(type, subType), k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /**
     * Parses payload as the message registered for (type, subType) and calls each listener of
     * that id, in subscription order, on the calling thread. Unknown ids and payloads that don't
     * parse are logged and dropped.
     *
     * @param from the uid that sent the packet, passed on to the listeners
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void convert(String from, int type, int subType, byte[] payload) {
        int key = key(type, subType);
        Parser<?> parser = mParsers.get(key);
        if (parser == null) {
            AcLog.d(TAG, "convert: no parser for type " + type + ", subtype " + subType);
            return;
        }
        Object message;
        try {
            message = parser.parse(payload);
        } catch (InvalidProtocolBufferException e) {
            AcLog.w(TAG, "convert: bad payload for type " + type + ", subtype " + subType + ": " + e);
            return;
        }
        List<DataChannel.EventListener<?>> listeners = mListeners.get(key);
        if (listeners == null) {
            return;
        }
        for (DataChannel.EventListener listener : listeners) {
            listener.onChange(message, from);
        }
    }

    /**
     * Drops every listener and parser; nothing is delivered afterwards.
     */
    public void clear() {
        mListeners.clear();
        mParsers.clear();
    }
}

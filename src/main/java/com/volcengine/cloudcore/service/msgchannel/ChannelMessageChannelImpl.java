/*
 * Implements a two-way message channel for text and binary messages between this client and remote
 * peers, carried over the DataChannel. Incoming packets arrive as JSON strings through
 * handleReceivedMessage or as protocol objects from the two subscriptions made in init. Both paths
 * build a MessagePacket and feed handleMessageInfo, which delivers user messages, sends acks,
 * settles pending sends and tracks per-channel online status from sniffer, status and heartbeat
 * packets. Outgoing sends get a random UUID mid, pass version, size and channel checks and, when
 * an ack is wanted, arm a delayed Handler message that reports failure unless an ack cancels it
 * first. init must run before any send, and release clears all shared state.
 */
package com.volcengine.cloudcore.service.msgchannel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cg.protocol.CgProtocolMsgBusiness;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.utils.MapUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudcore.service.filechannel.IFileMessageChannel;
import com.volcengine.cloudphone.apiservice.IMessageChannel;
import com.volcengine.common.SDKContext;
import com.volcengine.common.innerapi.IJsonConverter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelMessageChannelImpl extends AbsService implements IMessageChannel, Handler.Callback, IFileMessageChannel {
    private final String TAG = "ChannelMessageChannelImpl";
    /**
     * Status values kept in mChannelStatusMap; they also match the "state" field of channel-status
     * packets parsed in handleMessageInfo.
     */
    private final int CHANNEL_STATUS_ONLINE = 1;
    private final int CHANNEL_STATUS_OFFLINE = 2;
    /**
     * Handler what codes: 0 is a pending-ack timeout whose obj is the message id, 1 is the
     * recurring heartbeat tick.
     */
    private final int HANDLER_WAIT_FOR_ACK_MSG = 0;
    private final int HANDLER_HEARTBEAT_TIMER = 1;
    /**
     * Ack wait of 30,000 ms, used by the overloads that take no explicit timeout.
     */
    private final long MESSAGE_ACK_WAIT_TIME = 30 * 1000L;
    /**
     * Tick period in ms. With the threshold of 3, a channel that stops sending heartbeats is
     * dropped on the fourth tick after its last one, about 8 seconds later.
     */
    private final int HEARTBEAT_TIMEOUT = 2 * 1000;
    private final int HEARTBEAT_COUNT_THRESHOLD = 3;
    /**
     * Sends that asked for an ack, keyed by mid; entries leave when the matching ack arrives or on
     * release.
     */
    private final Map<String, VeMetaMessage> mMessages = new ConcurrentHashMap<>();
    /**
     * Only onRemoteOnline adds entries, always with ONLINE, and onRemoteOffline removes them, so
     * an absent key means offline.
     */
    private final Map<String, Integer> mChannelStatusMap = new ConcurrentHashMap<>();
    /**
     * Ticks counted since each channel's last heartbeat; reset to 0 per heartbeat, and only
     * channels that have sent a heartbeat appear here.
     */
    private final Map<String, Integer> mChannelHeartbeatCountMap = new ConcurrentHashMap<>();
    /**
     * Per-channel counters of acked sends and received acks, serialized and reported on every
     * heartbeat tick.
     */
    private final Map<String, ChannelStatistics> mChannelStatistics = new ConcurrentHashMap<>();
    /**
     * Starts as a random UUID so the first sniffer, whatever its id, differs and triggers ready().
     */
    private String mLastSniffierId = UUID.randomUUID().toString();
    /**
     * Runs on the main looper; created in init and set to null in release.
     */
    private Handler mHandler;
    private IMessageChannel.IMessageReceiver mMessageReceiver;
    /**
     * Remote version learned from the first packet with a non-empty version; gates heartbeat
     * handling and binary sends.
     */
    private int mClientVersion = MessagePacket.CLIENT_VERSION_NOT_INITIALIZED;

    /**
     * Parses in two passes: first into a raw MessagePacket just to read its type, then, for
     * text-carrying types, again with a generic type so the message field becomes a VeMessage.
     * Returns null when no converter is set or the first pass yields null.
     */
    private MessagePacket<VeMessage> convertMsgInfo(String data) {
        IJsonConverter jsonConverter = SDKContext.getJsonConverter();
        MessagePacket<VeMessage> info = null;
        if (jsonConverter != null) {
            info = jsonConverter.fromJson(data, MessagePacket.class);
        }
        if (info == null) {
            return null;
        }

        // Ack and binary types skip the second pass; a sniffer is reparsed only when it carries a
        // message.
        if (info.getType() == MessagePacket.TYPE_MSG || info.getType() == MessagePacket.TYPE_MSG_DO_NOT_NEED_ACK
                || info.getType() == MessagePacket.TYPE_MSG_CHANNEL_STATUS || info.getType() == MessagePacket.TYPE_MSG_CHANNEL_HEARTBEAT
                || (info.getType() == MessagePacket.TYPE_MSG_SNIFFER && info.getMessage() != null)) {
            try {
                // Describes MessagePacket<VeMessage> at runtime, since the class literal alone
                // loses the type argument needed for the message field.
                info = jsonConverter.fromJson(data, new ParameterizedType() {
                    @Override
                    public Type[] getActualTypeArguments() {
                        return new Type[]{VeMessage.class};
                    }

                    @Override
                    public Type getOwnerType() {
                        return null;
                    }

                    @Override
                    public Type getRawType() {
                        return MessagePacket.class;
                    }
                });
            } catch (Exception e) {
                // The failure is reported to the receiver and the monitor, but info still holds
                // the first-pass packet and is returned as is.
                Pair<Integer, String> error = ErrorCode.ERROR_MESSAGE_FAILED_TO_PARSE_MSG;
                onSentMessageFailed(error, "error");
                AcLog.e(TAG, e.getMessage());
            }
        }
        return info;
    }


    /**
     * Central dispatcher for both receive paths. The sender's previous status is read before any
     * branch, so the online and offline callbacks fire only on real transitions. A null packet is
     * reported as a parse error.
     */
    private void handleMessageInfo(MessagePacket<? extends VeMetaMessage> info) {
        if (info == null) {
            onSentMessageFailed(ErrorCode.ERROR_MESSAGE_FAILED_TO_PARSE_MSG, "error");
            return;
        }
        // Taken only once per session: if the first versioned packet says "3", mClientVersion
        // stays 3 until release. Integer.parseInt throws on a non-numeric version.
        if (mClientVersion == MessagePacket.CLIENT_VERSION_NOT_INITIALIZED && !TextUtils.isEmpty(info.getVersion())) {
            mClientVersion = Integer.parseInt(info.getVersion());
        }
        // A missing user id maps to the "" channel key.
        String channelId = info.user_id == null ? "" : info.user_id;
        // An unknown channel counts as offline, so its first online signal is a transition.
        int oldStatus = CHANNEL_STATUS_OFFLINE;
        if (mChannelStatusMap.get(channelId) != null) {
            oldStatus = mChannelStatusMap.get(channelId);
        }
        if (info.getType() == MessagePacket.TYPE_MSG) {
            VeMessage message = (VeMessage) info.getMessage();
            // The ack goes out before delivery, since this type asks for one.
            sendUserMessageAck(message.mid, channelId);
            if (mMessageReceiver != null) {
                ChannelMessage channelMessage = ChannelMessage
                        .create(message.mid, message.time, info.user_id, info.dest_user_id,
                                message.text);
                mMessageReceiver.onReceiveMessage(channelMessage);
            }
        } else if (info.getType() == MessagePacket.TYPE_MSG_DO_NOT_NEED_ACK) {
            VeMessage message = (VeMessage) info.getMessage();
            if (mMessageReceiver != null) {
                ChannelMessage channelMessage = ChannelMessage
                        .create(message.mid, message.time, info.user_id, info.dest_user_id,
                                message.text);
                mMessageReceiver.onReceiveMessage(channelMessage);
            }
        } else if (info.getType() == MessagePacket.TYPE_ACK) {
            // ack
            ChannelStatistics channelStatistics = mChannelStatistics.get(channelId);
            if (channelStatistics == null) {
                channelStatistics = new ChannelStatistics(0, 0);
            }
            // Counted for every ack, whether or not it matches a pending send.
            channelStatistics.RecvAck += 1;
            mChannelStatistics.put(channelId, channelStatistics);
            // The ack id is the mid of an earlier send. Example with a 30 s timeout: an ack at 5 s
            // removes the entry, cancels the timeout and reports true. An ack at 35 s finds the
            // entry still stored but the timeout already fired with false, so nothing more is
            // reported.
            String ackId = info.getAck_id();
            VeMessage messageObj = (VeMessage) mMessages.remove(ackId);
            if (messageObj != null) {
                if (mHandler.hasMessages(HANDLER_WAIT_FOR_ACK_MSG, messageObj.mid)) {
                    mHandler.removeMessages(HANDLER_WAIT_FOR_ACK_MSG, messageObj.mid);
                    if (mMessageReceiver != null) {
                        mMessageReceiver.onSentResult(true, info.getAck_id());
                    }
                }
            } else {
                // An ack with no pending entry is still reported as a success.
                if (mMessageReceiver != null) {
                    mMessageReceiver.onSentResult(true, info.getAck_id());
                }
            }
        } else if (info.getType() == MessagePacket.TYPE_MSG_SNIFFER) {
            // Each sniffer is answered with a sniffer on the same channel and marks it online.
            sendSniffer(channelId);
            VeMessage message = (VeMessage) info.getMessage();
            String snifferId = message == null ? null : message.text;
            AcLog.d(TAG, "sniffer id: " + snifferId + " ,mLastSniffierId: " + mLastSniffierId);
            // ready() fires only when the sniffer id changes. A repeated id just keeps the channel
            // online, and a sniffer without a message sets the last id to null.
            if (!TextUtils.equals(mLastSniffierId, snifferId)) {
                mLastSniffierId = snifferId;
                if (mMessageReceiver != null) {
                    mMessageReceiver.ready();
                }
            }
            onRemoteOnline(channelId, oldStatus, "sniffer online");
        } else if (info.getType() == MessagePacket.TYPE_MSG_CHANNEL_STATUS) {
            VeMessage message = (VeMessage) info.getMessage();
            // The ack is sent before parsing, so it goes out even when the text is not valid JSON.
            sendChannelStatusMessageAck(message.mid, channelId);
            try {
                JSONObject obj = new JSONObject(message.text);
                // state 2 marks the channel offline, 1 marks it online, and any other value is
                // only logged.
                if (obj.getInt("state") == CHANNEL_STATUS_OFFLINE) {
                    onRemoteOffline(channelId, oldStatus, "remote offline");
                } else if (obj.getInt("state") == CHANNEL_STATUS_ONLINE) {
                    onRemoteOnline(channelId, oldStatus, "status online");
                } else {
                    AcLog.e(TAG, "unkown veMessage: " + message);
                }
            } catch (JSONException e) {
                AcLog.e(TAG, e.getMessage());
            }
        } else if (info.getType() == MessagePacket.TYPE_MSG_CHANNEL_HEARTBEAT) {
            // Below the heartbeat version, heartbeats get no ack, no online change and no timer.
            if (mClientVersion < MessagePacket.CLIENT_VERSION_HEARTBEAT) {
                return;
            }
            VeMessage message = (VeMessage) info.getMessage();
            // The user id only appears in the log; the ack packet carries just the channel id and
            // the mid.
            sendHeartbeatAck(getCloudConfig().getUserId(), message.mid, channelId);
            // A heartbeat marks the channel online, starts the tick timer if needed and resets the
            // missed count.
            onRemoteOnline(channelId, oldStatus, "heartbeat online");
            onRecvHeartbeat(channelId);
        } else if (info.getType() == MessagePacket.TYPE_MSG_BINARY_MSG) {
            VeBinaryMessage message = (VeBinaryMessage) info.getMessage();
            // Binary acks go out through the binary send path with the binary ack type.
            sendUserBinaryMessageAck(message.mid, channelId);
            if (mMessageReceiver != null) {
                ChannelBinaryMessage channelMessage = ChannelBinaryMessage
                        .create(message.mid, message.time, info.user_id, info.dest_user_id,
                                message.text);
                mMessageReceiver.onReceiveBinaryMessage(channelMessage);
            }
        } else if (info.getType() == MessagePacket.TYPE_MSG_BINARY_MSG_DO_NOT_NEED_ACK) {
            VeBinaryMessage message = (VeBinaryMessage) info.getMessage();
            if (mMessageReceiver != null) {
                ChannelBinaryMessage channelMessage = ChannelBinaryMessage
                        .create(message.mid, message.time, info.user_id, info.dest_user_id,
                                message.text);
                mMessageReceiver.onReceiveBinaryMessage(channelMessage);
            }
        } else if (info.getType() == MessagePacket.TYPE_MSG_BINARY_MSG_ACK) {
            // Same bookkeeping as the text ack branch, applied to binary sends.
            ChannelStatistics channelStatistics = mChannelStatistics.get(channelId);
            if (channelStatistics == null) {
                channelStatistics = new ChannelStatistics(0, 0);
            }
            channelStatistics.RecvAck += 1;
            mChannelStatistics.put(channelId, channelStatistics);
            String ackId = info.getAck_id();
            VeBinaryMessage messageObj = (VeBinaryMessage) mMessages.remove(ackId);
            AcLog.d(TAG, "+++ackid binary:" + ackId);
            if (messageObj != null) {
                if (mHandler.hasMessages(HANDLER_WAIT_FOR_ACK_MSG, messageObj.mid)) {
                    mHandler.removeMessages(HANDLER_WAIT_FOR_ACK_MSG, messageObj.mid);
                    if (mMessageReceiver != null) {
                        mMessageReceiver.onSentResult(true, info.getAck_id());
                    }
                }
            } else {
                if (mMessageReceiver != null) {
                    mMessageReceiver.onSentResult(true, info.getAck_id());
                }
            }
        }
    }

    /**
     * Starts the tick timer lazily on the first heartbeat; the hasMessages check keeps only one
     * tick queued.
     */
    private void onRecvHeartbeat(String channelId){
        if (!mHandler.hasMessages(HANDLER_HEARTBEAT_TIMER)) {
            mHandler.sendEmptyMessageDelayed(HANDLER_HEARTBEAT_TIMER, HEARTBEAT_TIMEOUT);
        }
        mChannelHeartbeatCountMap.put(channelId, 0);
    }

    /**
     * The entry is removed before the transition check, so the callback and report happen only
     * when the previous status was not offline; repeated offline signals stay silent.
     */
    private void onRemoteOffline(String channelId, int onlineState, String reason) {
        mChannelStatusMap.remove(channelId);
        if (onlineState != CHANNEL_STATUS_OFFLINE) {
            AcLog.d(TAG, "onRemoteOffline: channelId=" + channelId + ", status=" + onlineState + ", reason=" + reason);
            if (mMessageReceiver != null) {
                mMessageReceiver.onRemoteOffline(channelId);
            }
            Map<String, Object> map = new HashMap<>(4);
            map.put("channel_uid", channelId);
            map.put("reason", reason);
            SDKContext.getMonitorService().reportCategory("event_onRemoteOffline", map);
        }
    }

    /**
     * Mirror of onRemoteOffline: the status is always stored, but the callback and report happen
     * only on a change to online.
     */
    private void onRemoteOnline(String channelId, int onlineState, String reason) {
        mChannelStatusMap.put(channelId, CHANNEL_STATUS_ONLINE);
        if (onlineState != CHANNEL_STATUS_ONLINE) {
            AcLog.d(TAG, "onRemoteOnline: channelId=" + channelId + ", status=" + onlineState + ", reason=" + reason);
            if (mMessageReceiver != null) {
                mMessageReceiver.onRemoteOnline(channelId);
            }
            Map<String, Object> map = new HashMap<>(4);
            map.put("channel_uid", channelId);
            map.put("reason", reason);
            SDKContext.getMonitorService().reportCategory("event_onRemoteOnline", map);
        }
    }

    /**
     * Forwards the error to the listener, if any, and always reports it to the monitor with the
     * given level.
     */
    private void onSentMessageFailed(int code, String msg, String level) {
        if (mMessageReceiver != null) {
            mMessageReceiver.onError(code, msg);
        }
        SDKContext.getMonitorService().reportError("event_onError", code, msg, 0, "", level);
    }

    private void onSentMessageFailed(Pair<Integer, String> error, String level) {
        onSentMessageFailed(error.first, error.second, level);
    }

    /**
     * Acks carry the received mid as the ack id and no message body.
     */
    private void sendChannelStatusMessageAck(String mid, String channelId) {
        AcLog.d(TAG, "sendUserMessageAck mid  " + mid);
        DataChannel dc = getDataChannel();
        if (dc != null) {
            dc.sendMsgBusinessMsgChannel(channelId, MessagePacket.TYPE_MSG_CHANNEL_STATUS_ACK, mid, null);
        }
    }

    private void sendHeartbeatAck(String userId, String mid, String channelId) {
        AcLog.d(TAG, "sendUserMessageAck userId " + userId + " mid " + mid);
        DataChannel dc = getDataChannel();
        if (dc != null) {
            dc.sendMsgBusinessMsgChannel(channelId, MessagePacket.TYPE_MSG_CHANNEL_HEARTBEAT_ACK, mid, null);
        }
    }

    /**
     * The reply has an empty ack id and no message.
     */
    private void sendSniffer(String channelId) {
        DataChannel dc = getDataChannel();
        if (dc != null) {
            dc.sendMsgBusinessMsgChannel(channelId, MessagePacket.TYPE_MSG_SNIFFER, "", null);
        }
    }

    private void sendUserBinaryMessageAck(String mid, String channelId) {
        DataChannel dc = getDataChannel();
        if (dc != null) {
            dc.sendMsgBusinessMsgChannelBinary(channelId, MessagePacket.TYPE_MSG_BINARY_MSG_ACK, mid, null);
        }
    }


    /**
     * Uses the default 30,000 ms ack wait.
     */
    private void sendUserMessage(VeMetaMessage message, boolean ack) {
        sendUserMessage(message, ack, MESSAGE_ACK_WAIT_TIME);
    }

    private void sendUserMessageAck(String mid, String channelId) {
        DataChannel dc = getDataChannel();
        if (dc != null) {
            dc.sendMsgBusinessMsgChannel(channelId, MessagePacket.TYPE_ACK, mid, null);
        }
    }

    /**
     * Runs on the main looper for both timers; returns true only for ack timeouts.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Reached only when no ack removed this message before the timeout, so the send is
            // reported as failed under its mid.
            case HANDLER_WAIT_FOR_ACK_MSG:
                String mid = (String) msg.obj;
                if (mMessageReceiver != null) {
                    try {
                        AcLog.d(TAG, "+++mid:" + mid);
                        mMessageReceiver.onSentResult(false, mid);
                    } catch (NullPointerException e) {
                        AcLog.e(TAG, e.getMessage());
                    }
                }
                return true;
                case HANDLER_HEARTBEAT_TIMER: {
                    // Drops any stray queued tick so that, after rescheduling below, exactly one
                    // stays pending.
                    mHandler.removeMessages(HANDLER_HEARTBEAT_TIMER);
                    // Only channels present in both maps are counted. Example: after a heartbeat
                    // the count is 0; ticks raise it to 1, 2 and 3, and on the fourth it exceeds 3
                    // and the channel goes offline. That removes it from the status map, which the
                    // weakly consistent ConcurrentHashMap iterator tolerates, so later ticks skip
                    // it.
                    for (String k : mChannelStatusMap.keySet()) {
                        int v = mChannelStatusMap.get(k);

                        if (mChannelHeartbeatCountMap.containsKey(k)) {
                            int count = mChannelHeartbeatCountMap.get(k);
                            count += 1;

                            if (count > HEARTBEAT_COUNT_THRESHOLD && v == CHANNEL_STATUS_ONLINE) {
                                onRemoteOffline(k, v, "local heartbeat timeout");
                            }
                            mChannelHeartbeatCountMap.put(k, count);
                        }

                    }

                    // A snapshot of all per-channel counters goes to the monitor on each tick,
                    // stamped with the play elapsed time.
                    String jsonStr = SDKContext.getJsonConverter().toJson(mChannelStatistics);
                    AcLog.v(TAG, "mChannelStatistics: " + jsonStr);
                    SDKContext.getMonitorService().reportCommon("event_messageChannelStatistics",
                            Collections.singletonMap("channel_statistics", jsonStr),
                            Collections.emptyMap(),
                            Collections.singletonMap("event_time", SDKContext.getMonitorService().getPlayElapsedTime()));

                    // Reschedules itself, so ticks continue until release removes all handler
                    // messages.
                    mHandler.sendEmptyMessageDelayed(HANDLER_HEARTBEAT_TIMER, HEARTBEAT_TIMEOUT);

                    break;
                }
            default:
                break;
        }
        return false;
    }

    /**
     * Entry point for JSON packets; even a null parse result is passed on so the dispatcher
     * reports it.
     */
    public void handleReceivedMessage(String data) {
        AcLog.d(TAG, "handleReceivedMessage: data=" + data);
        MessagePacket<VeMessage> info = convertMsgInfo(data);
        handleMessageInfo(info);
    }

    @Override
    public void init(CloudContext context) {
        super.init(context);
        // Created before subscribing so incoming packets can arm and cancel timers right away.
        mHandler = new Handler(Looper.getMainLooper(), this);
        DataChannel dc = getDataChannel();
        // Both subscriptions copy protocol fields into a MessagePacket and reach the same
        // dispatcher as the JSON path; the channel id comes from the packet's user id.
        dc.subscribe(DCCons.ID_MsgBusinessMsgChannel,
                (CgProtocolMsgBusiness.BusinessMsgChannel data, String srcUserId) -> {
            MessagePacket<VeMessage> info = new MessagePacket<>();
            VeMessage msg = new VeMessage();
            msg.text = data.getPayload().getText();
            msg.mid = data.getPayload().getMid();
            msg.time = data.getPayload().getTimeMs();
            info.setMessage(msg);
            info.setType(data.getType());
            info.setUser_id(data.getUserId());
            info.setAck_id(data.getAckId());
            info.setVersion(data.getVersion());
            info.setDest_user_id(data.getDestUserId());

            handleMessageInfo(info);
        });
        dc.subscribe(DCCons.ID_MsgBusinessBinaryMsgChannel,
                (CgProtocolMsgBusiness.BusinessMsgChannelBinary data, String srcUserId) -> {
            MessagePacket<VeBinaryMessage> info = new MessagePacket<>();
            VeBinaryMessage msg = new VeBinaryMessage();
            // The binary payload is copied into a plain byte array.
            msg.text = data.getPayload().getData().toByteArray();
            msg.mid = data.getPayload().getMid();
            msg.time = data.getPayload().getTimeMs();
            info.setMessage(msg);
            info.setType(data.getType());
            info.setUser_id(data.getUserId());
            info.setAck_id(data.getAckId());
            info.setVersion(data.getVersion());
            info.setDest_user_id(data.getDestUserId());

            handleMessageInfo(info);
        });
    }

    /**
     * Pending callbacks are removed first so no ack timeout or tick runs after the state is
     * cleared. The version resets so the next session learns it again, but mLastSniffierId is
     * kept, so a sniffer that reuses the last id after re-init does not call ready().
     */
    @Override
    public void release() {
        super.release();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mMessageReceiver = null;
        mMessages.clear();
        mChannelStatusMap.clear();
        mChannelHeartbeatCountMap.clear();
        mChannelStatistics.clear();
        mClientVersion = MessagePacket.CLIENT_VERSION_NOT_INITIALIZED;
    }

    /**
     * Mutable per-channel counters: SendTotal grows by one for each send that asks for an ack, and
     * RecvAck for each ack received. toString serializes the fields by name through the JSON
     * converter.
     */
    public class ChannelStatistics {
        private long SendTotal;
        private long RecvAck;

        public ChannelStatistics(long SendTotal, long RecvAck) {
            this.SendTotal = SendTotal;
            this.RecvAck = RecvAck;
        }

        @Override
        public String toString() {
            return getJsonConverter().toJson(this);
        }
    }

    /**
     * Returns null before init or for empty text. Otherwise the created message is returned even
     * when the send is rejected later, because rejections only reach the listener through onError.
     * With no channel id, exactly one known channel must exist.
     */
    @Override
    public IMessageChannel.IChannelMessage sendMessage(String msg, boolean ack) {
        if (!hasInited()) {
            return null;
        }

        if (msg == null || msg.isEmpty()) {
            return null;
        }

        String userId = getCloudConfig().getUserId();
        // A fresh random UUID becomes the mid, which later keys the pending ack and the timeout.
        ChannelMessage channelMessage = ChannelMessage.create(UUID.randomUUID().toString(), System.currentTimeMillis(), userId, null, msg);
        VeMessage veMessage = new VeMessage();
        veMessage.text = channelMessage.getPayload();
        veMessage.mid = channelMessage.getMid();
        veMessage.time = channelMessage.getTimeMillis();
        sendUserMessage(veMessage, ack);

        return channelMessage;
    }

    @Override
    public IMessageChannel.IChannelBinaryMessage sendBinaryMessage(byte[] message, boolean ack) {
        // The binary counterpart of the text send: null or empty data returns null.
        if ((!hasInited()) || message == null || message.length == 0) {
            return null;
        }

        String userId = getCloudConfig().getUserId();
        ChannelBinaryMessage channelBinaryMessage = ChannelBinaryMessage.create(UUID.randomUUID().toString(), System.currentTimeMillis(), userId, null, message);
        VeBinaryMessage veBinaryMessage = new VeBinaryMessage();
        veBinaryMessage.text = channelBinaryMessage.getPayload();
        veBinaryMessage.mid = channelBinaryMessage.getMid();
        veBinaryMessage.time = channelBinaryMessage.getTimeMillis();
        sendUserMessage(veBinaryMessage, ack);

        return channelBinaryMessage;
    }

    /**
     * Always asks for an ack. A timeout of zero or less reports an illegal-timeout error and
     * returns null without sending.
     */
    @Override
    public IMessageChannel.IChannelMessage sendMessage(String msg, long timeout) {
        if (!hasInited()) {
            return null;
        }

        if (msg == null || msg.isEmpty()) {
            return null;
        }

        if (timeout <= 0) {
            Pair<Integer, String> error = ErrorCode.ERROR_MESSAGE_TIMEOUT_ILLEGAL;
            onSentMessageFailed(error, "error");
            return null;
        }

        String userId = getCloudConfig().getUserId();
        ChannelMessage channelMessage = ChannelMessage.create(UUID.randomUUID().toString(), System.currentTimeMillis(), userId, null, msg);
        VeMessage veMessage = new VeMessage();
        veMessage.text = channelMessage.getPayload();
        veMessage.mid = channelMessage.getMid();
        veMessage.time = channelMessage.getTimeMillis();
        sendUserMessage(veMessage, true, timeout);

        return channelMessage;
    }

    @Override
    public IMessageChannel.IChannelBinaryMessage sendBinaryMessage(byte[] message, long timeout) {
        if ((!hasInited()) || message == null || message.length == 0) {
            return null;
        }

        if (timeout <= 0) {
            Pair<Integer, String> error = ErrorCode.ERROR_MESSAGE_TIMEOUT_ILLEGAL;
            onSentMessageFailed(error, "error");
            return null;
        }

        String userId = getCloudConfig().getUserId();
        ChannelBinaryMessage channelBinaryMessage = ChannelBinaryMessage.create(UUID.randomUUID().toString(), System.currentTimeMillis(), userId, null, message);
        VeBinaryMessage veBinaryMessage = new VeBinaryMessage();
        veBinaryMessage.text = channelBinaryMessage.getPayload();
        veBinaryMessage.mid = channelBinaryMessage.getMid();
        veBinaryMessage.time = channelBinaryMessage.getTimeMillis();
        sendUserMessage(veBinaryMessage, true, timeout);

        return channelBinaryMessage;
    }

    /**
     * Passes the raw string to the file channel and returns "0" whether or not a DataChannel
     * exists.
     */
    @Override
    public String sendFileTransMessage(String msg) {
        DataChannel dc = getDataChannel();
        if(dc != null) {
            dc.sendFileChannelMessage(msg);
        }
        return "0";
    }

    private void sendUserMessage(VeMetaMessage message, boolean ack, long timeout) {
        sendUserMessage(message, ack, timeout, null);
    }

    /**
     * Checks run in order: binary version support, size, monitor report, channel resolution,
     * online status, then the send. Each failure reports an error and sends nothing.
     */
    private void sendUserMessage(VeMetaMessage message, boolean ack, long timeout, String channelId) {
        if (!checkBinaryMessageSupport(message)) {
            onSentMessageFailed(ErrorCode.ERROR_MESSAGE_VERSION_NOT_SUPPORT, "warning");
            return;
        }
        // The limit is 61,440 bytes of encoded text, not characters. With Android's UTF-8 default,
        // 20,481 three-byte characters make 61,443 bytes and are rejected.
        if (message instanceof VeMessage && ((VeMessage) message).text.getBytes().length > 61440) {
            onSentMessageFailed(ErrorCode.ERROR_MESSAGE_OVER_SIZED, "warning");
            return;
        }
        if (message instanceof VeBinaryMessage && ((VeBinaryMessage) message).text.length > 61440) {
            onSentMessageFailed(ErrorCode.ERROR_MESSAGE_OVER_SIZED, "warning");
            return;
        }
        String op = "event_sendTextMessage";
        // A send is reported as binary only when the message is a VeBinaryMessage.
        if (!(message instanceof VeMessage) && (message instanceof VeBinaryMessage)){
            op = "event_sendBinaryMessage";
        }
        SDKContext.getMonitorService().reportCategory(op, MapUtil.createMap(
                Pair.create("needAck", ack), Pair.create("mid", message.mid), Pair.create("timeout", timeout)));
        int status;
        // Without a channel id, exactly one known channel is required: with zero peers, or with
        // two online, the send fails as an illegal channel uid and the caller must name the
        // channel.
        if(TextUtils.isEmpty(channelId)) {
            if (mChannelStatusMap.size() != 1) {
                onSentMessageFailed(ErrorCode.ERROR_MESSAGE_CHANNEL_UID_ILLEGAL, "error");
                return;
            }
            Map.Entry<String, Integer> entry = mChannelStatusMap.entrySet().iterator().next();
            status = entry.getValue();
            channelId = entry.getKey();
        } else {
            // An explicit channel id must already be known from a sniffer, status or heartbeat
            // packet.
            if (mChannelStatusMap.size() == 0 || !mChannelStatusMap.containsKey(channelId)) {
                onSentMessageFailed(ErrorCode.ERROR_MESSAGE_NOT_CONNECTED, "error");
                return;
            }
            status = mChannelStatusMap.get(channelId);
        }
        if (status != CHANNEL_STATUS_ONLINE) {
            onSentMessageFailed(ErrorCode.ERROR_MESSAGE_NOT_CONNECTED, "error");
            return;
        }

        DataChannel dc = getDataChannel();
        if (dc != null) {
            // The packet type comes from the message class and the ack flag.
            int sendType = (message instanceof VeMessage) ?
                    (ack ? MessagePacket.TYPE_MSG : MessagePacket.TYPE_MSG_DO_NOT_NEED_ACK)
                    : (message instanceof VeBinaryMessage) ? (ack ? MessagePacket.TYPE_MSG_BINARY_MSG : MessagePacket.TYPE_MSG_BINARY_MSG_DO_NOT_NEED_ACK)
                    : MessagePacket.TYPE_MSG;
            // The pending entry and timeout are registered before the packet goes out, so an ack
            // cannot arrive before its entry exists.
            if (ack) {
                Message msg = Message.obtain();
                msg.what = HANDLER_WAIT_FOR_ACK_MSG;
                // Handler matches obj by identity. The ack path later passes the mid of the stored
                // message, the same String instance, so hasMessages and removeMessages find this
                // message.
                msg.obj = message.mid;
                mMessages.put(message.mid, message);
                mHandler.sendMessageDelayed(msg, timeout);
                ChannelStatistics channelStatistics = mChannelStatistics.get(channelId);
                if (channelStatistics == null) {
                    channelStatistics = new ChannelStatistics(0, 0);
                }
                // Only sends that ask for an ack are counted, which keeps SendTotal comparable
                // with RecvAck.
                channelStatistics.SendTotal += 1;
                mChannelStatistics.put(channelId, channelStatistics);
            }

            if (message instanceof VeMessage) {
                // Outgoing user messages carry an empty ack id.
                dc.sendMsgBusinessMsgChannel(channelId, sendType, "", (VeMessage)message);
            } else if (message instanceof VeBinaryMessage) {
                dc.sendMsgBusinessMsgChannelBinary(channelId, sendType, "", (VeBinaryMessage)message);
            }
        }
    }

    /**
     * Like the single-channel overload, but sends to the given channel, which is also recorded as
     * the destination.
     */
    @Override
    public IMessageChannel.IChannelMessage sendMessage(String msg, boolean ack, String channelId) {
        if (!hasInited()) {
            return null;
        }

        if (msg == null || msg.isEmpty()) {
            return null;
        }

        String userId = getCloudConfig().getUserId();
        ChannelMessage channelMessage = ChannelMessage.create(UUID.randomUUID().toString(), System.currentTimeMillis(), userId, channelId, msg);
        VeMessage veMessage = new VeMessage();
        veMessage.text = channelMessage.getPayload();
        veMessage.mid = channelMessage.getMid();
        veMessage.time = channelMessage.getTimeMillis();
        sendUserMessage(veMessage, ack, MESSAGE_ACK_WAIT_TIME, channelId);

        return channelMessage;
    }

    @Override
    public IMessageChannel.IChannelBinaryMessage sendBinaryMessage(byte[] message, boolean ack, String channelId) {
        if (!hasInited() || message == null || message.length == 0) {
            return null;
        }

        String userId = getCloudConfig().getUserId();
        ChannelBinaryMessage channelBinaryMessage = ChannelBinaryMessage.create(UUID.randomUUID().toString(), System.currentTimeMillis(), userId, channelId, message);
        VeBinaryMessage veBinaryMessage = new VeBinaryMessage();
        veBinaryMessage.text = channelBinaryMessage.getPayload();
        veBinaryMessage.mid = channelBinaryMessage.getMid();
        veBinaryMessage.time = channelBinaryMessage.getTimeMillis();
        sendUserMessage(veBinaryMessage, ack, MESSAGE_ACK_WAIT_TIME, channelId);

        return channelBinaryMessage;
    }

    @Override
    public IMessageChannel.IChannelMessage sendMessage(String msg, long timeout, String channelId) {
        if (!hasInited()) {
            return null;
        }

        if (msg == null || msg.isEmpty()) {
            return null;
        }

        if (timeout <= 0) {
            Pair<Integer, String> error = ErrorCode.ERROR_MESSAGE_TIMEOUT_ILLEGAL;
            onSentMessageFailed(error, "error");
            return null;
        }

        String userId = getCloudConfig().getUserId();
        ChannelMessage channelMessage = ChannelMessage.create(UUID.randomUUID().toString(), System.currentTimeMillis(), userId, channelId, msg);
        VeMessage veMessage = new VeMessage();
        veMessage.text = channelMessage.getPayload();
        veMessage.mid = channelMessage.getMid();
        veMessage.time = channelMessage.getTimeMillis();
        sendUserMessage(veMessage, true, timeout, channelId);

        return channelMessage;
    }

    @Override
    public IMessageChannel.IChannelBinaryMessage sendBinaryMessage(byte[] message, long timeout, String channelId) {
        if ((!hasInited()) || message == null || message.length == 0) {
            return null;
        }

        if (timeout <= 0) {
            Pair<Integer, String> error = ErrorCode.ERROR_MESSAGE_TIMEOUT_ILLEGAL;
            onSentMessageFailed(error, "error");
            return null;
        }

        String userId = getCloudConfig().getUserId();
        ChannelBinaryMessage channelBinaryMessage = ChannelBinaryMessage.create(UUID.randomUUID().toString(), System.currentTimeMillis(), userId, channelId, message);
        VeBinaryMessage veBinaryMessage = new VeBinaryMessage();
        veBinaryMessage.text = channelBinaryMessage.getPayload();
        veBinaryMessage.mid = channelBinaryMessage.getMid();
        veBinaryMessage.time = channelBinaryMessage.getTimeMillis();
        sendUserMessage(veBinaryMessage, true, timeout, channelId);

        return channelBinaryMessage;
    }

    @Override
    public void setMessageListener(IMessageReceiver messageReceiver) {
        mMessageReceiver = messageReceiver;
        if (mMessageReceiver != null) {
            for (String channelId : mChannelStatusMap.keySet()) {
                int status = mChannelStatusMap.get(channelId);
                if (status == CHANNEL_STATUS_ONLINE) {
                    mMessageReceiver.onRemoteOnline(channelId);
                }
            }
        }
    }

    /**
     * Text always passes; binary needs the remote version to be at least the binary-message
     * version learned from incoming packets.
     */
    private boolean checkBinaryMessageSupport(VeMetaMessage message) {
        // Only check when it's a binary message.
        if(!(message instanceof VeBinaryMessage)) {
            return true;
        }
        return mClientVersion >= MessagePacket.CLIENT_VERSION_BINARY_MSG;
    }
}

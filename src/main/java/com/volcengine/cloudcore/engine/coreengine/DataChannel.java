/*
 * Carries commands and events between the client and a remote pod over the core engine, as
 * protobuf packets or as JSON data packets. The constructor fixes the format once in mUsePb. Most
 * senders branch on that flag, a few always use protobuf, and some send nothing in protobuf mode.
 * Incoming JSON events go by command number to services from the ServiceContainer. Incoming binary
 * packets lose their header and go to a PbHelper that holds parsers per (type, subtype) pair.
 * Outgoing protobuf passes through sendPbMessage, which honours the intercept flag and the
 * engine's prepared state, while JSON uses pooled DataPacket objects recycled after each send.
 */
package com.volcengine.cloudcore.engine.coreengine;

import android.content.ClipData;
import android.content.Context;
import android.hardware.Sensor;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;

import cg.protocol.CgProtocolMsg;
import cg.protocol.CgProtocolMsgAv;
import cg.protocol.CgProtocolMsgBusiness;
import cg.protocol.CgProtocolMsgCommon;
import cg.protocol.CgProtocolMsgIme;
import cg.protocol.CgProtocolMsgIo;
import cg.protocol.CgProtocolMsgSensor;

import com.google.protobuf.BoolValue;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Int32Value;
import com.google.protobuf.Int64Value;
import com.google.protobuf.MessageLite;
import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.model.AppOpRequest;
import com.volcengine.cloudcore.common.bean.EditTextCoverMessage;
import com.volcengine.cloudcore.common.bean.event.BriefSimulationEvent;
import com.volcengine.cloudcore.common.bean.message.DataPacket;
import com.volcengine.cloudcore.common.bean.message.DataPacketWithExtra;
import com.volcengine.cloudcore.common.bean.message.model.event.AppStatusEvent;
import com.volcengine.cloudcore.common.bean.message.model.event.AutoRecycleTimeEvent;
import com.volcengine.cloudcore.common.bean.message.model.event.BriefKeyEvent;
import com.volcengine.cloudcore.common.bean.message.model.event.BriefMotionEvent;
import com.volcengine.cloudcore.common.bean.message.model.event.BriefSensorEvent;
import com.volcengine.cloudcore.common.bean.message.model.event.DelayDetectEvent;
import com.volcengine.cloudcore.common.bean.message.model.event.GetUserProfilePathEvent;
import com.volcengine.cloudcore.common.bean.message.model.event.KeepAliveTimeEvent;
import com.volcengine.cloudcore.common.bean.message.model.event.KeyBoardEnableEvent;
import com.volcengine.cloudcore.common.bean.message.model.event.PodControlEvent;
import com.volcengine.cloudcore.common.bean.message.model.event.UserProfilePtahEvent;
import com.volcengine.cloudcore.common.bean.model.model.ModelPool;
import com.volcengine.cloudcore.common.databus.DataBus;
import com.volcengine.cloudcore.common.mode.KeyboardType;
import com.volcengine.cloudcore.common.pb.NumberBytes;
import com.volcengine.cloudcore.common.pb.Protocol;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.engine.coreengine.datachannel.PbHelper;
import com.volcengine.cloudcore.service.ServiceContainer;
import com.volcengine.cloudcore.service.clarity.StreamProfileManagerImpl;
import com.volcengine.cloudcore.service.clipBoard.ClipBoardServiceImpl;
import com.volcengine.cloudcore.service.datachannel.CommonDataChannelImpl;
import com.volcengine.cloudcore.service.filechannel.libfilechannelv2.FileChannelExtImpl;
import com.volcengine.cloudcore.service.filechannel.libfilechannelv2.TaskChannel;
import com.volcengine.cloudcore.service.ground.AppSwitchServiceImpl;
import com.volcengine.cloudcore.service.ground.GameSwitchServiceImpl;
import com.volcengine.cloudcore.service.ime.TextInputServiceImpl;
import com.volcengine.cloudcore.service.location.LocationBean;
import com.volcengine.cloudcore.service.location.LocationServiceImpl;
import com.volcengine.cloudcore.service.location.SatelliteBean;
import com.volcengine.cloudcore.service.media.AudioServiceImpl;
import com.volcengine.cloudcore.service.media.CameraServiceImpl;
import com.volcengine.cloudcore.service.msgchannel.ChannelMessage;
import com.volcengine.cloudcore.service.msgchannel.ChannelMessageChannelImpl;
import com.volcengine.cloudcore.service.msgchannel.MessagePacket;
import com.volcengine.cloudcore.service.msgchannel.VeBinaryMessage;
import com.volcengine.cloudcore.service.msgchannel.VeMessage;
import com.volcengine.cloudcore.service.multiuser.UserServiceImpl;
import com.volcengine.cloudcore.service.os.VibrateServiceImpl;
import com.volcengine.cloudcore.service.pod.PodControlServiceImpl;
import com.volcengine.cloudcore.service.sensor.SensorDataHandler;
import com.volcengine.cloudcore.service.sensor.SensorServiceImpl;
import com.volcengine.cloudcore.service.view.ViewServiceImpl;
import com.volcengine.cloudphone.apiservice.LocationService;
import com.volcengine.cloudphone.base.CloudConfig;
import com.volcengine.common.SDKContext;
import com.volcengine.common.innerapi.IJsonConverter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataChannel {

    public static final String TAG = "DataChannel";

    /**
     * The engine that does the actual transmission; every send path ends in its sendMessage (JSON
     * text) or sendBinaryMessage (protobuf packet), and the methods return whatever it returns.
     */
    private final ICoreEngine mCoreEngine;

    private final ServiceContainer mServiceContainer;

    /**
     * True only when the config's service type is 1 and the debug option "use_pb" is not set to
     * false. It is fixed for the object's lifetime and read by most send methods to choose between
     * protobuf and JSON encoding.
     */
    private final boolean mUsePb;
    /**
     * Destination used by every sender that takes no uid argument, and the outer destination of
     * message-channel envelopes even when another user id is named inside the payload.
     */
    private final String defaultPodUserId;
    private final CloudConfig mConfig;
    /**
     * The (mainType, subType) pairs that sendPbMessage still lets through while interception is
     * on. It is filled only in protobuf mode, so in JSON mode every protobuf message is dropped
     * during interception.
     */
    private final Set<Pair<Integer, Integer>> mSpecialEventSet = new HashSet<>();
    /**
     * True when the pod type string equals "pc". It selects the PC touch format in sendTouch and
     * the protobuf framing in sendFileChannelMessage, and it is passed as the first argument to
     * Protocol.generatePacket in sendPbMessage.
     */
    private final boolean mIsPc;
    private final PbHelper mPbHelper;
    /**
     * When true, sendPbMessage returns -2 for any pair outside mSpecialEventSet without sending;
     * JSON senders ignore this flag.
     */
    private boolean isIntercept;
    private final DataBus.SubscriberHelper mSubscriberHelper;
    /**
     * Static, so it is shared by every DataChannel instance; only the protobuf branch of
     * sendMsgBusinessScreenshot reads it.
     */
    private static final AtomicInteger sCounter = new AtomicInteger(0);
    /**
     * Maps an Android sensor type to a handler that holds the last event sent (mCache), the name
     * stored in BriefSensorEvent, and a factory that turns the values into a (sensor type number,
     * serialized payload) pair. sendSensorData looks handlers up here, so only the seven types put
     * below are handled.
     */
    private final SparseArray<SensorDataHandler> mSensorDataHandlers = new SparseArray<SensorDataHandler>() {{
        // The axis factories read values[0] to values[2], so they need arrays of at least three
        // entries; sendSensorData trims longer arrays to three before calling them.
        put(Sensor.TYPE_ACCELEROMETER, new SensorDataHandler(new BriefSensorEvent(), "acceleration", values -> {
            CgProtocolMsgSensor.SensorDataAcceleration build = CgProtocolMsgSensor.SensorDataAcceleration.newBuilder()
                    .setX(values[0]).setY(values[1]).setZ(values[2]).build();
            return Pair.create(1, build.toByteString());
        }));
        put(Sensor.TYPE_GRAVITY, new SensorDataHandler(new BriefSensorEvent(), "gravity", values -> {
            CgProtocolMsgSensor.SensorDataGravity build = CgProtocolMsgSensor.SensorDataGravity.newBuilder()
                    .setX(values[0]).setY(values[1]).setZ(values[2]).build();
            return Pair.create(2, build.toByteString());
        }));
        put(Sensor.TYPE_GYROSCOPE, new SensorDataHandler(new BriefSensorEvent(), "gyroscope", values -> {
            CgProtocolMsgSensor.SensorDataGyro build = CgProtocolMsgSensor.SensorDataGyro.newBuilder()
                    .setX(values[0]).setY(values[1]).setZ(values[2]).build();
            return Pair.create(4, build.toByteString());
        }));
        put(Sensor.TYPE_MAGNETIC_FIELD, new SensorDataHandler(new BriefSensorEvent(), "magnetic", values -> {
            CgProtocolMsgSensor.SensorDataMagnetic build = CgProtocolMsgSensor.SensorDataMagnetic.newBuilder()
                    .setX(values[0]).setY(values[1]).setZ(values[2]).build();
            return Pair.create(5, build.toByteString());
        }));
        put(Sensor.TYPE_ORIENTATION, new SensorDataHandler(new BriefSensorEvent(), "orientation", values -> {
            CgProtocolMsgSensor.SensorDataAttitude build = CgProtocolMsgSensor.SensorDataAttitude.newBuilder()
                    .setX(values[0]).setY(values[1]).setZ(values[2]).build();
            return Pair.create(3, build.toByteString());
        }));
        put(Sensor.TYPE_PROXIMITY, new SensorDataHandler(new BriefSensorEvent(), "proximity", values -> {
            AcLog.d(TAG, "sendSensorData: proximity, values=" + Arrays.toString(values));
            CgProtocolMsgSensor.SensorDataProximity build = CgProtocolMsgSensor.SensorDataProximity.newBuilder().setState(false).build();
            return Pair.create(6, build.toByteString());
        }));
        put(Sensor.TYPE_LIGHT, new SensorDataHandler(new BriefSensorEvent(), "light", values -> {
            AcLog.d(TAG, "sendSensorData: light, values=" + Arrays.toString(values));
            CgProtocolMsgSensor.SensorDataLight build = CgProtocolMsgSensor.SensorDataLight.newBuilder().setLuminance(0).build();
            return Pair.create(10, build.toByteString());
        }));
    }};

    /**
     * Derives the encoding mode and platform from config and podType. The intercept whitelist is
     * filled before the PbHelper is created, so both exist before any send or receive.
     */
    public DataChannel(ICoreEngine coreEngine, String podUid, String podType, CloudConfig config,
                       ServiceContainer serviceContainer, DataBus dataBus) {
        AcLog.d(TAG, "init PodType " + podType);
        this.mCoreEngine = coreEngine;
        this.mServiceContainer = serviceContainer;
        // Example: service type 1 with no "use_pb" key gives true, since optBoolean defaults to
        // true here; service type 1 with "use_pb": false, or any other service type, gives false
        // and routes the senders to JSON.
        this.mUsePb = config.getServiceType() == 1 && config.getDebugConfig().optBoolean("use_pb", true);
        this.defaultPodUserId = podUid;
        this.mConfig = config;
        this.mIsPc = TextUtils.equals(podType, "pc");

        // Only control-change and control-notify messages pass interception, which are the
        // messages sendChangeRoleEvent and sendPlayerAckEvent send.
        if (mUsePb) {
            mSpecialEventSet.add(Pair.create(CgProtocolMsg.MsgType.MsgBusiness.getNumber(),
                    CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessControlChange.getNumber()));
            mSpecialEventSet.add(Pair.create(CgProtocolMsg.MsgType.MsgBusiness.getNumber(),
                    CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessControlNotify.getNumber()));
        }

        // The helper registers its parsers for incoming pairs; handlePBEvent and both subscribe
        // overloads depend on it.
        mPbHelper = createPbHelper();
        // Subscription handle obtained from the DataBus for this instance; clear releases it
        // through unsubscribe.
        mSubscriberHelper = dataBus.getSubscriberHelper(this);
    }

    /**
     * Releases what this instance holds: the PbHelper's state, the DataBus subscription and the
     * per-gamepad button masks. After this, a gamepad event starts again from an empty mask.
     */
    public void clear() {
        this.mPbHelper.clear();
        this.mSubscriberHelper.unsubscribe();
        keyStatusMap.clear();
    }

    /**
     * Parses content as a JSON object and dispatches on its integer "command". Malformed JSON, or
     * a missing or non-integer command, throws JSONException, which is logged and the event
     * dropped. Unknown commands fall to default and are ignored. Any other exception a service
     * handler throws is not caught here and reaches the caller.
     */
    public void handleJsonEvent(String from, String content) {
        AcLog.v(TAG, "receivedEvent " + from + ", " + content);
        try {
            JSONObject event = new JSONObject(content);
            int opType = event.getInt("command");
            switch (opType) {
                case 0:
                case 1:
                case 2:
                case 40:
                case 43:
                case 54:
                    // Several commands share the text-input handler; it receives the whole event,
                    // including its "command" key, so it can tell the cases apart.
                    mServiceContainer.requireService(TextInputServiceImpl.class).handleTextInputEvent(from, event);
                    break;
                case 3:
                    // Command 3 goes to the text-input handler first and then to the rotation
                    // handler; an exception in the first skips the second.
                    mServiceContainer.requireService(TextInputServiceImpl.class).handleTextInputEvent(from, event);
                    mServiceContainer.requireService(PodControlServiceImpl.class).handleRotationEvent(from, event);
                    break;
                case 6:
                case 7:
                    mServiceContainer.requireService(VibrateServiceImpl.class).handleVibrateEvent(event);
                    break;
                case 8:
                    mServiceContainer.requireService(PodControlServiceImpl.class).handlePodExit(event);
                    break;
                case 9:
                case 10:
                case 28:
                    mServiceContainer.requireService(LocationServiceImpl.class).handleLocationEvent(event);
                    break;
                case 12:
                    mServiceContainer.requireService(AudioServiceImpl.class).handleSwitchMic(event);
                    break;
                case 16:
                    mServiceContainer.requireService(ClipBoardServiceImpl.class).handleMessage(event);
                    break;
                case 20:
                    mServiceContainer.requireService(StreamProfileManagerImpl.class).handleClarity(from, event);
                    break;
                case 21:
                    // Only the "data" string is passed on. An event without "data" throws
                    // JSONException, which the catch below logs, so that message is lost.
                    mServiceContainer.requireService(ChannelMessageChannelImpl.class).handleReceivedMessage(event.getString("data"));
                    break;
                case 22:
                    mServiceContainer.requireService(CameraServiceImpl.class).handMessage(event);
                    break;
                case 23:
                    mServiceContainer.requireService(PodControlServiceImpl.class).handleUserStatusEvent(event);
                    break;
                case 24:
                    mServiceContainer.requireService(PodControlServiceImpl.class).handleAutoRecycleTime(event);
                    break;
                case 25:
                case 26:
                    mServiceContainer.requireService(PodControlServiceImpl.class).handleUserProfileEvent(event);
                    break;
                case 29:
                    // Command 29 is routed by service type: type 1 goes to the game-switch
                    // service, anything else to the app-switch service with the sender id. Command
                    // 30 always goes to the app-switch service.
                    if (mConfig != null && mConfig.getServiceType() == 1) {
                        mServiceContainer.requireService(GameSwitchServiceImpl.class).handMessage(event);
                    } else {
                        mServiceContainer.requireService(AppSwitchServiceImpl.class).handMessage(from, event);
                    }
                    break;
                case 30:
                    mServiceContainer.requireService(AppSwitchServiceImpl.class).handMessage(from, event);
                    break;
                case 31:
                    mServiceContainer.requireService(PodControlServiceImpl.class).handleScreenShot(from, event);
                    break;
                case 32:
                    mServiceContainer.requireService(PodControlServiceImpl.class).handleAccompanyingProgramWarnCode(event);
                    break;
                case 33:
                    // Commands 33, 56 and 57 each reach two services in the order written, and a
                    // throw in the first skips the second.
                    mServiceContainer.requireService(ViewServiceImpl.class).handleScreenState(from, event);
                    mServiceContainer.requireService(AudioServiceImpl.class).handlePodStatus(from, event);
                    break;
                case 34:
                    mServiceContainer.requireService(PodControlServiceImpl.class).handleFocusedWindow(from, event);
                    break;
                case 35:
                    mServiceContainer.requireService(ViewServiceImpl.class).handleAppDisplayId(event);
                    break;
                case 36:
                    mServiceContainer.requireService(PodControlServiceImpl.class).handleFocusedWindowApp(from, event);
                    break;
                case 37:
                    mServiceContainer.requireService(PodControlServiceImpl.class).handleShakeResponse(from, event);
                    break;
                case 38:
                    mServiceContainer.requireService(PodControlServiceImpl.class).handleScreenRecordStatus(from, event);
                    break;
                case 39:
                    mServiceContainer.requireService(FileChannelExtImpl.class).handleEvent(from, event);
                    break;
                case 41:
                    mServiceContainer.requireService(AudioServiceImpl.class).handleStreamAudioZoneRelationship(from, event);
                    break;
                case 42:
                    mServiceContainer.requireService(PodControlServiceImpl.class).handleDisplayPolicy(from, event);
                    break;
                case 44:
                    mServiceContainer.requireService(PodControlServiceImpl.class).handleFullScreenState(from, event);
                    break;
                case 45:
                    mServiceContainer.requireService(ViewServiceImpl.class).handleScreenAttrs(from, event);
                    break;
                case 53:
                    mServiceContainer.requireService(UserServiceImpl.class).handleUserControl(from, event);
                    break;
                case 55:
                    mServiceContainer.requireService(PodControlServiceImpl.class).handleSyncPodRoomState(from, event);
                    break;
                case 56:
                    mServiceContainer.requireService(SensorServiceImpl.class).handleSensorEnableState(from, event);
                    mServiceContainer.requireService(LocationServiceImpl.class).handleLocationServiceEnableState(from, event);
                    break;
                case 57:
                    mServiceContainer.requireService(AudioServiceImpl.class).handleAudioInjection(from, event);
                    mServiceContainer.requireService(CameraServiceImpl.class).handleCameraInjection(from, event);
                    break;
                case 58:
                    mServiceContainer.requireService(PodControlServiceImpl.class).handleIdleTime(event);
                    break;
                case 62:
                    mServiceContainer.requireService(AudioServiceImpl.class).handleAudioInfo(from, event);
                    break;
                case 63:
                    mServiceContainer.requireService(PodControlServiceImpl.class).handleBanUser(from, event);
                    break;
                case 65:
                    mServiceContainer.requireService(PodControlServiceImpl.class).handleWinDensity(from, event);
                    break;
                case 512:
                    // Raw common data; this is the same command number sendMsgCommonDataRaw uses
                    // for outgoing JSON.
                    mServiceContainer.requireService(CommonDataChannelImpl.class).handleMessage(event);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            AcLog.w(TAG, "handleJsonEvent: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Decodes the fixed binary header and hands the payload to the PbHelper along with the sender
     * id, type and subtype. Each field is read big-endian from its slice, bounded by the end
     * offsets in headerOffsets; for example, bytes headerOffsets[0] up to headerOffsets[1] become
     * the version short.
     */
    public void handlePBEvent(String from, byte[] data) {
        // end offsets of the header fields: magic, version, timestamp, type, subtype, length
        int[] headerOffsets = Protocol.CG_HEADER_PROTOCOL_LEN;
        long magic = NumberBytes.bytes2LongBigEndian(Arrays.copyOfRange(data, 0, headerOffsets[0]));
        AcLog.d(TAG, String.format("parsePacket magic  %x", magic));
        // A packet whose magic does not equal Protocol.MAGIC is logged and dropped, so nothing
        // reaches the PbHelper.
        if (magic != Protocol.MAGIC) {
            AcLog.d(TAG, String.format("parsePacket fail magic  %x", magic));
            return;
        }
        short ver = NumberBytes.bytes2ShortBigEndian(Arrays.copyOfRange(data, headerOffsets[0], headerOffsets[1]));
        long ts = NumberBytes.bytes2LongBigEndian(Arrays.copyOfRange(data, headerOffsets[1], headerOffsets[2]));
        short type = NumberBytes.bytes2ShortBigEndian(Arrays.copyOfRange(data, headerOffsets[2], headerOffsets[3]));
        short subType = NumberBytes.bytes2ShortBigEndian(Arrays.copyOfRange(data, headerOffsets[3], headerOffsets[4]));
        int len = NumberBytes.bytes2IntBigEndian(Arrays.copyOfRange(data, headerOffsets[4], headerOffsets[5]));
        // The payload is every byte after the header up to the end of the array; the header's
        // length field is only logged, not used to bound the payload.
        byte[] realData = Arrays.copyOfRange(data, headerOffsets[5], data.length);
        AcLog.d(TAG, "parsePacket ver" + ver + ",ts" + ts + ",type" + type + ",subtype" + subType + "len" + len);
        mPbHelper.convert(from, type, subType, realData);
    }

    /**
     * JSON-only command: in protobuf mode it returns -1 without sending; otherwise it sends
     * {"sub_info": AudioInfo} as command 58 and returns the engine's result.
     */
    public int sendAudioInfoCmd(String uid, int AudioInfo) {
        if (mUsePb) {
            return -1;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sub_info", AudioInfo);
        } catch (JSONException e) {
            //绝对不会发生
        }
        return sendJsonMessageString(uid, 58, jsonObject.toString());
    }

    /**
     * Both formats carry the mode and the duration. The protobuf form marks type 1 and fills
     * DurationSeconds, while sendCountDownTimeEvent sends the same subtype with type 2 and
     * DurationCountdown. The caller gets the sender's return value.
     */
    public int sendAutoRecycleTimeEvent(String uid, int mode, int timeSeconds) {
        AcLog.d(TAG, "sendAutoRecycleTimeEvent , isPc" + mUsePb + " ,uid" + uid + ",action" + mode + ", time" + timeSeconds);
        if (mUsePb) {
            CgProtocolMsgBusiness.BusinessAutoRecycleTimeClient businessAutoRecycleTimeClient = CgProtocolMsgBusiness.BusinessAutoRecycleTimeClient.newBuilder()
                    .setAction(CgProtocolMsgBusiness.Action.forNumber(mode))
                    .setDurationSeconds(timeSeconds)
                    .setType(1)
                    .build();
            return sendPbMessage(uid, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessAutoRecycleTime.getNumber(), businessAutoRecycleTimeClient);
        } else {
            return sendJsonMessage(uid, 24, new AutoRecycleTimeEvent(mode, timeSeconds));
        }
    }

    /**
     * Always protobuf, whatever mUsePb is, and always to the default pod. The mode is wrapped in
     * an Int32Value, so the field is present on the wire even when mode is 0. The send result is
     * discarded.
     */
    public void sendBusinessPodStreamChange(int mode) {
        Pair<Integer, Integer> pair = DCCons.ID_MsgBusinessPodStreamChange;
        CgProtocolMsgBusiness.BusinessPodStreamChange businessPodStreamChange = CgProtocolMsgBusiness.BusinessPodStreamChange.newBuilder()
                .setStatus(Int32Value.newBuilder().setValue(mode).build())
                .build();
        sendPbMessage(defaultPodUserId, pair.first, pair.second, businessPodStreamChange);
    }

    /**
     * Same shape as sendBusinessPodStreamChange: always protobuf to the default pod, with the mode
     * in an Int32Value wrapper so a 0 mode still arrives as a set field.
     */
    public void sendBusinessSessionMode(int mode) {
        Pair<Integer, Integer> pair = DCCons.ID_MsgBusinessSessionMode;
        CgProtocolMsgBusiness.BusinessSessionMode businessSessionMode = CgProtocolMsgBusiness.BusinessSessionMode.newBuilder()
                .setSessionMode(Int32Value.newBuilder().setValue(mode).build())
                .build();
        sendPbMessage(defaultPodUserId, pair.first, pair.second, businessSessionMode);
    }

    /**
     * Sends only in protobuf mode; in JSON mode the call does nothing. Control change is in
     * mSpecialEventSet, so a role change still gets through while interception is on.
     */
    public void sendChangeRoleEvent(String podUid, String changeUid, int playerRole) {
        AcLog.d(TAG, "sendChangeRoleEvent ：podUid " + podUid + ",changeUid ：" + changeUid + ", role :" + playerRole);
        if (mUsePb) {
            MessageLite message = generateChangeRole(changeUid, playerRole);
            sendPbMessage(podUid, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessControlChange.getNumber(), message);
        }
    }

    /**
     * The protobuf form carries only the clarity level, and action is not used. The JSON form
     * always sends action and adds clarity only when action is 0; for example, action 1 sends
     * {"action":1}, and action 0 with clarity 2 sends both keys.
     */
    public void sendClarity(String uid, int clarity, int action) {
        if (mUsePb) {
            MessageLite clarityMessage = generateClarity(clarity);
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgAVOutput.getNumber(), CgProtocolMsgAv.MsgAVOutputType.MsgAVOutputVideoFormatLevel.getNumber(), clarityMessage);
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("action", action);
            if (action == 0) {
                data.put("clarity", clarity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendJsonMessageString(uid, 20, data.toString());

    }

    /**
     * Sends only in protobuf mode, reusing the auto-recycle subtype with type 2 and a countdown
     * duration; the JSON mode sends nothing.
     */
    public void sendCountDownTimeEvent(String uid, int mode, int duration) {
        AcLog.d(TAG, "sendCountDownTimeEvent , isPc" + mUsePb + " ,uid" + uid + ",action" + mode + ",countdownTime" + duration);
        if (mUsePb) {
            MessageLite message = CgProtocolMsgBusiness.BusinessAutoRecycleTimeClient.newBuilder()
                    .setAction(CgProtocolMsgBusiness.Action.forNumber(mode))
                    .setDurationCountdown(duration)
                    .setType(2)
                    .build();
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessAutoRecycleTime.getNumber(), message);

        }
    }

    /**
     * The protobuf form carries the check id and the frame count, and isPrintLog keeps it out of
     * the debug log. The JSON form sends command 255 with a DelayDetectEvent built from the id
     * alone, so frames are not sent.
     */
    public void sendDetectDelayEvent(String uid, String id, int frames) {
        AcLog.f(TAG, "sendDetectDelayEvent , uid: " + uid + " checkId" + id);
        if (mUsePb) {
            MessageLite message = CgProtocolMsgBusiness.BusinessDelayTestClient.newBuilder()
                    .setCheckId(id)
                    .setFrames(frames)
                    .build();
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessDelayTest.getNumber(), message);

        } else {
            sendJsonMessage(uid, 255, new DelayDetectEvent(id));
        }
    }

    /**
     * Returns -2 in protobuf mode without sending; otherwise the given object's text goes out
     * unchanged as command 62.
     */
    public int sendDeviceNetInfo(String uid, JSONObject object) {
        if (mUsePb) {
            return -2;
        }
        return sendJsonMessageString(uid, 62, object.toString());
    }

    /**
     * Protobuf only. isPlug picks both the subtype (plugin or unplug) and the state field, so the
     * two always agree.
     */
    public void sendDevicePlug(CgProtocolMsgCommon.DeviceType deviceType, String uid, String deviceName, int devicePid, int deviceIndex, boolean isPlug) {
        if (mUsePb) {
            MessageLite message = CgProtocolMsgCommon.Device.newBuilder()
                    .setIndex(deviceIndex)
                    .setName(deviceName)
                    .setType(deviceType)
                    .setPid(devicePid)
                    .setState(isPlug)
                    .build();
            CgProtocolMsgCommon.MsgDeviceType type = isPlug ? CgProtocolMsgCommon.MsgDeviceType.MsgDevicePlugin : CgProtocolMsgCommon.MsgDeviceType.MsgDeviceUnplug;
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgDevice.getNumber(), type.getNumber(), message);
        }
    }

    /**
     * The protobuf form marks the text with directInput set to true. The JSON form wraps it in an
     * EditTextCoverMessage sent as command 33.
     */
    public void sendEditTextInput(String uid, String content) {
        if (mUsePb) {
            GeneratedMessageLite.Builder imeData = CgProtocolMsgIme.IMEData.newBuilder()
                    .setDirectInput(BoolValue.newBuilder().setValue(true).build())
                    .setCharSequence(content);
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgIME.getNumber(), CgProtocolMsgIme.MsgIMEType.MsgIMEData.getNumber(), imeData.build());
        } else {
            EditTextCoverMessage message = new EditTextCoverMessage(content);
            sendJsonMessage(uid, 33, message);
        }
    }

    /**
     * The protobuf form always copies md5 and name into the carries. Optional fields are added
     * only when their strings are non-empty.
     */
    public void sendFileChannelEvent(String uid, TaskChannel.DataEvent dataEvent) {
        AcLog.d(TAG, "sendFileChannelEvent" + dataEvent);
        if (mUsePb) {
            CgProtocolMsgBusiness.BusinessFileChannelClient.Carries.Builder carries = CgProtocolMsgBusiness.BusinessFileChannelClient.Carries.newBuilder()
                    .setMd5(dataEvent.getCarries().getMd5())
                    .setName(dataEvent.getCarries().getName());

            if (!TextUtils.isEmpty(dataEvent.getCarries().getExpires())) {
                // Expires must parse as a long: "3600" becomes 3600, while "abc" logs the
                // NumberFormatException and leaves expires unset, and the message is still sent.
                try {
                    carries.setExpires(Int64Value.newBuilder().setValue(Long.parseLong(dataEvent.getCarries().getExpires())).build());
                } catch (NumberFormatException e) {
                    AcLog.e(TAG, "sendFileChannelEvent" + e);
                }
            }
            if (!TextUtils.isEmpty(dataEvent.getCarries().getFolder())) {
                carries.setFolder(dataEvent.getCarries().getFolder());
            }
            CgProtocolMsgBusiness.BusinessFileChannelClient message = CgProtocolMsgBusiness.BusinessFileChannelClient.newBuilder()
                    .setAction(dataEvent.getAction())
                    .setCarries(carries.build()).build();
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessFileChannel.getNumber(), message);
        } else {
            // The JSON form serializes the whole DataEvent as command 39.
            sendJsonMessage(uid, 39, dataEvent);
        }
    }

    /**
     * Sends a channel message from the config's user id to the default pod. The framing is chosen
     * by mIsPc, not mUsePb, and the engine is called directly, so the intercept flag and the
     * prepared check in sendPbMessage do not apply. Returns silently when there is no engine.
     */
    public void sendFileChannelMessage(String payload) {
        if (mCoreEngine == null) {
            return;
        }
        mConfig.getPodId();
        String userId = mConfig.getUserId();
        // Each call creates a fresh random mid and stamps the current time; the ChannelMessage has
        // no destination user, and only its payload, mid and time are copied into the VeMessage.
        ChannelMessage message = ChannelMessage.create(UUID.randomUUID().toString(), System.currentTimeMillis(), userId, (String) null, payload);
        VeMessage veMessage = new VeMessage();
        veMessage.text = message.getPayload();
        veMessage.mid = message.getMid();
        veMessage.time = message.getTimeMillis();

        // PC path: a type-7 BusinessMsgChannel addressed to the default pod, packed by
        // Protocol.generatePacket with false as its first argument. sendPbMessage passes mIsPc
        // there, which is true on this path.
        if (mIsPc) {
            CgProtocolMsgBusiness.BusinessMsgChannel.Builder builder = CgProtocolMsgBusiness.BusinessMsgChannel.newBuilder()
                    .setType(7)
                    .setUserId(userId)
                    .setVersion(String.valueOf(20231024))
                    .setDestUserId(defaultPodUserId);
            builder.setPayload(CgProtocolMsgBusiness.BusinessMsgChannel.MsgChannelMsg.newBuilder()
                    .setMid(veMessage.mid)
                    .setText(veMessage.text)
                    .setTimeMs(veMessage.time)
                    .build());
            MessageLite message2 = builder.build();
            byte[] data = Protocol.generatePacket(false, (short) 1, (short) CgProtocolMsg.MsgType.MsgBusiness.getNumber(), (short) CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessMsgChannel.getNumber(), message2.toByteArray());
            mCoreEngine.sendBinaryMessage(defaultPodUserId, data, 0);
        } else {
            // Non-PC path: a type-7 MessagePacket serialized into command 21, which is then
            // serialized again as the DataPacket. The pooled DataPacket goes back to ModelPool
            // after the send and must not be touched afterwards.
            MessagePacket<VeMessage> packet = new MessagePacket<>(7);
            packet.setUser_id(userId);
            packet.setMessage(veMessage);
            packet.setVersion(String.valueOf(20231024));
            DataPacket dataPacket = DataPacket.obtain(21, SDKContext.getJsonConverter().toJson(packet));
            String json = SDKContext.getJsonConverter().toJson(dataPacket);
            mCoreEngine.sendMessage(defaultPodUserId, json, 0);
            AcLog.d(TAG, "---sendFileMessage: " + json);

            ModelPool.recycleModel(dataPacket);
        }
    }

    /**
     * JSON only; protobuf mode sends nothing. Width and height are included only when enabling, so
     * disabling sends just {"enable": false}.
     */
    public void sendFullScreenCmd(String uid, Boolean isFullScreen, int width, int height) {
        if (!mUsePb) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("enable", isFullScreen);
                if (isFullScreen) {
                    jsonObject.put("width", width);
                    jsonObject.put("height", height);
                }
                sendJsonMessageString(uid, 46, jsonObject.toString());
            } catch (JSONException e) {
                AcLog.e(TAG, "sendFullScreenCmd: \n" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Protobuf sends one gamepad state message whose button mask is kept per pad id. JSON first
     * sends a key press (action 0) and then a release (action 1) when bse.key is not -1, then the
     * full event as command 10; key -1 means an axes-only event with no key messages.
     */
    public void sendGamePad(String uid, int id, BriefSimulationEvent bse) {
        if (mUsePb) {
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgInput.getNumber(), CgProtocolMsgIo.MsgInputType.MsgInputGCGamePad.getNumber(), convertGamePadEventPb(id, bse.key, bse.action, bse.left_x, bse.left_y, bse.right_x, bse.right_y, bse.left_t, bse.right_t));
        } else {
            if (bse.key != -1) {
                sendMsgInputKeyARM(uid, 0, bse.key);
                sendMsgInputKeyARM(uid, 1, bse.key);
            }
            sendJsonMessage(uid, 10, bse);
        }
    }

    /**
     * A value of -1 for keyCode, actionId or action means "absent". Protobuf sets every field and
     * then clears those, while JSON never adds them. Example: keyCode -1, actionId 6, action 0
     * sends actionId and keyAction but no keyCode. The version is always 3, and both forms use the
     * IME data subtype or command 3.
     */
    public void sendImeData(String uid, int selectionStart, int selectionEnd, int action, int keyCode, int actionId, String text) {
        if (mUsePb) {
            CgProtocolMsgIme.IMEData.Builder cmd = CgProtocolMsgIme.IMEData.newBuilder()
                    .setVersion(Int32Value.newBuilder().setValue(3).build())
                    .setSelectionStart(Int32Value.newBuilder().setValue(selectionStart).build())
                    .setSelectionEnd(Int32Value.newBuilder().setValue(selectionEnd).build())
                    .setActionId(Int32Value.newBuilder().setValue(actionId).build())
                    .setKeyCode(Int32Value.newBuilder().setValue(keyCode).build())
                    .setKeyAction(Int32Value.newBuilder().setValue(action).build())
                    .setCharSequence(text);
            if (keyCode == -1) {
                cmd.clearKeyCode();
            }
            if (actionId == -1) {
                cmd.clearActionId();
            }
            if (action == -1) {
                cmd.clearKeyAction();
            }
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgIME.getNumber(), CgProtocolMsgIme.MsgIMEType.MsgIMEData.getNumber(), cmd.build());
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("charSequence", text);
                jsonObject.put("version", 3);
                jsonObject.put("selectionStart", selectionStart);
                jsonObject.put("selectionEnd", selectionEnd);
                if (keyCode != -1) {
                    jsonObject.put("keyCode", keyCode);
                }
                if (actionId != -1) {
                    jsonObject.put("actionId", actionId);
                }
                if (action != -1) {
                    jsonObject.put("keyAction", action);
                }
            } catch (JSONException ignored) {
            }
            sendJsonMessageString(uid, 3, jsonObject.toString());
        }
    }

    /**
     * Toggles whether the pod may show its input method; the protobuf form uses IMEControl of type
     * IMEAllow, and the JSON form uses command 40 with a KeyBoardEnableEvent.
     */
    public void sendImeEnable(String uid, boolean enable) {
        if (mUsePb) {
            CgProtocolMsgIme.IMEControl cmd = CgProtocolMsgIme.IMEControl.newBuilder()
                    .setType(CgProtocolMsgIme.IMEControl.IMEControlType.IMEAllow)
                    .setIsAllow(BoolValue.newBuilder().setValue(enable).build())
                    .build();
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgIME.getNumber(), CgProtocolMsgIme.MsgIMEType.MsgIMEControl.getNumber(), cmd);
        } else {
            sendJsonMessage(uid, 40, new KeyBoardEnableEvent(enable));
        }
    }

    /**
     * Only the visibility flag, set to false, is sent; JSON uses the same command 3 that
     * sendImeData and sendImeVersion use.
     */
    public void sendImeKeyBoardStateMessageHide(String uid) {
        if (mUsePb) {
            GeneratedMessageLite.Builder imeData = CgProtocolMsgIme.IMEData.newBuilder()
                    .setVisibility(BoolValue.newBuilder().setValue(false).build());
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgIME.getNumber(), CgProtocolMsgIme.MsgIMEType.MsgIMEData.getNumber(), imeData.build());
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("visibility", false);
            } catch (JSONException e) {
            }
            sendJsonMessageString(uid, 3, jsonObject.toString());
        }
    }

    /**
     * Announces IME protocol version 3, with no text or selection fields; this is the same version
     * value sendImeData always sends.
     */
    public void sendImeVersion(String uid) {
        if (mUsePb) {
            CgProtocolMsgIme.IMEData build = CgProtocolMsgIme.IMEData.newBuilder()
                    .setVersion(Int32Value.newBuilder().setValue(3).build())
                    .build();
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgIME.getNumber(), CgProtocolMsgIme.MsgIMEType.MsgIMEData.getNumber(), build);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("version", 3);
            } catch (JSONException e) {
            }
            sendJsonMessageString(uid, 3, jsonObject.toString());
        }
    }


    /**
     * This method and the mouse and keyboard senders below always use protobuf and always target
     * the default pod, whatever mUsePb is; their send results are discarded.
     */
    public void sendInputCursorPos(int w, int h, int x, int y) {
        CgProtocolMsgIo.InputCursorPos instance = CgProtocolMsgIo.InputCursorPos.newBuilder()
                .setW(w)
                .setH(h)
                .setX(x)
                .setY(y)
                .build();
        sendPbMessage(defaultPodUserId, CgProtocolMsg.MsgType.MsgInput.getNumber(), CgProtocolMsgIo.MsgInputType.MsgInputCursorPos.getNumber(), instance);
    }

    /**
     * Action 0 maps to state true and any other action to false; for example, action 1 sends state
     * false for the same key value.
     */
    public void sendInputMouseKey(int keyValue, int action) {
        CgProtocolMsgIo.InputMouseKey instance = CgProtocolMsgIo.InputMouseKey.newBuilder()
                .setKeyValue(keyValue)
                .setState(action == 0)
                .build();
        sendPbMessage(defaultPodUserId, CgProtocolMsg.MsgType.MsgInput.getNumber(), CgProtocolMsgIo.MsgInputType.MsgInputMouseKey.getNumber(), instance);
    }

    /**
     * Sends the pointer coordinates as given, with no scaling, unlike convertTouchEventPcPb.
     */
    public void sendInputMouseMove(int x, int y) {
        CgProtocolMsgIo.InputMouseMove instance = CgProtocolMsgIo.InputMouseMove.newBuilder()
                .setX(x)
                .setY(y)
                .build();
        sendPbMessage(defaultPodUserId, CgProtocolMsg.MsgType.MsgInput.getNumber(), CgProtocolMsgIo.MsgInputType.MsgInputMouseMove.getNumber(), instance);
    }

    /**
     * Vertical and horizontal wheel amounts are sent together in one message, as the integers the
     * caller passes.
     */
    public void sendInputMouseWheel(int wheel, int hwheel) {
        CgProtocolMsgIo.InputMouseWheel instance = CgProtocolMsgIo.InputMouseWheel.newBuilder()
                .setWheel(wheel)
                .setHwheel(hwheel)
                .build();
        sendPbMessage(defaultPodUserId, CgProtocolMsg.MsgType.MsgInput.getNumber(), CgProtocolMsgIo.MsgInputType.MsgInputMouseWheel.getNumber(), instance);
    }

    /**
     * The encoder is added only when non-empty. JSON uses command 45 with "charSequence" and the
     * optional "encoder", which differs from the command 3 used by sendImeData.
     */
    public void sendInputText(String uid, String content, String replacementEncoderString) {
        if (mUsePb) {
            CgProtocolMsgIme.IMEData.Builder cmd = CgProtocolMsgIme.IMEData.newBuilder();
            if (!TextUtils.isEmpty(replacementEncoderString)) {
                cmd.setEncoder(replacementEncoderString);
            }
            cmd.setCharSequence(content);

            MessageLite message = cmd.build();
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgIME.getNumber(), CgProtocolMsgIme.MsgIMEType.MsgIMEData.getNumber(), message);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("charSequence", content);
                if (!TextUtils.isEmpty(replacementEncoderString)) {
                    jsonObject.put("encoder", replacementEncoderString);
                }
            } catch (JSONException ignored) {
            }
            sendJsonMessageString(uid, 45, jsonObject.toString());
        }
    }

    /**
     * The protobuf form carries only the duration, and action is not used; the JSON form sends
     * both through a KeepAliveTimeEvent as command 23.
     */
    public void sendKeepAliveTimeEvent(String uid, int action, long time) {
        AcLog.d(TAG, "sendKeepAliveTimeEvent , isPc" + mUsePb + " ,uid" + uid + ", time" + time);
        if (mUsePb) {
            MessageLite message = CgProtocolMsgBusiness.BusinessKeepAliveTimeClient.newBuilder()
                    .setDurationSeconds(time)
                    .build();
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessKeepAliveTime.getNumber(), message);
        } else {
            sendJsonMessage(uid, 23, new KeepAliveTimeEvent(action, time));
        }
    }

    /**
     * Uses the same state mapping as sendInputMouseKey: action 0 gives true, anything else false.
     */
    public void sendKeyBoardKey(int keyValue, int action) {
        CgProtocolMsgIo.InputKeyboard instance = CgProtocolMsgIo.InputKeyboard.newBuilder()
                .setKeyValue(keyValue)
                .setState(action == 0)
                .build();
        sendPbMessage(defaultPodUserId, CgProtocolMsg.MsgType.MsgInput.getNumber(), CgProtocolMsgIo.MsgInputType.MsgInputKeyboardKey.getNumber(), instance);
    }

    /**
     * Returns -2 in protobuf mode. A negative keyboardType leaves "type" out, so only "action" is
     * sent as command 54.
     */
    public int sendKeyboardTypeCmd(String podUid, int action, @KeyboardType int keyboardType) {
        if (mUsePb) {
            return -2;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            if (keyboardType >= 0) {
                jsonObject.put("type", keyboardType);
            }
        } catch (JSONException e) {
        }
        return sendJsonMessageString(podUid, 54, jsonObject.toString());
    }

    /**
     * Always goes to the default pod. The protobuf form narrows the Double latitude and longitude
     * to float, which keeps roughly seven significant digits; JSON serializes the LocationInfo as
     * command 27.
     */
    public void sendMockLocation(LocationService.LocationInfo locInfo) {
        if (mUsePb) {
            CgProtocolMsgSensor.SensorData build = CgProtocolMsgSensor.SensorData.newBuilder()
                    .setType(CgProtocolMsgSensor.SensorType.SensorLocation)
                    .setData(CgProtocolMsgSensor.SensorDataLocation.newBuilder()
                            .setLatitude(locInfo.latitude.floatValue())
                            .setLongitude(locInfo.longitude.floatValue())
                            .build().toByteString())
                    .build();
            sendPbMessage(defaultPodUserId, CgProtocolMsg.MsgType.MsgSensors.getNumber(), CgProtocolMsgSensor.MsgSensorType.MsgSensorData.getNumber(), build);
        } else {
            sendJsonMessage(defaultPodUserId, 27, locInfo);
        }
    }

    /**
     * The protobuf form sends only the action and the package name. JSON always adds action and
     * forceRestart, adds game_pkg only when non-empty and density only when positive. Returns the
     * sender's result, or -1 if building the JSON throws.
     */
    public int sendMsgBusinessAppManager(String uid, AppOpRequest request, int action) {
        if (mUsePb) {
            CgProtocolMsgBusiness.BusinessAppManager businessAppManager = CgProtocolMsgBusiness.BusinessAppManager.newBuilder()
                    .setAction(CgProtocolMsgBusiness.BusinessAppManager.AppManagerAction.forNumber(action))
                    .setPackageName(request.getPackageName())
                    .build();
            return sendPbMessage(uid, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessAppManager.getNumber(), businessAppManager);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                if (!TextUtils.isEmpty(request.getPackageName())) {
                    jsonObject.put("game_pkg", request.getPackageName());
                }
                jsonObject.put("action", action);
                if (request.getDensity() > 0) {
                    jsonObject.put("density", request.getDensity());
                }
                jsonObject.put("forceRestart", request.isForceRestart());
                return sendJsonMessageString(uid, 6, jsonObject.toString());
            } catch (JSONException e) {
                AcLog.w(TAG, "sendMsgBusinessAppManager: uid=" + uid
                        + ", pkgName=" + request.getPackageName() + ", action=" + action + ", error: " + Log.getStackTraceString(e));
            }
        }
        return -1;
    }

    /**
     * Both forms target the default pod; the protobuf form wraps the zone in an Int32Value, and
     * JSON sends {"audioZone": zone} as command 37.
     */
    public void sendMsgBusinessAudioZone(int zone) {
        if (mUsePb) {
            CgProtocolMsgBusiness.BusinessAudioZone audioZone = CgProtocolMsgBusiness.BusinessAudioZone.newBuilder()
                    .setAudioZone(Int32Value.newBuilder().setValue(zone).build())
                    .build();
            sendPbMessage(defaultPodUserId, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessAudioZone.getNumber(), audioZone);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("audioZone", zone);
            } catch (JSONException e) {
            }
            sendJsonMessageString(defaultPodUserId, 37, jsonObject.toString());
        }
    }

    /**
     * Protobuf carries the action, the package and the reason. JSON handles only two actions: 0
     * sends the package as command 28, and 1 sends command 29 with reason fixed at 0. Any other
     * action sends nothing in JSON mode.
     */
    public void sendMsgBusinessBackgroundApp(String uid, int action, String packageName, int reason) {
        if (mUsePb) {
            MessageLite message = CgProtocolMsgBusiness.BusinessBackgroundAppClient.newBuilder()
                    .setAction(CgProtocolMsgBusiness.BackgroundAppAction.forNumber(action))
                    .setPackageName(packageName)
                    .setReason(reason)
                    .build();
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessBackgroundApp.getNumber(), message);
        } else {
            if (action == 0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("packageName", packageName);
                } catch (JSONException e) {
                }
                sendJsonMessageString(uid, 28, jsonObject.toString());
            } else if (action == 1) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("reason", 0);
                } catch (JSONException e) {
                }
                sendJsonMessageString(uid, 29, jsonObject.toString());
            }
        }

    }

    /**
     * Each clip item is coerced to text and URL-encoded (for example, "a b" becomes "a+b"), and
     * the MIME type is taken from the description's first entry. Both forms go to the default pod,
     * with JSON using command 17. The one-argument URLEncoder.encode uses the platform default
     * charset.
     */
    public void sendMsgBusinessClipboard(ClipData clipData) {
        if (mUsePb) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                CharSequence text = item.coerceToText(SDKContext.getContext());
                list.add(URLEncoder.encode(text.toString()));
            }

            MessageLite clipboardInstance = CgProtocolMsgBusiness.BusinessClipboard.newBuilder()
                    .addAllClipData(list)
                    .setMimeType(clipData.getDescription().getMimeType(0))
                    .build();

            sendPbMessage(defaultPodUserId, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessClipboard.getNumber(), clipboardInstance);
        } else {
            String mimeType = clipData.getDescription().getMimeType(0);

            JSONArray jsonArray = new JSONArray();
            Context context = SDKContext.getContext();

            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                CharSequence textItem = item.coerceToText(context);
                jsonArray.put(URLEncoder.encode(textItem.toString()));
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mimeType", mimeType);
                jsonObject.put("clipData", jsonArray);
            } catch (JSONException e) {
                AcLog.w(TAG, "sendMsgBusinessClipboard: " + Log.getStackTraceString(e));
            }
            sendJsonMessageString(defaultPodUserId, 17, jsonObject.toString());
        }

    }

    /**
     * podUserId is the destination and uid travels inside the message; JSON names the sequence
     * "seq" and uses command 35.
     */
    public void sendMsgBusinessFocusWindow(String podUserId, String uid, long sequence) {
        if (mUsePb) {
            MessageLite message = CgProtocolMsgBusiness.BusinessFocusWindowClient.newBuilder()
                    .setUid(uid)
                    .setSequence(sequence)
                    .build();
            sendPbMessage(podUserId, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessFocusWindow.getNumber(), message);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", uid);
                jsonObject.put("seq", sequence);
            } catch (JSONException e) {
                AcLog.w(TAG, "sendMsgBusinessFocusWindow: " + Log.getStackTraceString(e));
            }
            sendJsonMessageString(podUserId, 35, jsonObject.toString());
        }
    }

    /**
     * The protobuf form always goes to the default pod, whatever uid is. Each optional number is
     * set only when non-null and is narrowed to float, and satellite lists are added only when
     * present. The JSON form goes to uid, and only when an engine exists and is prepared;
     * otherwise it is dropped without a log.
     */
    public void sendMsgBusinessLocation(String uid, LocationBean.EventDataBean eventDataBean) {
        if (mUsePb) {
            CgProtocolMsgBusiness.BusinessLocationClient.Builder builder = CgProtocolMsgBusiness.BusinessLocationClient.newBuilder()
                    .setProvider(eventDataBean.getProvider())
                    .setTime(eventDataBean.getTime());
            if (eventDataBean.getElapsedRealtimeNanos() != null) {
                builder.setElapsedRealtimeNanos(eventDataBean.getElapsedRealtimeNanos().floatValue());
            }
            if (eventDataBean.getAltitude() != null) {
                builder.setAltitude(eventDataBean.getAltitude().floatValue());
            }
            if (eventDataBean.getLongitude() != null) {
                builder.setLongitude(eventDataBean.getLongitude().floatValue());
            }
            if (eventDataBean.getLatitude() != null) {
                builder.setLatitude(eventDataBean.getLatitude().floatValue());
            }
            if (eventDataBean.getSpeed() != null) {
                builder.setSpeed(eventDataBean.getSpeed().floatValue());
            }
            if (eventDataBean.getBearing() != null) {
                builder.setBearing(eventDataBean.getBearing().floatValue());
            }
            if (eventDataBean.getAccuracyMeters() != null) {
                builder.setAccuracyMeters(eventDataBean.getAccuracyMeters().floatValue());
            }
            if (eventDataBean.getVerticalAccuracyMeters() != null) {
                builder.setVerticalAccuracyMeters(eventDataBean.getVerticalAccuracyMeters().floatValue());
            }
            if (eventDataBean.getSpeedAccuracyMetersPerSecond() != null) {
                builder.setSpeedAccuracyMetersPerSecond(eventDataBean.getSpeedAccuracyMetersPerSecond().floatValue());
            }
            if (eventDataBean.getBearingAccuracyDegrees() != null) {
                builder.setBearingAccuracyDegrees(eventDataBean.getBearingAccuracyDegrees().floatValue());
            }
            if (eventDataBean.getNmea() != null) {
                builder.addAllNmea(eventDataBean.getNmea());
            }
            SatelliteBean satelliteBean = eventDataBean.getGnssSvInfo();
            if (satelliteBean != null) {
                CgProtocolMsgBusiness.BusinessLocationClient.GnssSvInfo.Builder builder1 = CgProtocolMsgBusiness.BusinessLocationClient.GnssSvInfo.newBuilder();
                if (satelliteBean.getTypes() != null) {
                    builder1.addAllTypes(satelliteBean.getTypes());
                }
                if (satelliteBean.getSvids() != null) {
                    builder1.addAllSvids(satelliteBean.getSvids());
                }
                if (satelliteBean.getPrn() != null) {
                    builder1.addAllPrn(satelliteBean.getPrn());
                }
                if (satelliteBean.getGnssflags() != null) {
                    builder1.addAllGnssFlags(satelliteBean.getGnssflags());
                }
                if (satelliteBean.getAzimuths() != null) {
                    builder1.addAllAzimuths(satelliteBean.getAzimuths());
                }
                if (satelliteBean.getCn0dbhz() != null) {
                    builder1.addAllCn0Dbhz(satelliteBean.getCn0dbhz());
                }
                if (satelliteBean.getElevations() != null) {
                    builder1.addAllElevations(satelliteBean.getElevations());
                }
                if (satelliteBean.getSnr() != null) {
                    builder1.addAllSnr(satelliteBean.getSnr());
                }
                builder.setGnssSvInfo(builder1.build());
            }
            MessageLite message = builder.build();
            AcLog.d(TAG, "send :" + message);
            sendPbMessage(defaultPodUserId, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessLocation.getNumber(), message);
        } else {
            LocationBean locationBean = new LocationBean();
            locationBean.setOp_type(12);
            locationBean.setEvent_data(eventDataBean);
            if ((mCoreEngine != null) && mCoreEngine.isPrepared()) {
                String json = SDKContext.getJsonConverter().toJson(locationBean);
                mCoreEngine.sendMessage(uid, json, 0);
            }
        }
    }

    /**
     * The destination user id travels in the payload, while the outer message always goes to the
     * default pod. A null message sends no payload, and an empty mid sends no ack id. Both forms
     * carry the same version string, JSON as command 21. isPrintLog keeps BusinessMsgChannel out
     * of the debug log.
     */
    public void sendMsgBusinessMsgChannel(String uid, int type, String mid, VeMessage message) {
        if (mUsePb) {
            CgProtocolMsgBusiness.BusinessMsgChannel.Builder builder = CgProtocolMsgBusiness.BusinessMsgChannel.newBuilder()
                    .setType(type)
                    .setUserId(mConfig.getUserId())
                    .setVersion(String.valueOf(20231024))
                    .setDestUserId(uid);
            if (message != null) {
                builder.setPayload(CgProtocolMsgBusiness.BusinessMsgChannel.MsgChannelMsg.newBuilder()
                        .setMid(message.mid)
                        .setText(message.text)
                        .setTimeMs(message.time)
                        .build());
            }
            if (!TextUtils.isEmpty(mid)) {
                builder.setAckId(mid);
            }
            MessageLite message2 = builder.build();
            sendPbMessage(defaultPodUserId, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessMsgChannel.getNumber(), message2);
        } else {
            MessagePacket<VeMessage> messagePacket = new MessagePacket<>(type);
            messagePacket.setDest_user_id(uid);
            messagePacket.setUser_id(mConfig.getUserId());
            if (message != null) {
                messagePacket.setMessage(message);
            }
            if (!TextUtils.isEmpty(mid)) {
                messagePacket.setAck_id(mid);
            }
            messagePacket.setVersion(String.valueOf(20231024));
            sendJsonMessage(defaultPodUserId, 21, messagePacket);
            AcLog.d(TAG, "sendMsgBusinessMsgChannel " + messagePacket);
        }
    }

    /**
     * Protobuf only. The bytes are copied into a ByteString. The log line reads the payload
     * through the builder, which returns a default payload when none was set, so a null message
     * still logs.
     */
    public void sendMsgBusinessMsgChannelBinary(String uid, int type, String mid, VeBinaryMessage message) {
        if (mUsePb) {
            CgProtocolMsgBusiness.BusinessMsgChannelBinary.Builder builder = CgProtocolMsgBusiness.BusinessMsgChannelBinary.newBuilder()
                    .setType(type)
                    .setUserId(mConfig.getUserId())
                    .setVersion(String.valueOf(20231024))
                    .setDestUserId(uid);
            if (message != null) {
                builder.setPayload(CgProtocolMsgBusiness.BusinessMsgChannelBinary.MsgChannelMsg.newBuilder()
                        .setMid(message.mid)
                        .setData(ByteString.copyFrom(message.text))
                        .setTimeMs(message.time)
                        .build());
            }
            if (!TextUtils.isEmpty(mid)) {
                builder.setAckId(mid);
            }
            AcLog.d(TAG, "sendMsgBusinessMsgChannelBinary type: "
                    + builder.getType() + " from: " + builder.getUserId() + " to: " + builder.getDestUserId()
                    + " mid: " + builder.getPayload().getMid() + " version: " + builder.getVersion()
                    + " ackId: " + builder.getAckId() + " payload: " + builder.getPayload().getData());
            MessageLite message2 = builder.build();
            sendPbMessage(defaultPodUserId, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessBinaryMsgChannel.getNumber(), message2);
        }
    }

    /**
     * Checks its arguments before sending. Action must be 0 or 1, and for action 0 the status must
     * be 0 or 1. Example: (0, 2) returns -1 without sending, and (1, 7) sends with no status field
     * and returns 0.
     */
    public int sendMsgBusinessNavBarStatus(int action, int status) {
        if (action != 0 && action != 1) {
            return -1;
        }
        if (action == 0 && status != 0 && status != 1) {
            return -1;
        }

        // Returns 0 after the send whatever the send itself returned; any Throwable while building
        // or sending is logged and turned into -1.
        try {
            if (mUsePb) {
                CgProtocolMsgBusiness.BusinessDisplayPolicyClient.Builder builder = CgProtocolMsgBusiness.BusinessDisplayPolicyClient.newBuilder();
                builder.setAction(CgProtocolMsgBusiness.Action.forNumber(action));
                builder.setContent(CgProtocolMsgBusiness.DisplayContent.NavigationBar);
                if (action == 0) {
                    builder.setStatus(CgProtocolMsgBusiness.Status.forNumber(status));
                }
                sendPbMessage(defaultPodUserId, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessDisplayPolicy.getNumber(), builder.build());
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", action);
                jsonObject.put("display_content", 1);
                if (action == 0) {
                    jsonObject.put("status", status);
                }
                sendJsonMessageString(defaultPodUserId, 42, jsonObject.toString());
            }


        } catch (Throwable e) {
            Log.w(TAG, "failed to send message to pod...", e);
            return -1;
        }
        return 0;
    }

    /**
     * Protobuf carries the reserved value. JSON sends command 4 with a null body, which
     * sendJsonMessage turns into an empty event_data.
     */
    public void sendMsgBusinessOrientation(String uid, int reserved) {
        if (mUsePb) {
            MessageLite message = CgProtocolMsgBusiness.BusinessOrientationClient.newBuilder()
                    .setReserved(reserved)
                    .build();
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessOrientation.getNumber(), message);
        } else {
            sendJsonMessage(uid, 4, null);
        }
    }

    /**
     * JSON maps action 0 to "start" and any other value to "stop", and includes saveOnPod. The
     * protobuf form has no save-on-pod field, so that argument is unused there.
     */
    public void sendMsgBusinessScreenRecord(int action, int duration, boolean saveOnPod) {
        if (mUsePb) {
            MessageLite message = CgProtocolMsgBusiness.BusinessScreenRecordClient.newBuilder()
                    .setAction(CgProtocolMsgBusiness.BusinessScreenRecordClient.Action.forNumber(action))
                    .setDuration(duration)
                    .build();
            sendPbMessage(defaultPodUserId, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessScreenRecord.getNumber(), message);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", action == 0 ? "start" : "stop");
                jsonObject.put("duration", duration);
                jsonObject.put("is_saved_on_pod", saveOnPod);
            } catch (JSONException e) {
            }
            sendJsonMessageString(defaultPodUserId, 38, jsonObject.toString());
        }

    }

    /**
     * The protobuf form takes its sequence from the static sCounter, which is decremented on each
     * call, so successive calls from any instance send "0", "-1", "-2" and so on. The sequence and
     * savePictureOnPod arguments are only used by JSON command 31.
     */
    public void sendMsgBusinessScreenshot(int sequence, boolean savePictureOnPod) {
        if (mUsePb) {
            MessageLite message = CgProtocolMsgBusiness.BusinessScreenshotClient.newBuilder()
                    .setSequence(String.valueOf(sCounter.getAndDecrement()))
                    .build();
            sendPbMessage(defaultPodUserId, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessScreenshot.getNumber(), message);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sequence", sequence);
                jsonObject.put("isSavedOnPod", savePictureOnPod);
            } catch (JSONException e) {
            }
            sendJsonMessageString(defaultPodUserId, 31, jsonObject.toString());
        }

    }

    /**
     * JSON only, sent as command 55 with action, type and enable; protobuf mode sends nothing.
     */
    public void sendMsgBusinessSensorEnable(String uid, int action, int type, boolean enable) {
        if (!mUsePb) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", action);
                jsonObject.put("type", type);
                jsonObject.put("enable", enable);
            } catch (JSONException e) {
            }
            sendJsonMessageString(uid, 55, jsonObject.toString());
        }
    }

    /**
     * Both forms send close reason 0 to the default pod; JSON uses command 7.
     */
    public void sendMsgBusinessSessionClose() {
        if (mUsePb) {
            MessageLite message = CgProtocolMsgBusiness.BusinessSessionCloseClient.newBuilder()
                    .setReason(CgProtocolMsgBusiness.BusinessSessionCloseClient.SessionCloseReasonClient.forNumber(0))
                    .build();
            sendPbMessage(defaultPodUserId, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessSessionClose.getNumber(), message);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("reason", 0);
            } catch (JSONException e) {
            }
            sendJsonMessageString(defaultPodUserId, 7, jsonObject.toString());
        }

    }

    /**
     * Reports the client's capability value to the pod, as a protobuf field or as
     * "local_capabilities" in command 11.
     */
    public void sendMsgBusinessStartUp(String uid, long localCap) {
        if (mUsePb) {
            MessageLite message = CgProtocolMsgBusiness.BusinessStartUpClient.newBuilder()
                    .setLocalCapabilities(localCap)
                    .build();
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessStartUp.getNumber(), message);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("local_capabilities", localCap);
            } catch (JSONException e) {
            }
            sendJsonMessageString(uid, 11, jsonObject.toString());
        }

    }

    /**
     * The protobuf form converts type and status to their enum values by number. JSON sends the
     * raw integers in a PodControlEvent as command 34.
     */
    public void sendMsgBusinessStreamControl(String uid, String targetUid, int type, int status) {
        if (mUsePb) {
            MessageLite message = CgProtocolMsgBusiness.BusinessStreamControlClient.newBuilder()
                    .setType(CgProtocolMsgBusiness.BusinessStreamControlClient.StreamControlType.forNumber(type))
                    .setStatus(CgProtocolMsgBusiness.BusinessStreamControlClient.StreamStatus.forNumber(status))
                    .setUid(targetUid)
                    .build();
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessStreamControl.getNumber(), message);
        } else {
            sendJsonMessage(uid, 34, new PodControlEvent(type, status, targetUid));
        }
    }

    /**
     * JSON only, command 56. "enable" is left out when action is 1, so that request carries only
     * action and type.
     */
    public void sendMsgBusinessStreamInjection(String uid, int action, int scene, boolean enable) {
        if (!mUsePb) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("action", action);
                jsonObject.put("type", scene);
                if (action != 1) {
                    jsonObject.put("enable", enable);
                }
            } catch (JSONException e) {
            }
            sendJsonMessageString(uid, 56, jsonObject.toString());
        }
    }

    /**
     * 向pod上报个人配置信息
     */
    public void sendMsgBusinessUserProfile(int action, List<String> paths, int reason) {
        // Protobuf sends action, paths and reason in one message. JSON splits on action: 0 sends
        // the paths as command 25, and any other value sends command 26 with a
        // GetUserProfilePathEvent(0), so paths and reason are unused.
        if (mUsePb) {
            MessageLite message = CgProtocolMsgBusiness.BusinessUserProfileClient.newBuilder()
                    .setAction(CgProtocolMsgBusiness.Action.forNumber(action))
                    .addAllPath(paths)
                    .setReason(reason)
                    .build();
            sendPbMessage(defaultPodUserId, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessUserProfile.getNumber(), message);
        } else {
            if (action == 0) {
                sendJsonMessage(defaultPodUserId, 25, new UserProfilePtahEvent(paths));
            } else {
                sendJsonMessage(defaultPodUserId, 26, new GetUserProfilePathEvent(0));
            }
        }
    }

    /**
     * Protobuf puts the status into the reason field; JSON sends an AppStatusEvent as command 22,
     * both to the default pod.
     */
    public void sendMsgBusinessUserStatus(int status) {
        if (mUsePb) {
            MessageLite message = CgProtocolMsgBusiness.BusinessUserStatusClient.newBuilder()
                    .setReason(status)
                    .build();
            sendPbMessage(defaultPodUserId, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessUserStatus.getNumber(), message);
        } else {
            sendJsonMessage(defaultPodUserId, 22, new AppStatusEvent(status));
        }
    }

    /**
     * Sends a raw string. JSON wraps it as {"payload": content} under command 512, the same
     * command handleJsonEvent routes to CommonDataChannelImpl.
     */
    public void sendMsgCommonDataRaw(String uid, String content) {
        if (mUsePb) {
            CgProtocolMsgCommon.RawString build = CgProtocolMsgCommon.RawString.newBuilder().setStr(content).build();
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgRaw.getNumber(), CgProtocolMsgCommon.MsgRawType.MsgRawString.getNumber(), build);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("payload", content);
            } catch (JSONException e) {
                AcLog.w(TAG, "sendMsgCommonDataRaw: " + Log.getStackTraceString(e));
            }
            sendJsonMessageString(uid, 512, jsonObject.toString());
        }
    }

    /**
     * The JSON form serializes BriefKeyEvent.obtain(action, keyCode) as command 1; sendGamePad's
     * JSON path calls this method twice per key.
     */
    public void sendMsgInputKeyARM(String uid, int action, int keyCode) {
        if (mUsePb) {
            CgProtocolMsgIo.InputKeyARM instance = CgProtocolMsgIo.InputKeyARM.newBuilder()
                    .setAction(action)
                    .setKeyCode(keyCode)
                    .build();

            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgInput.getNumber(), CgProtocolMsgIo.MsgInputType.MsgInputKeyARM.getNumber(), instance);
        } else {
            sendJsonMessage(uid, 1, BriefKeyEvent.obtain(action, keyCode));
        }
    }

    /**
     * Always protobuf, whatever mUsePb is. Returns sendPbMessage's result: -2 when intercepted, -1
     * when the engine is not prepared, otherwise the engine's return value.
     */
    public int sendMsgPcMessageRawByte(String uid, byte[] bytes) {
        MessageLite msg = CgProtocolMsgCommon.RawBinary.newBuilder().setBin(ByteString.copyFrom(bytes)).build();
        return sendPbMessage(uid, CgProtocolMsg.MsgType.MsgRaw.getNumber(), CgProtocolMsgCommon.MsgRawType.MsgRawBinary.getNumber(), msg);
    }


    /**
     * Same as sendMsgPcMessageRawByte but with a string body; it shares the raw-string pair with
     * the protobuf branch of sendMsgCommonDataRaw.
     */
    public int sendMsgPcMessageRawString(String uid, String content) {
        MessageLite msg = CgProtocolMsgCommon.RawString.newBuilder().setStr(content).build();
        return sendPbMessage(uid, CgProtocolMsg.MsgType.MsgRaw.getNumber(), CgProtocolMsgCommon.MsgRawType.MsgRawString.getNumber(), msg);

    }

    /**
     * Protobuf only. Control notify is in mSpecialEventSet, so this acknowledgement is still sent
     * while interception is on.
     */
    public void sendPlayerAckEvent(String uid, int role) {
        if (mUsePb) {
            MessageLite message = CgProtocolMsgBusiness.BusinessControlNotify.newBuilder()
                    .setRole(CgProtocolMsgBusiness.BusinessControlRoleType.forNumber(role))
                    .build();
            sendPbMessage(uid, CgProtocolMsg.MsgType.MsgBusiness.getNumber(), CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessControlNotify.getNumber(), message);
        }
    }

    /**
     * 重置关屏倒计时时间
     */
    public void sendRestIdleReminderDurationEvent(String uid) {
        // Protobuf only, with status fixed at 1, and passes flags 0 explicitly.
        if (mUsePb) {
            MessageLite message = CgProtocolMsgBusiness.BusinessMsgResetCountDownClient.newBuilder()
                    .setStatus(1)
                    .build();
            Pair<Integer, Integer> entry = DCCons.ID_MsgBusinessRestCountDown;

            sendPbMessage(uid, entry.first, entry.second, message, 0);
        }
    }

    /**
     * Returns -1 both for a suppressed duplicate and for a failed protobuf conversion; otherwise
     * it returns the sender's result.
     */
    public int sendSensorData(String uid, int type, float[] value, float timestamp) {
        if (value.length > 3) {
            value = Arrays.copyOfRange(value, 0, 3);
        }
        // The handler is chosen by the Android sensor type; mSensorDataHandlers only holds the
        // seven types put in its initializer.
        SensorDataHandler handler = mSensorDataHandlers.get(type);

        BriefSensorEvent bse = BriefSensorEvent.obtain(handler.mTypeName, value, timestamp);
        // A full three-value event equal to the cached one is suppressed; shorter arrays are never
        // suppressed. The cache is updated before sending, so a send that fails later still counts
        // as the last value.
        if (value.length >= 3 && bse.equals(handler.mCache)) {
            return -1;
        }
        handler.mCache.copy(bse);

        int dataType = -1;
        ByteString data = null;
        // The factory only runs in protobuf mode, where it supplies the sensor type number and the
        // serialized payload.
        if (mUsePb) {
            Pair<Integer, ByteString> pair = handler.mDataTypeFactory.create(value);
            dataType = pair.first;
            data = pair.second;
        }
        if (mUsePb) {
            if (dataType == -1 || data == null) {
                return -1;
            }
            CgProtocolMsgSensor.SensorData build = CgProtocolMsgSensor.SensorData.newBuilder()
                    .setType(CgProtocolMsgSensor.SensorType.forNumber(dataType))
                    .setData(data)
                    .build();
            // Sensor messages pass flags 1 to the engine in both formats, unlike the default 0
            // used by most other senders.
            return sendPbMessage(uid, CgProtocolMsg.MsgType.MsgSensors.getNumber(), CgProtocolMsgSensor.MsgSensorType.MsgSensorData.getNumber(), build, 1);
        } else {
            return sendJsonMessage(uid, 2, bse, 1);
        }
    }


    /**
     * JSON only: sends {"duration": duration} as command 36 to the default pod.
     */
    public void sendShakeEvent(int duration) {
        if (!mUsePb) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("duration", duration);
                sendJsonMessageString(defaultPodUserId, 36, jsonObject.toString());
            } catch (JSONException e) {
                AcLog.e(TAG, "sendShakeEvent: \n" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Protobuf picks the PC format, which drops checkId, or the ARM format, which carries it. JSON
     * sends the event list as command 0 with check_id in the extra data.
     */
    public void sendTouch(String uid, List<BriefMotionEvent> eventList, int checkId) {
        if (mUsePb) {
            if (mIsPc) {
                AcLog.d(TAG, "eventList" + eventList);
                sendPbMessage(uid, CgProtocolMsg.MsgType.MsgInput.getNumber(), CgProtocolMsgIo.MsgInputType.MsgInputTouch.getNumber(), convertTouchEventPcPb(eventList));
            } else {
                sendPbMessage(uid, CgProtocolMsg.MsgType.MsgInput.getNumber(), CgProtocolMsgIo.MsgInputType.MsgInputTouchARM.getNumber(), convertTouchEventARMPb(eventList, checkId));
            }
        } else {
            sendJsonMessageWithExtra(uid, 0, eventList, Collections.singletonMap("check_id", checkId), 0);
        }
    }

    /**
     * JSON only, command 53. userId is left out when empty and "enable" when fullControl is null.
     */
    public void sendUserControlCmd(String uid, int userControl, String userId, Boolean fullControl) {
        if (!mUsePb) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", userControl);
                if (!TextUtils.isEmpty(userId)) {
                    jsonObject.put("userId", userId);
                }
                if (fullControl != null) {
                    jsonObject.put("enable", fullControl);
                }
                sendJsonMessageString(uid, 53, jsonObject.toString());
            } catch (JSONException e) {
                AcLog.e(TAG, "sendUserControlCmd: \n" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Returns -2 in protobuf mode; a negative density leaves "density" out, so only "action" goes
     * as command 59.
     */
    public int sendWinDensityCmd(String podUid, int action, int density) {
        if (mUsePb) {
            return -2;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            if (density >= 0) {
                jsonObject.put("density", density);
            }
        } catch (JSONException e) {
        }
        return sendJsonMessageString(podUid, 59, jsonObject.toString());
    }

    public synchronized void setInterceptMessage(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    /**
     * Registers a listener for one incoming (mainType, subType) pair on the PbHelper; the same
     * pair must be registered in createPbHelper for a parser to exist.
     */
    public <T> void subscribe(int mainType, int subType, DataChannel.EventListener<T> listener) {
        if (mPbHelper == null) {
            return;
        }
        mPbHelper.subscribe(mainType, subType, listener);
    }

    /**
     * Takes a DataPacket from the pool, stores the serialized object as event_data (an empty
     * string for null) and sends the serialized packet. The finally block recycles the packet even
     * when serialization or sending throws.
     */
    private int sendJsonMessage(String uid, int type, Object jsonObj, int flags) {
        DataPacket dataPacket = DataPacket.obtain(type);
        try {
            IJsonConverter converter = SDKContext.getJsonConverter();
            dataPacket.event_data = jsonObj != null ? converter.toJson(jsonObj) : "";
            return mCoreEngine.sendMessage(uid, converter.toJson(dataPacket), flags);
        } finally {
            ModelPool.recycleModel(dataPacket);
        }
    }

    private int sendJsonMessage(String uid, int type, Object jsonObj) {
        return sendJsonMessage(uid, type, jsonObj, 0);
    }

    /**
     * Like sendJsonMessage, but the extra map is attached to the packet as is; the packet is
     * recycled in finally.
     */
    private int sendJsonMessageWithExtra(String uid, int type, Object jsonObj, Map<String, Object> extraData, int flags) {
        DataPacketWithExtra packet = DataPacketWithExtra.obtain(type);
        try {
            IJsonConverter converter = SDKContext.getJsonConverter();
            packet.event_data = jsonObj != null ? converter.toJson(jsonObj) : "";
            packet.extra_data = extraData;
            return mCoreEngine.sendMessage(uid, converter.toJson(packet), flags);
        } finally {
            ModelPool.recycleModel(packet);
        }
    }

    /**
     * The central protobuf send. While intercepting, only pairs in mSpecialEventSet pass (others
     * return -2). The message is framed with version 1 and its type and subtype by
     * Protocol.generatePacket, then sent if the engine is prepared; otherwise it is logged and -1
     * returned.
     */
    private int sendPbMessage(String uid, int mainType, int subType, MessageLite message, int flags) {
        if (isIntercept) {
            if (!mSpecialEventSet.contains(Pair.create(mainType, subType))) {
                return -2;
            }
        }
        // isPrintLog skips touch arrays, delay tests and message-channel messages in the debug
        // log.
        if (isPrintLog(message)) {
            AcLog.d("PbHelper", "sendPbMessage" + uid + "mainType" + mainType + "subtype" + subType + "," + message);
        }
        byte[] array = Protocol.generatePacket(mIsPc, (short) 1, (short) (mainType), (short) (subType), message.toByteArray());
        if (mCoreEngine.isPrepared()) {
            return mCoreEngine.sendBinaryMessage(uid, array, flags);
        } else {
            AcLog.w(TAG, "msg send fail :" + message);
        }
        return -1;
    }

    /**
     * content is already JSON text and is stored as the event_data string, so the outer JSON
     * carries it as escaped text, the same shape sendJsonMessage produces. Flags are always 0
     * here.
     */
    private int sendJsonMessageString(String uid, int type, String content) {
        DataPacket packet = DataPacket.obtain(type);
        try {
            packet.event_data = content;
            return mCoreEngine.sendMessage(uid, SDKContext.getJsonConverter().toJson(packet), 0);
        } finally {
            ModelPool.recycleModel(packet);
        }
    }

    private int sendPbMessage(String uid, int mainType, int subType, MessageLite message) {
        return sendPbMessage(uid, mainType, subType, message, 0);
    }

    /**
     * Builds the video format level message that sendClarity sends under the AV output subtype.
     */
    private MessageLite generateClarity(int clarity) {
        return CgProtocolMsgAv.AVVideoFormatLevel.newBuilder()
                .setLevel(clarity)
                .build();
    }

    /**
     * Builds a control change naming the user and the new role, with the role converted to its
     * enum by number.
     */
    private MessageLite generateChangeRole(String uid, int role) {
        return CgProtocolMsgBusiness.BusinessControlChange.newBuilder()
                .setRole(CgProtocolMsgBusiness.BusinessControlRoleType.forNumber(role))
                .setUserId(uid)
                .build();
    }

    /**
     * Each touch keeps its coordinates, action and pointer id as given, and the check id is set
     * once on the whole array.
     */
    private MessageLite convertTouchEventARMPb(List<BriefMotionEvent> eventList, int checkId) {
        CgProtocolMsgIo.InputTouchARMArray.Builder builder = CgProtocolMsgIo.InputTouchARMArray.newBuilder();
        for (BriefMotionEvent eventBean : eventList) {
            CgProtocolMsgIo.InputTouchARM it = CgProtocolMsgIo.InputTouchARM.newBuilder()
                    .setX(eventBean.x)
                    .setY(eventBean.y)
                    .setAction(eventBean.action)
                    .setPointerId(eventBean.pointerId)
                    .build();
            builder.addTouches(it);
        }

        builder.setCheckId(checkId);
        return builder.build();
    }

    /**
     * Each touch is reported on a 2000 by 2000 grid: x 0.25 becomes (int) 500 and y 0.5 becomes
     * 1000, with fractions truncated. The list index goes to convertType so that only the pointer
     * named in the action gets a down or up.
     */
    private MessageLite convertTouchEventPcPb(List<BriefMotionEvent> eventList) {
        AcLog.d(TAG, "eventList:" + eventList);
        CgProtocolMsgIo.InputTouchArray.Builder builder = CgProtocolMsgIo.InputTouchArray.newBuilder();
        for (int i = 0; i < eventList.size(); i++) {

            BriefMotionEvent eventBean = eventList.get(i);
            int maxSdkValue = 200 * 10;
            CgProtocolMsgIo.InputTouch it = CgProtocolMsgIo.InputTouch.newBuilder()
                    .setId(eventBean.pointerId)
                    .setType(convertType(i, eventBean.action))
                    .setH(maxSdkValue)
                    .setW(maxSdkValue)
                    .setX((int) (eventBean.x * maxSdkValue))
                    .setY((int) (eventBean.y * maxSdkValue))
                    .setPressure(eventBean.pressure)
                    .setRadius(eventBean.radius)
                    .build();
            builder.addTouches(it);

        }

        return builder.build();
    }

    /**
     * Example: action 261 splits into index 1 and action 5, so the touch at i 1 becomes TouchDown
     * and every other touch becomes TouchMove. The codes follow Android MotionEvent: 0 and 5 are
     * down, 1 and 6 are up, 2 is move, and 3 is cancel.
     */
    private CgProtocolMsgIo.TouchType convertType(int i, int action) {

        // the low byte holds the action, the higher bits hold the pointer index
        int eventAction = action % 256;
        int eventIndex = action / 256;

        // A touch that is not the one named in the action is reported as a move, even when the
        // action is a down or an up.
        if (i != eventIndex) {
            return CgProtocolMsgIo.TouchType.TouchMove;
        }

        switch (eventAction) {
            case 0:
            case 5:
                return CgProtocolMsgIo.TouchType.TouchDown;
            case 1:
            case 6:
                return CgProtocolMsgIo.TouchType.TouchUp;
            case 2:
                return CgProtocolMsgIo.TouchType.TouchMove;
            case 3:
                return CgProtocolMsgIo.TouchType.TouchCancel;

        }

        // Action codes not listed above also fall back to TouchMove.
        return CgProtocolMsgIo.TouchType.TouchMove;
    }

    /**
     * True for every message except these four types, which are left out of the debug log in
     * sendPbMessage.
     */
    private boolean isPrintLog(MessageLite message) {
        return !(message instanceof CgProtocolMsgIo.InputTouchARMArray
                || message instanceof CgProtocolMsgIo.InputTouchArray
                || message instanceof CgProtocolMsgBusiness.BusinessDelayTestClient
                || message instanceof CgProtocolMsgBusiness.BusinessMsgChannel);
    }

    /**
     * Button bit mask per gamepad id, updated on each protobuf gamepad event; entries are removed
     * by recycleGamePadStatus and all cleared by clear.
     */
    private Map<Integer, Integer> keyStatusMap = new HashMap<>();

    /**
     * Turns one key event into the pad's full state: the Android key code maps to a GCKeyType
     * whose number is used as a bit, which is merged into the pad's stored mask. Axis and trigger
     * values are copied through unchanged.
     */
    private MessageLite convertGamePadEventPb(int id, int key, int action, int lx, int ly, int rx, int ry, int TL, int TR) {

        AcLog.f(TAG, "id " + id
                + ",key:" + key + ",action:" + action + ", leftX:" + lx + ",leftY:" + ly + ",rightX:" + rx + ",rightY:" + ry + ",leftT:" + TL + "rightT:" + TR);
        // An unseen pad id starts with mask 0, so its first press yields exactly that key's bit.
        if (!keyStatusMap.containsKey(id)) {
            keyStatusMap.put(id, 0);
        }
        Integer prevButtons = keyStatusMap.get(id);
        if (prevButtons == null) {
            prevButtons = 0;
        }

        int buttons;

        CgProtocolMsgIo.GCKeyType gcKeyType;

        switch (key) {
            case KeyEvent.KEYCODE_BUTTON_A:
                gcKeyType = CgProtocolMsgIo.GCKeyType.GCKeyA;
                break;
            case KeyEvent.KEYCODE_BUTTON_B:
                gcKeyType = CgProtocolMsgIo.GCKeyType.GCKeyB;
                break;
            case KeyEvent.KEYCODE_BUTTON_X:
                gcKeyType = CgProtocolMsgIo.GCKeyType.GCKeyX;
                break;
            case KeyEvent.KEYCODE_BUTTON_Y:
                gcKeyType = CgProtocolMsgIo.GCKeyType.GCKeyY;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                gcKeyType = CgProtocolMsgIo.GCKeyType.GCKeyDPAD_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                gcKeyType = CgProtocolMsgIo.GCKeyType.GCKeyDPAD_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                gcKeyType = CgProtocolMsgIo.GCKeyType.GCKeyDPAD_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                gcKeyType = CgProtocolMsgIo.GCKeyType.GCKeyDPAD_RIGHT;
                break;
            case KeyEvent.KEYCODE_BUTTON_L1:
                gcKeyType = CgProtocolMsgIo.GCKeyType.GCKeyLEFT_SHOULDER;
                break;
            case KeyEvent.KEYCODE_BUTTON_R1:
                gcKeyType = CgProtocolMsgIo.GCKeyType.GCKeyRIGHT_SHOULDER;
                break;
            case KeyEvent.KEYCODE_BUTTON_THUMBL:
                gcKeyType = CgProtocolMsgIo.GCKeyType.GCKeyLEFT_THUMB;
                break;
            case KeyEvent.KEYCODE_BUTTON_START:
                gcKeyType = CgProtocolMsgIo.GCKeyType.GCKeySTART;
                break;
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                gcKeyType = CgProtocolMsgIo.GCKeyType.GCKeyBACK;
                break;
            case KeyEvent.KEYCODE_BUTTON_THUMBR:
                gcKeyType = CgProtocolMsgIo.GCKeyType.GCKeyRIGHT_THUMB;
                break;
            default:
                gcKeyType = CgProtocolMsgIo.GCKeyType.GCKeyNone;
        }
        AcLog.d(TAG, "convertKey: " + gcKeyType);
        // Example with a stored mask of 5 and a key number of 4: action 0 gives 4 | 5 = 5, and any
        // other action gives ~4 & 5 = 1. An unmapped key is GCKeyNone, and its number is merged in
        // the same way.
        buttons = gcKeyType.getNumber();
        // pressing sets the key's bit, releasing clears it
        buttons = action == 0 ? buttons | prevButtons : ~buttons & prevButtons;

        AcLog.d(TAG, "keyStatus: " + buttons);

        CgProtocolMsgIo.InputGCGamepad.Builder builder = CgProtocolMsgIo.InputGCGamepad.newBuilder();

        // The new mask is stored before the message is built, so the next event for this id starts
        // from it.
        keyStatusMap.put(id, buttons);

        return builder.setButtons(buttons)
                .setLx(lx)
                .setLy(ly)
                .setLt(TL)
                .setRx(rx)
                .setRy(ry)
                .setRt(TR)
                .setIndex(id)
                .build();
    }

    /**
     * Same as the (mainType, subType) overload but takes the pair, such as a DCCons id constant.
     */
    public <T> void subscribe(Pair<Integer, Integer> mypair, DataChannel.EventListener<T> listener) {
        if (mPbHelper == null) {
            return;
        }
        mPbHelper.subscribe(mypair.first, mypair.second, listener);
    }

    /**
     * Returns a PbHelper whose onCreate registers a parser for each incoming (type, subtype) pair;
     * handlePBEvent passes packet payloads to this helper's convert with the pair read from the
     * header.
     */
    private PbHelper createPbHelper() {
        return new PbHelper() {
            @Override
            public void onCreate() {
                register(DCCons.ID_MsgOutputGCVibration, CgProtocolMsgIo.OutputGCVibration::parseFrom);
                register(DCCons.ID_MsgIMEControl, CgProtocolMsgIme.IMEControl::parseFrom);
                register(DCCons.ID_MsgBusinessControlStart, CgProtocolMsgBusiness.BusinessControlStart::parseFrom);
                register(DCCons.ID_MsgBusinessControlChange, CgProtocolMsgBusiness.BusinessControlChangeResp::parseFrom);
                register(DCCons.ID_MsgBusinessControlPlayerUpdate, CgProtocolMsgBusiness.BusinessControlPlayerUpdate::parseFrom);
                register(DCCons.ID_MsgBusinessOrientation, CgProtocolMsgBusiness.BusinessOrientationPod::parseFrom);
                register(DCCons.ID_MsgBusinessVibrator, CgProtocolMsgBusiness.BusinessVibrator::parseFrom);
                register(DCCons.ID_MsgBusinessSessionClose, CgProtocolMsgBusiness.BusinessSessionClosePod::parseFrom);
                register(DCCons.ID_MsgBusinessUserStatus, CgProtocolMsgBusiness.BusinessUserStatusPod::parseFrom);
                register(DCCons.ID_MsgBusinessAutoRecycleTime, CgProtocolMsgBusiness.BusinessAutoRecycleTimePod::parseFrom);
                register(DCCons.ID_MsgBusinessUserProfile, CgProtocolMsgBusiness.BusinessUserProfilePod::parseFrom);
                // The sensor-data pair is parsed as a SensorDataLocation message.
                register(DCCons.ID_MsgSensorData, CgProtocolMsgSensor.SensorDataLocation::parseFrom);
                register(DCCons.ID_MsgBusinessBackgroundApp, CgProtocolMsgBusiness.BusinessBackgroundAppPod::parseFrom);
                register(DCCons.ID_MsgBusinessAppFramework, CgProtocolMsgBusiness.BusinessAppFrameworkPod::parseFrom);
                register(DCCons.ID_MsgBusinessScreenshot, CgProtocolMsgBusiness.BusinessScreenshotPod::parseFrom);
                register(DCCons.ID_MsgBusinessPodStatus, CgProtocolMsgBusiness.BusinessPodStatus::parseFrom);
                register(DCCons.ID_MsgBusinessFocusWindow, CgProtocolMsgBusiness.BusinessFocusWindowPod::parseFrom);
                register(DCCons.ID_MsgBusinessAppCrossDisplays, CgProtocolMsgBusiness.BusinessAppCrossDisplays::parseFrom);
                register(DCCons.ID_MsgBusinessLocation, CgProtocolMsgBusiness.BusinessLocationPod::parseFrom);
                register(DCCons.ID_MsgBusinessMsgChannel, CgProtocolMsgBusiness.BusinessMsgChannel::parseFrom);
                register(DCCons.ID_MsgBusinessBinaryMsgChannel, CgProtocolMsgBusiness.BusinessMsgChannelBinary::parseFrom);
                register(DCCons.ID_MsgDeviceControl, CgProtocolMsgCommon.DeviceControl::parseFrom);
                register(DCCons.ID_MsgAVOutputVideoFormatLevel, CgProtocolMsgAv.AVVideoFormatLevelResp::parseFrom);
                register(DCCons.ID_MsgRawType_String, CgProtocolMsgCommon.RawString::parseFrom);
                register(DCCons.ID_MsgBusinessScreenRecord, CgProtocolMsgBusiness.BusinessScreenRecordPod::parseFrom);
                register(DCCons.ID_MsgBusinessDisplayPolicy, CgProtocolMsgBusiness.BusinessDisplayPolicyPod::parseFrom);
                register(DCCons.ID_MsgBusinessForwardState, CgProtocolMsgBusiness.BusinessForwardState::parseFrom);
                register(DCCons.ID_MsgBusinessFileChannel, CgProtocolMsgBusiness.BusinessFileChannelPod::parseFrom);
                register(DCCons.ID_MsgBusinessClipboard, CgProtocolMsgBusiness.BusinessClipboard::parseFrom);
                register(DCCons.ID_MsgOutputCursorVisibility, CgProtocolMsgIo.OutputCursorVisibility::parseFrom);
                register(DCCons.ID_MsgOutputCursorImage, CgProtocolMsgIo.OutputCursorImage::parseFrom);

                // The session mode and pod stream change pairs parse the pod's response types,
                // matching the requests sendBusinessSessionMode and sendBusinessPodStreamChange
                // send.
                register(DCCons.ID_MsgBusinessSessionMode, CgProtocolMsgBusiness.BusinessSessionModeResp::parseFrom);
                register(DCCons.ID_MsgBusinessPodStreamChange, CgProtocolMsgBusiness.BusinessPodStreamChangeResp::parseFrom);

                register(DCCons.ID_MsgBusinessShield, CgProtocolMsgBusiness.BusinessShield::parseFrom);

                register(DCCons.ID_MsgDeviceStatus, CgProtocolMsgCommon.DeviceState::parseFrom);
                register(DCCons.ID_MgsBusinessCountDown, CgProtocolMsgBusiness.BusinessMsgCountDown::parseFrom);
                register(DCCons.ID_MsgBusinessRestCountDown, CgProtocolMsgBusiness.BusinessMsgResetCountDownPod::parseFrom);
            }
        };
    }

    /**
     * Forgets one pad's button mask, so its next protobuf gamepad event starts from 0.
     */
    public void recycleGamePadStatus(int id) {
        keyStatusMap.remove(id);
    }

    /**
     * Callback passed to subscribe; it receives a value of type T and the uid string.
     */
    public interface EventListener<T> {
        void onChange(T t, String uid);
    }
}

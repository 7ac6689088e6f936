/*
 * Implements the client-side audio service for a cloud session. It forwards volume, device,
 * capture, publish and jitter-buffer calls to the core engine. It sends audio-zone, focus-app,
 * profile and injection requests to the pod over the data channel or engine messages, and turns
 * the pod's JSON and protobuf replies into listener callbacks. init must run before use, because
 * its data-bus and data-channel subscriptions feed the handlers; release clears listeners and
 * cached state. Remote audio frames pass through one observer to either the single-stream frame
 * listener or the view service's multi-stream listener, and many calls also report an event to the
 * monitor service.
 */
package com.volcengine.cloudcore.service.media;

import android.Manifest;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import cg.protocol.CgProtocolMsgBusiness;
import cg.protocol.CgProtocolMsgCommon;

import com.volcengine.androidcloud.common.log.AcLog;
import com.volcengine.androidcloud.common.model.JitterBuffer;
import com.volcengine.androidcloud.common.model.RemoteAudioProfile;
import com.volcengine.cloudcore.common.bean.message.DataPacket;
import com.volcengine.cloudcore.common.constant.ErrorCode;
import com.volcengine.cloudcore.common.databus.DataBus;
import com.volcengine.cloudcore.common.databus.event.AudioPlaybackDeviceChangedEvent;
import com.volcengine.cloudcore.common.databus.event.AudioPlaybackVolumeChangedEvent;
import com.volcengine.cloudcore.common.databus.event.LocalAudioStreamEvent;
import com.volcengine.cloudcore.common.databus.event.UserPublishScreenEvent;
import com.volcengine.cloudcore.common.databus.event.UserPublishStreamEvent;
import com.volcengine.cloudcore.common.databus.event.UserUnPublishStreamEvent;
import com.volcengine.cloudcore.common.mode.AudioSourceType;
import com.volcengine.cloudcore.common.mode.StreamIndex;
import com.volcengine.cloudcore.common.mode.StreamKey;
import com.volcengine.cloudcore.common.mode.StreamType;
import com.volcengine.cloudcore.common.utils.MapUtil;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.engine.coreengine.AudioFrameObserver;
import com.volcengine.cloudcore.engine.coreengine.DataChannel;
import com.volcengine.cloudcore.engine.coreengine.ICoreEngine;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;
import com.volcengine.cloudcore.service.AbsService;
import com.volcengine.cloudcore.service.CloudContext;
import com.volcengine.cloudcore.service.clarity.StreamProfileManagerImpl;
import com.volcengine.cloudcore.service.view.ViewServiceImpl;
import com.volcengine.cloudphone.apiservice.AudioService;
import com.volcengine.cloudphone.apiservice.MultiMediaStreamService;
import com.volcengine.cloudphone.base.VeAudioFrame;
import com.volcengine.common.SDKContext;
import com.volcengine.common.innerapi.MonitorService;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioServiceImpl extends AbsService implements AudioService {

    private static final String TAG = "AudioService";

    /**
     * Gate read by startSendAudioStream: while false, starting returns -1 without touching the
     * engine. Setting it to false also stops a stream that is already being sent. It defaults to
     * true, and release does not reset it.
     */
    private boolean mEnableSendAudioStream = true;


    private static final int ADAPT_TIME_MS = 8000;

    /**
     * Values of "subcmd" that handleSwitchMic maps to the start and stop capture-request
     * callbacks. Any other value is ignored.
     */
    private static final int COMMAND_START = 1;
    private static final int COMMAND_STOP = 2;

    /**
     * Type value sent with injection requests. handleAudioInjection only acts on replies whose
     * "type" is 1, which equals this value.
     */
    private static final int DC_TYPE_AUDIO = 1;

    /**
     * Bounds used by the single-argument setJitterBufferDelay: the minimum is clamped up to 30 ms,
     * and the maximum is never below 800 ms.
     */
    private static final int CHORUS_TARGET_DELAY_MIN = 30;
    private static final int CHORUS_TARGET_DELAY_MAX = 800;

    private static final int CHATROOM_TARGET_DELAY_MIN = 500;
    private static final int CHATROOM_TARGET_DELAY_MAX = 700;

    /**
     * Interval handed to checkReportStateInTime, so that repeated remote-volume reports to the
     * monitor are throttled.
     */
    private static final int VOLUME_REPORT_INTERVAL_SECONDS = 10;

    /**
     * Minimum target delay of the last jitter buffer passed on with an engine present, and the
     * value getJitterBufferDelay returns. init and release reset it to 0.
     */
    private int mJitterBufferDelay;
    /**
     * Chooses where onRemoteUserAudioFrame sends frames: false sends them to mAudioFrameListener,
     * true sends them to the view service's multi-stream listener by stream ID. It is volatile
     * because the observer reads it while the enable methods write it.
     */
    private volatile boolean mMultiStreamExternalAudioPlayback;

    private AudioService.AudioInjectionListener mAudioInjectionListener;
    private AudioService.AudioControlListener mAudioControlListener;
    /**
     * -1 marks that no remote volume has been seen yet, so the first main-stream event with any
     * other volume counts as a change and is delivered.
     */
    private int mLastRemoteAudioPlaybackVolume = -1;

    /**
     * User IDs whose audio stream is unpublished. Their frames are dropped when the engine asks
     * for a mute check. userUnPublishStream adds an ID; userPublishStream and a successful zone
     * assignment remove it. The synchronized wrapper serializes add, remove and contains calls.
     */
    private final Set<String> mMutedAudioStreamUids =
            Collections.synchronizedSet(new HashSet<>());

    /**
     * Volatile, and the callback reads it once into a local. A concurrent reset to null between
     * the null check and the call therefore cannot cause a NullPointerException.
     */
    @SuppressWarnings("deprecation")
    private volatile AudioService.AudioFrameListener mAudioFrameListener;
    /**
     * Observer registered by the two external-playback methods. Only remote-user frames are
     * handled; playback, record and mixed frames are dropped.
     */
    private final AudioFrameObserver mAudioFrameObserver = new AudioFrameObserver() {
        @Override
        public void onPlaybackAudioFrame(VeAudioFrame frame) {
        }

        @Override
        public void onRecordAudioFrame(VeAudioFrame frame) {
        }

        @Override
        public void onMixedAudioFrame(VeAudioFrame frame) {
        }

        @Override
        public void onRemoteUserAudioFrame(
                StreamKey streamKey,
                VeAudioFrame frame, boolean needCheckStreamMute
        ) {
            // The muted-user filter applies only when the engine sets needCheckStreamMute.
            if (needCheckStreamMute && mMutedAudioStreamUids.contains(streamKey.userId)) {
                AcLog.w(TAG, "onRemoteUserAudioFrame: AudioStream of " +
                        streamKey.userId + " already muted.");
                return;
            }
            // Single-stream mode hands the StreamKey straight to the frame listener. Multi-stream
            // mode first resolves the user ID to a stream ID.
            if (!mMultiStreamExternalAudioPlayback) {
                AudioService.AudioFrameListener listener = mAudioFrameListener;
                if (listener != null) {
                    listener.onReceivedRemoteAudioFrame(streamKey, frame);
                }
            } else {
                // A user with no known stream has no stream ID to report, so the frame is logged
                // and dropped.
                String streamId = findStreamId(streamKey.userId);
                if (streamId == null) {
                    AcLog.e(TAG, "onRemoteUserAudioFrame: MediaInfo of " +
                            streamKey.userId + " not found.");
                    return;
                }
                ViewServiceImpl viewService = getService(ViewServiceImpl.class);
                MultiMediaStreamService.MultiStreamListener listener =
                        viewService == null ? null : viewService.getMultiStreamListener();
                if (listener != null) {
                    listener.onReceivedRemoteAudioFrame(streamId, frame);
                }
            }
        }
    };

    /**
     * Makes onReceiveAudioProfile fire at most once until release. It is set only when a listener
     * exists, so a profile that arrives before a listener is registered does not use up the
     * one-shot.
     */
    private volatile boolean mHasCallbackAudioProfile;
    private AudioService.AudioFocusAppListener mAudioFocusAppListener;
    private AudioService.AudioProfileListener mAudioProfileListener;
    /**
     * Per audio zone, the last focus change delivered from JSON pod status, kept as
     * "uid,package,eventType". It suppresses repeated identical change events for that zone.
     */
    private final SparseArray<String> mLastAudioFocusApp = new SparseArray<>();
    /**
     * Per audio zone, the stream ID last reported from JSON pod status, so that an unchanged zone
     * assignment is not reported again.
     */
    private final SparseArray<String> mLastAudioZone = new SparseArray<>();

    /**
     * Reads the "audio" array of a JSON pod status. When the message also carries "audioZone",
     * only the main stream's status is used; otherwise any stream's status is processed. A
     * negative result marks a focus change and is deduplicated per zone. A non-negative result is
     * a reply to getAudioFocusApp and is always forwarded. A malformed entry throws, which skips
     * that entry and all later ones.
     */
    private void handleAudioFocusApp(String streamId, JSONObject json) {
        try {
            if (json.has("audio")) {
                if (json.has("audioZone")) {
                    if (!isMainStream(streamId)) {
                        return;
                    }
                }
                JSONArray audio = json.getJSONArray("audio");
                for (int i = 0; i < audio.length(); i++) {
                    JSONObject focused = audio.getJSONObject(i);
                    int result = focused.getInt("result");
                    int audioZone = focused.getInt("audioZone");
                    String uid = focused.getString("uid");
                    String packageName = focused.getString("audioFocusedApp");
                    // Example: zone 0 receives "u1,pkg,2" twice in a row. The second is skipped
                    // because it equals the cached key; a later "u1,pkg,3" differs and is
                    // delivered.
                    if (result < 0) {
                        int eventType = focused.getInt("eventType");
                        String key = uid + "," + packageName + "," + eventType;
                        if (TextUtils.equals(mLastAudioFocusApp.get(audioZone), key)) {
                            continue;
                        }
                        mLastAudioFocusApp.put(audioZone, key);
                        notifyAudioFocusAppChanged(audioZone, uid, packageName, eventType);
                    } else {
                        notifyAudioFocusAppResult(audioZone, result, uid, packageName);
                    }
                }
            }
        } catch (JSONException e) {
            AcLog.w(TAG, "handleAudioFocusApp: " + android.util.Log.getStackTraceString(e));
            // ignore
        }
    }

    /**
     * Delivers the pod's channels-per-zone once, from the main stream's JSON status, and only if
     * the "audioChannelsPerZone" key is present. The payload is also reported to the monitor.
     */
    private void handleAudioProfile(String streamId, JSONObject json) {
        if (!mHasCallbackAudioProfile) {
            if (json.has("audioChannelsPerZone")) {
                if (isMainStream(streamId)) {
                    try {
                        int channelsPerZone = json.getInt("audioChannelsPerZone");
                        AudioService.AudioProfileListener listener = mAudioProfileListener;
                        if (listener != null) {
                            mHasCallbackAudioProfile = true;
                            RemoteAudioProfile profile = new RemoteAudioProfile();
                            profile.audioChannelsPerZone = channelsPerZone;
                            listener.onReceiveAudioProfile(profile);
                            SDKContext.getMonitorService().reportCategory("onReceiveAudioProfile",
                                    Collections.singletonMap("data", json));
                        }
                    } catch (JSONException e) {
                        AcLog.w(TAG, "handleAudioProfile: " + android.util.Log.getStackTraceString(e));
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * The JSON "audioZone" object maps user ID to zone number. Nothing happens without a zone
     * listener. The main-stream restriction applies only when "navigationBarStatus" is also
     * present. Users without a stream are skipped. Example: {"u1":0} notifies zone 0 with u1's
     * stream, and a repeat is ignored; a later {"u2":0} notifies again because the cached stream
     * for zone 0 differs.
     */
    private void handleAudioZone(String streamId, JSONObject json) {
        ViewServiceImpl viewService = getService(ViewServiceImpl.class);
        MultiMediaStreamService.AudioZoneListener audioZoneListener =
                viewService == null ? null : viewService.getAudioZoneListener();
        if (audioZoneListener == null) {
            return;
        }
        try {
            if (json.has("audioZone")) {
                if (json.has("navigationBarStatus")) {
                    if (!isMainStream(streamId)) {
                        return;
                    }
                }
                JSONObject audioZone = json.getJSONObject("audioZone");
                Iterator<String> it = audioZone.keys();
                while (it.hasNext()) {
                    String uid = it.next();
                    String zoneStreamId = findStreamId(uid);
                    if (zoneStreamId == null) {
                        continue;
                    }
                    int zone = audioZone.getInt(uid);
                    if (TextUtils.equals(mLastAudioZone.get(zone), zoneStreamId)) {
                        continue;
                    }
                    mLastAudioZone.put(zone, zoneStreamId);
                    audioZoneListener.onAudioZoneChanged(zone, zoneStreamId);
                }
            }
        } catch (JSONException e) {
            AcLog.w(TAG, "handleAudioZone: " + Log.getStackTraceString(e));
            // ignore
        }
    }

    /**
     * Protobuf counterpart of handleAudioZone, used only for the main stream. Unlike the JSON path
     * it keeps no cache, so every entry that resolves to a stream is delivered, even if unchanged.
     */
    private void handleAudioZonePb(String streamId,
                                   List<CgProtocolMsgBusiness.BusinessPodStatus.AudioZone> audioZoneList) {
        ViewServiceImpl viewService = getService(ViewServiceImpl.class);
        MultiMediaStreamService.AudioZoneListener audioZoneListener =
                viewService == null ? null : viewService.getAudioZoneListener();
        if (audioZoneListener == null) {
            return;
        }
        if (isMainStream(streamId)) {
            for (CgProtocolMsgBusiness.BusinessPodStatus.AudioZone audioZone : audioZoneList) {
                String zoneStreamId = findStreamId(audioZone.getUid());
                if (zoneStreamId == null) {
                    continue;
                }
                int zone = audioZone.getAudioZoneId();
                audioZoneListener.onAudioZoneChanged(zone, zoneStreamId);
            }
        }
    }

    /**
     * Sends a focus change to both listeners. The multi-stream listener also gets the stream ID,
     * which is null when the user has no known stream. The older listener gets only zone, package
     * and event type.
     */
    private void notifyAudioFocusAppChanged(int audioZone, String uid, String packageName, int eventType) {
        String streamId = findStreamId(uid);
        ViewServiceImpl viewService = getService(ViewServiceImpl.class);
        MultiMediaStreamService.MultiAudioFocusAppListener listener =
                viewService == null ? null : viewService.getMultiAudioFocusAppListener();
        if (listener != null) {
            listener.onAudioFocusAppChanged(audioZone, streamId, packageName, eventType);
        }
        AudioService.AudioFocusAppListener deprecatedListener = mAudioFocusAppListener;
        if (deprecatedListener != null) {
            deprecatedListener.onAudioFocusAppChanged(audioZone, packageName, eventType);
        }
        SDKContext.getMonitorService().reportCategory("event_onAudioFocusAppChanged",
                MapUtil.createMap(
                        Pair.create("audioZone", audioZone),
                        Pair.create("streamId", streamId),
                        Pair.create("packageName", packageName),
                        Pair.create("eventType", eventType)
                ));
    }

    /**
     * Maps the pod's result code to a message: 0 gives "success" and resolves the stream ID; 1
     * gives "audioZone not exist"; other codes give "unknown error: <code>". For any non-zero
     * result the stream ID stays null.
     */
    private void notifyAudioFocusAppResult(int audioZone, int result, String uid, String packageName) {
        String streamId = null;
        String msg;
        if (result == 0) {
            streamId = findStreamId(uid);
            msg = "success";
        } else if (result == 1) {
            msg = "audioZone not exist";
        } else {
            msg = MessageFormat.format("unknown error: {0}", result);
        }
        ViewServiceImpl viewService = getService(ViewServiceImpl.class);
        MultiMediaStreamService.MultiAudioFocusAppListener listener =
                viewService == null ? null : viewService.getMultiAudioFocusAppListener();
        if (listener != null) {
            listener.onResult(audioZone, result, streamId, packageName, msg);
        }
        AudioService.AudioFocusAppListener deprecatedListener = mAudioFocusAppListener;
        if (deprecatedListener != null) {
            deprecatedListener.onResult(audioZone, result, packageName, msg);
        }
        SDKContext.getMonitorService().reportCategory("event_onAudioFocusAppResult",
                MapUtil.createMap(
                        Pair.create("audioZone", audioZone),
                        Pair.create("result", result),
                        Pair.create("streamId", streamId),
                        Pair.create("packageName", packageName),
                        Pair.create("msg", msg)
                ));
    }

    /**
     * Reports the capture-start request, then asks the control listener to start capturing. Both
     * the mic-switch JSON command and the device-control protobuf message lead here.
     */
    private void notifyRemoteAudioStartRequest() {
        SDKContext.getMonitorService().reportOnlyEvent("even_onStartAudioStreamCaptureRequest");
        if (mAudioControlListener != null) {
            mAudioControlListener.onRemoteAudioStartRequest();
        }
    }

    /**
     * Stop counterpart of notifyRemoteAudioStartRequest, reached from the same two paths.
     */
    private void notifyRemoteAudioStopRequest() {
        SDKContext.getMonitorService().reportOnlyEvent("event_onStopAudioStreamCaptureRequest");
        if (mAudioControlListener != null) {
            mAudioControlListener.onRemoteAudioStopRequest();
        }
    }

    /**
     * Reply to setStreamForAudioZone (subcmd 0) or getStreamForAudioZone (subcmd 1). Any other
     * subcmd, or a missing zone listener, is dropped without a report. A failed reply reaches the
     * listener as the SDK parameter-error code and message whatever the pod's result was, while
     * the monitor data keeps the raw result.
     */
    private void notifyStreamAudioZoneRelationship(int result, int audioZone, String uid, int subcmd) {
        ViewServiceImpl viewService = getService(ViewServiceImpl.class);
        MultiMediaStreamService.AudioZoneListener audioZoneListener =
                viewService == null ? null : viewService.getAudioZoneListener();
        if (audioZoneListener == null) {
            return;
        }
        String streamId = findStreamId(uid);
        boolean success = result == 0;
        Map<String, Object> dataMap = new HashMap<>(4);
        dataMap.put("result", result);
        dataMap.put("audioZone", audioZone);
        dataMap.put("streamId", streamId);
        if (subcmd == 0) {
            // 音频区域与流的关系设置
            if (success) {
                audioZoneListener.onSetResult(audioZone, 0,
                        streamId, "success.");
                // After a successful assignment the user's frames must pass the mute check again,
                // so the user ID leaves the muted set.
                mMutedAudioStreamUids.remove(uid);
            } else {
                audioZoneListener.onSetResult(audioZone,
                        ErrorCode.ERROR_SDK_PARAMETER_ERROR.first, streamId,
                        ErrorCode.ERROR_SDK_PARAMETER_ERROR.second);
            }
            SDKContext.getMonitorService().reportCategory("onAudioZoneSetResult", dataMap);
        } else if (subcmd == 1) {
            // 音频区域与流的关系查询
            if (success) {
                audioZoneListener.onGetResult(audioZone, 0,
                        streamId, "success.");
            } else {
                audioZoneListener.onGetResult(audioZone,
                        ErrorCode.ERROR_SDK_PARAMETER_ERROR.first, streamId,
                        ErrorCode.ERROR_SDK_PARAMETER_ERROR.second);
            }
            SDKContext.getMonitorService().reportCategory("onAudioZoneGetResult", dataMap);
        }
    }

    /**
     * Treats the flag as "local" with multi-stream playback off. When true, the observer is
     * registered and frames go to mAudioFrameListener; when false, null is registered instead.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void enableExternalAudioPlayback(boolean enable) {
        enableExternalAudioPlayback(enable, false);
    }

    /**
     * Asynchronous: 0 means the request was sent, and the answer comes back as a focus-app result
     * through pod status. Returns -1 without a data channel or for a negative zone.
     */
    @Override
    public int getAudioFocusApp(int audioZone) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null || audioZone < 0) {
            return -1;
        }

        dataChannel.sendMsgBusinessAudioZone(audioZone);
        SDKContext.getMonitorService().reportCategory("event_getAudioFocusApp",
                Collections.singletonMap("audioZone", audioZone));
        return 0;
    }

    /**
     * Sends an audio injection query; its second argument is 1, where setAudioInjectionState sends
     * 0. The reply reaches handleAudioInjection and, for action 1, onGetAudioInjectionState.
     * Returns -1 without a data channel.
     */
    @Override
    public int getAudioInjectionState() {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }

        dataChannel.sendMsgBusinessStreamInjection(getPodUid(),
                1, DC_TYPE_AUDIO, false);
        SDKContext.getMonitorService().reportOnlyEvent("event_getAudioInjectionState");
        AcLog.v(TAG,  "getAudioInjectionState");

        return 0;
    }

    /**
     * Returns -1 when no engine is available; the monitor receives the same value.
     */
    @Override
    public int getAudioPlaybackDevice() {
        int device = -1;
        ICoreEngine coreEngine = getICoreEngine();
        if (coreEngine != null) {
            device = coreEngine.getAudioPlaybackDevice();
        }
        SDKContext.getMonitorService().reportCategory("event_getAudioPlaybackDevice",
                Collections.singletonMap("return_value", device));
        return device;
    }

    /**
     * Returns the channel's send code, or -1 without a data channel. The profile itself arrives
     * later through handleAudioInfo.
     */
    @Override
    public int getAudioProfile() {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }
        int code = dataChannel.sendAudioInfoCmd(getPodUid(), 0);
        SDKContext.getMonitorService().reportCategory("event_getAudioProfile",
                Collections.singletonMap("return_value", code));
        return code;
    }

    /**
     * Returns 0 without an engine, which looks the same as a real volume of 0.
     */
    @Override
    public int getLocalAudioCaptureVolume() {
        int volume = 0;
        ICoreEngine coreEngine = getICoreEngine();
        if (coreEngine != null) {
            volume = coreEngine.getLocalAudioCaptureVolume();
        }
        SDKContext.getMonitorService().reportCategory("event_getLocalAudioCaptureVolume",
                Collections.singletonMap("return_value", volume));
        return volume;
    }

    /**
     * Returns 0 without an engine, the same as a real volume of 0.
     */
    @Override
    public int getLocalAudioPlaybackVolume() {
        int volume = 0;
        ICoreEngine coreEngine = getICoreEngine();
        if (coreEngine != null) {
            volume = coreEngine.getLocalAudioPlaybackVolume();
        }
        SDKContext.getMonitorService().reportCategory("event_getLocalAudioPlaybackVolume",
                Collections.singletonMap("return_value", volume));
        return volume;
    }

    /**
     * Reads the playback volume of the pod user's stream; returns 0 without an engine.
     */
    @Override
    public int getRemoteAudioPlaybackVolume() {
        int volume = 0;
        ICoreEngine coreEngine = getICoreEngine();
        if (coreEngine != null) {
            volume = coreEngine.getRemoteAudioPlaybackVolume(getPodUid());
        }
        SDKContext.getMonitorService().reportCategory("event_getRemoteAudioPlaybackVolume",
                Collections.singletonMap("volume", volume));
        return volume;
    }

    /**
     * Query counterpart of setStreamForAudioZone: sends {"audioZone": n, "subcmd": 1} wrapped by
     * DataPacket.convertJson with packet type 41 to the pod user. The answer returns through
     * handleStreamAudioZoneRelationship as onGetResult. Returns -1 without an engine or for a
     * negative zone, and 0 once sent.
     */
    public int getStreamForAudioZone(int audiozone) {
        ICoreEngine coreEngine = getICoreEngine();
        if (coreEngine == null || audiozone < 0) {
            return -1;
        }
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("audioZone", audiozone);
            jsonData.put("subcmd", 1);
        } catch (JSONException e) {
            //ignore
        }
        byte[] bytes = DataPacket.convertJson(41, jsonData);
        // sendMessage takes a String, so the packet bytes are decoded as UTF-8 before sending.
        coreEngine.sendMessage(getPodUid(), new String(bytes, java.nio.charset.StandardCharsets.UTF_8), 0);
        SDKContext.getMonitorService().reportCategory("event_getStreamForAudioZone",
                Collections.singletonMap("audioZone", audiozone));
        return 0;
    }

    /**
     * Reply to getAudioProfile. Unlike handleAudioProfile it is neither one-shot nor limited to
     * the main stream. A missing "audioChannelsPerZone" is logged and no callback is made.
     */
    public void handleAudioInfo(String streamId, JSONObject json) {
        try {
            int channelsPerZone = json.getInt("audioChannelsPerZone");
            AudioProfileListener audioProfileListener = mAudioProfileListener;
            if (audioProfileListener != null) {
                RemoteAudioProfile info = new RemoteAudioProfile();
                info.audioChannelsPerZone = channelsPerZone;
                audioProfileListener.onGetAudioProfileResult(info);
                SDKContext.getMonitorService().reportCategory("onGetAudioProfileResult",
                        Collections.singletonMap("data", json));
            }
        } catch (JSONException e) {
            AcLog.w(TAG, "handleAudioInfo: " + android.util.Log.getStackTraceString(e));
            // ignore
        }
    }

    /**
     * Handles a reply to an injection request. A missing "data" object or "code" throws and the
     * reply is only logged. The other fields fall back to opt defaults (0, "", false). Type 1 with
     * action 0 is a state change; type 1 with action 1 answers getAudioInjectionState; other
     * combinations are ignored. The monitor is reported to whether or not a listener is set.
     */
    public void handleAudioInjection(String streamId, JSONObject json) {
        try {
            JSONObject data = json.getJSONObject("data");
            int subCmd = data.optInt("action");
            String uid = data.optString("callUserId");
            int type = data.optInt("type");
            boolean enable = data.optBoolean("enable");
            int code = data.getInt("code");
            String msg = data.optString("msg");
            AudioService.AudioInjectionListener listener = mAudioInjectionListener;
            if (type == 1 && subCmd == 0) {
                if (listener != null) {
                    listener.onAudioInjectionStateChanged(uid, enable, code, msg);
                }
                SDKContext.getMonitorService().reportCategory(
                        "event_onAudioInjectionStateChanged", MapUtil.createMap(
                                Pair.create("callerUid", uid),
                                Pair.create("enable", enable),
                                Pair.create("code", code),
                                Pair.create("msg", msg)
                        ));
            } else if (type == 1 && subCmd == 1) {
                if (listener != null) {
                    listener.onGetAudioInjectionState(enable, code, msg);
                }
                SDKContext.getMonitorService().reportCategory(
                        "event_onGetAudioInjectionState", MapUtil.createMap(
                                Pair.create("enable", enable),
                                Pair.create("code", code),
                                Pair.create("msg", msg)
                        ));
            }
        } catch (JSONException e) {
            AcLog.e(TAG, "handleAudioInjection: " + android.util.Log.getStackTraceString(e));
        }
    }

    /**
     * Offers the same JSON status to the focus-app, zone and profile handlers in that order. Each
     * checks its own keys and catches its own JSON errors, so one message can trigger several
     * callbacks, and a failure in one handler does not stop the others.
     */
    public void handlePodStatus(String streamId, JSONObject json) {
        AcLog.d(TAG, "handlePodStatus: uid=" + streamId + ", json=" + json);
        handleAudioFocusApp(streamId, json);
        handleAudioZone(streamId, json);
        handleAudioProfile(streamId, json);
    }

    /**
     * "uid" is optional and becomes "" when absent. The other three fields are required; a missing
     * one is logged and no listener is called.
     */
    public void handleStreamAudioZoneRelationship(String streamId, JSONObject json) {
        try {
            int result = json.getInt("result");
            int audioZone = json.getInt("audioZone");
            String uid = json.optString("uid");
            int subcmd = json.getInt("subcmd");
            notifyStreamAudioZoneRelationship(result, audioZone, uid, subcmd);
        } catch (JSONException e) {
            AcLog.w(TAG, "handleStreamAudioZoneRelationship: " + android.util.Log.getStackTraceString(e));
            // ignore
        }
    }

    /**
     * subcmd 1 requests capture start and 2 requests stop. Any exception, including a missing
     * "subcmd", is logged and swallowed.
     */
    public void handleSwitchMic(JSONObject json) {
        try {
            int sub = json.getInt("subcmd");
            if (sub == COMMAND_START) {
                notifyRemoteAudioStartRequest();
            } else if (sub == COMMAND_STOP) {
                notifyRemoteAudioStopRequest();
            }
        } catch (Exception e) {
            AcLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Wires every incoming path of this service: data-bus events for device, volume, publish state
     * and local audio state, plus data-channel messages for microphone control and protobuf pod
     * status. getDataChannel must return a channel here, because it is dereferenced without a
     * check.
     */
    @Override
    public void init(CloudContext context) {
        super.init(context);
        DataBus.SubscriberHelper subscriberHelper = requireSubscriber();
        subscriberHelper.subscribe("localAudioPlaybackDeviceChanged",
                (AudioPlaybackDeviceChangedEvent event) -> {
                    AudioService.AudioControlListener listener = mAudioControlListener;
                    if (listener != null) {
                        listener.onAudioPlaybackDeviceChanged(event.device);
                    }
                    SDKContext.getMonitorService().reportCategory(
                            "event_onAudioPlaybackDeviceChanged",
                            Collections.singletonMap("device", event.device));
                });
        subscriberHelper.subscribe("remoteAudioPlaybackVolumeChanged",
                (AudioPlaybackVolumeChangedEvent event) -> {
                    // Only the main stream's volume matters. The cached value updates on every
                    // change, even with no listener, but the monitor report happens only when a
                    // listener exists and checkReportStateInTime returns false for the 10-second
                    // interval.
                    if (!isMainStream(event.uid)) {
                        return;
                    }
                    boolean volumeChanged = mLastRemoteAudioPlaybackVolume !=
                            event.volume;
                    if (volumeChanged) {
                        mLastRemoteAudioPlaybackVolume = event.volume;
                        AudioService.AudioControlListener listener = mAudioControlListener;
                        if (listener != null) {
                            listener.onRemoteAudioPlaybackVolumeChanged(event.volume);
                            MonitorService monitorService = SDKContext.getMonitorService();
                            if (!monitorService.checkReportStateInTime("event_onRemoteAudioPlaybackVolumeUpdated",
                                    VOLUME_REPORT_INTERVAL_SECONDS)) {
                                monitorService.reportCategory("event_onRemoteAudioPlaybackVolumeUpdated",
                                        Collections.singletonMap("volume", event.volume));
                            }
                        }
                    }
                });
        subscriberHelper.subscribe("userUnPublishStream", (UserUnPublishStreamEvent event) -> {
            AcLog.v(TAG, "userUnPublishStream: " + event);
            // Only audio unpublishes mark a user as muted; video events leave the set unchanged.
            if (event.type == StreamType.AUDIO) {
                mMutedAudioStreamUids.add(event.uid);
            }
        });
        subscriberHelper.subscribe("userPublishStream", (UserPublishStreamEvent event) -> {
            AcLog.v(TAG, "userPublishStream: " + event);
            if (event.type == StreamType.AUDIO) {
                mMutedAudioStreamUids.remove(event.uid);
            }
        });
        subscriberHelper.subscribe("localAudioStream", (LocalAudioStreamEvent event) -> {
            AcLog.v(TAG, "LocalAudioStreamEvent: " + event);
            AudioService.AudioControlListener listener = mAudioControlListener;
            if (listener != null) {
                listener.onLocalAudioStateChanged(event.mLocalAudioStreamState,
                        event.mLocalAudioStreamError);
            }
        });
        // When the main stream publishes screen audio, the engine subscribes to it at once; screen
        // video and other users' streams are ignored.
        subscriberHelper.subscribe("userPublishScreen", (UserPublishScreenEvent event) -> {
            if (!isMainStream(event.uid)) {
                return;
            }
            if (event.type == StreamType.AUDIO) {
                ICoreEngine coreEngine = getICoreEngine();
                if (coreEngine != null) {
                    coreEngine.subscribeScreen(event.uid, StreamType.AUDIO);
                }
            }
        });
        DataChannel dataChannel = getDataChannel();
        // Microphone device-control messages lead to the same start and stop requests as
        // handleSwitchMic; other device types are ignored.
        dataChannel.subscribe(DCCons.ID_MsgDeviceControl,
                (CgProtocolMsgCommon.DeviceControl message, String uid) -> {
            if (message.getType() ==
                    CgProtocolMsgCommon.DeviceType.DeviceMicrophone) {
                if (message.getEnable()) {
                    notifyRemoteAudioStartRequest();
                } else {
                    notifyRemoteAudioStopRequest();
                }
            }
        });

        // Protobuf pod status, used only for the main stream. A positive audio result is sent as a
        // focus-app result; zero or negative is sent as a change, with no deduplication. Zone
        // entries are passed to handleAudioZonePb.
        dataChannel.subscribe(DCCons.ID_MsgBusinessPodStatus,
                (CgProtocolMsgBusiness.BusinessPodStatus message, String uid) -> {
                    if (isMainStream(uid)) {
                        if (message.getAudioList() != null && !message.getAudioList().isEmpty()) {
                            for (CgProtocolMsgBusiness.BusinessPodStatus.Audio audio : message.getAudioList()) {
                                if (audio.getResult() > 0) {
                                    notifyAudioFocusAppResult(
                                            audio.getAudioZone(),
                                            audio.getResult(),
                                            audio.getUid(),
                                            audio.getAudioFocusedApp()
                                    );
                                } else {
                                    notifyAudioFocusAppChanged(
                                            audio.getAudioZone(),
                                            audio.getUid(),
                                            audio.getAudioFocusedApp(),
                                            audio.getEventType()
                                    );
                                }
                            }
                        }
                    }
                    if (isMainStream(uid)) {
                        if (message.getAudioZoneList() != null && !message.getAudioZoneList().isEmpty()) {
                            handleAudioZonePb(uid, message.getAudioZoneList());
                        }
                    }
                });

        // Sessions start with no jitter-buffer delay recorded and with single-stream frame
        // routing.
        mJitterBufferDelay = 0;

        mMultiStreamExternalAudioPlayback = false;
    }

    /**
     * False when no engine is available; otherwise the engine's local-audio flag.
     */
    @Override
    public boolean isSendingAudioStream() {
        ICoreEngine coreEngine = getICoreEngine();
        return coreEngine != null && coreEngine.isEnableLocalAudio();
    }

    /**
     * Returns -1 without an engine; the event is reported before the engine check either way.
     */
    @Override
    public int publishLocalAudio() {
        SDKContext.getMonitorService().reportOnlyEvent("event_publishLocalAudio");
        ICoreEngine coreEngine = getICoreEngine();
        return coreEngine == null ? -1 :
                coreEngine.publishStream(StreamType.AUDIO);
    }

    /**
     * Forwards the frame for the given stream index, or returns -1 without an engine.
     */
    @Override
    public int pushExternalAudioFrame(@StreamIndex int streamIndex, VeAudioFrame frame) {
        ICoreEngine coreEngine = getICoreEngine();
        return coreEngine == null ? -1 :
                coreEngine.pushExternalAudioFrame(streamIndex, frame);
    }

    /**
     * Restores the defaults set by init and drops all listeners and caches, so the next session
     * re-delivers the audio profile, focus changes and zone mappings. mEnableSendAudioStream is
     * kept.
     */
    @Override
    public void release() {
        super.release();
        mAudioInjectionListener = null;
        mAudioControlListener = null;
        mLastRemoteAudioPlaybackVolume = -1;
        mMutedAudioStreamUids.clear();
        mJitterBufferDelay = 0;
        mMultiStreamExternalAudioPlayback = false;
        mAudioFrameListener = null;
        mAudioFocusAppListener = null;
        mAudioProfileListener = null;
        mHasCallbackAudioProfile = false;
        mLastAudioFocusApp.clear();
        mLastAudioZone.clear();
    }

    /**
     * The value of state is sent with the second argument 0. 0 only means the request was sent;
     * the outcome arrives as onAudioInjectionStateChanged. Returns -1 without a data channel.
     */
    @Override
    public int setAudioInjectionState(boolean state) {
        DataChannel dataChannel = getDataChannel();
        if (dataChannel == null) {
            return -1;
        }

        dataChannel.sendMsgBusinessStreamInjection(getPodUid(),
                0, DC_TYPE_AUDIO, state);
        SDKContext.getMonitorService().reportCategory("event_setAudioInjectionState",
                Collections.singletonMap("state", state));
        AcLog.d(TAG, "setAudioInjectionState: state:" + state);

        return 0;
    }

    /**
     * Without an engine the call does nothing, and nothing is reported.
     */
    @Override
    public void setAudioPlaybackDevice(int device) {
        ICoreEngine coreEngine = getICoreEngine();
        if (coreEngine != null) {
            coreEngine.setAudioPlaybackDevice(device);
            SDKContext.getMonitorService().reportCategory("event_setAudioPlaybackDevice",
                    Collections.singletonMap("device", device));
        }
    }

    /**
     * Reports the request before checking for an engine, then returns -1 if none is available.
     */
    @Override
    public int setAudioSourceType(@StreamIndex int streamIndex, @AudioSourceType int type) {
        Map<String, Object> dataMap = new HashMap<>(2);
        dataMap.put("index", streamIndex);
        dataMap.put("type", type);
        SDKContext.getMonitorService().reportCategory("event_setAudioSourceType", dataMap);
        ICoreEngine coreEngine = getICoreEngine();
        return coreEngine == null ? -1 :
                coreEngine.setAudioSourceType(streamIndex, type);
    }

    /**
     * Builds runtime parameters through the stream profile manager and applies them only when it
     * returns a non-null object. Without an engine nothing is reported or applied.
     */
    @Override
    public void setAvSyncParam(String syncPolicy, String syncSpeed) {
        ICoreEngine coreEngine = getICoreEngine();
        if (coreEngine != null) {
            Map<String, Object> dataMap = new HashMap<>(2);
            dataMap.put("syncPolicy", syncPolicy);
            dataMap.put("syncSpeed", syncSpeed);
            SDKContext.getMonitorService().reportCategory("event_setAvSyncParam", dataMap);
            StreamProfileManagerImpl profileManager =
                    getService(StreamProfileManagerImpl.class);
            JSONObject jsonObject =
                    profileManager.composeAvSyncParam(3, syncPolicy, syncSpeed);
            if (jsonObject != null) {
                coreEngine.setRuntimeParameters(jsonObject);
            }
        }
    }

    @Override
    public void setEnableSendAudioStream(boolean enabled) {
        mEnableSendAudioStream = enabled;
        // Disabling while sending stops the stream at once; enabling does not start it.
        if (!enabled && isSendingAudioStream()) {
            stopSendAudioStream();
        }
        SDKContext.getMonitorService().reportCategory("event_setEnableSendAudioStream",
                Collections.singletonMap("enable", enabled));
    }

    /**
     * Maps a single target delay to a min/max pair with the "fast" policy. Examples: 20 gives (30,
     * 800); 100 gives max(120, 800), so (100, 800); 1000 gives (1000, 1200); 701 gives 841.2,
     * truncated to (701, 841).
     */
    @Override
    public int setJitterBufferDelay(int delay) {
        if (delay <= CHORUS_TARGET_DELAY_MIN) {
            delay = CHORUS_TARGET_DELAY_MIN;
            return setJitterBufferDelay(delay, CHORUS_TARGET_DELAY_MAX, "fast");
        }
        return setJitterBufferDelay(delay,
                (int) Math.max(delay * 1.2f, CHORUS_TARGET_DELAY_MAX),
                "fast");
    }

    /**
     * No range check is made here; the engine's code is returned, or -1 without an engine.
     */
    @Override
    public int setLocalAudioCaptureVolume(int volume) {
        int result = -1;
        ICoreEngine coreEngine = getICoreEngine();
        if (coreEngine != null) {
            result = coreEngine.setLocalAudioCaptureVolume(volume);
        }
        SDKContext.getMonitorService().reportCategory("event_setLocalAudioCaptureVolume",
                MapUtil.createMap(
                        Pair.create("volume", volume),
                        Pair.create("return_value", result)
                ));
        return result;
    }

    /**
     * Only volumes from 0 to 100 reach the engine; any other value, or a missing engine, returns
     * -1 and is still reported.
     */
    @Override
    public int setLocalAudioPlaybackVolume(int volume) {
        int result = -1;
        ICoreEngine coreEngine = getICoreEngine();
        if (coreEngine != null) {
            if (volume >= 0 && volume <= 100) {
                result = coreEngine.setLocalAudioPlaybackVolume(volume);
            }
        }
        SDKContext.getMonitorService().reportCategory("event_setLocalAudioPlaybackVolume",
                MapUtil.createMap(
                        Pair.create("volume", volume),
                        Pair.create("return_value", result)
                ));
        return result;
    }

    /**
     * Sets the multi-stream routing flag to enable, then registers the observer with a first
     * argument of true when local is set, or null otherwise. With both flags true, frames reach
     * the view service's multi-stream listener by stream ID.
     */
    public void setMultiAudioPlaybackStatus(boolean local, boolean enable) {
        mMultiStreamExternalAudioPlayback = enable;
        ICoreEngine coreEngine = getICoreEngine();
        if (coreEngine != null) {
            coreEngine.registerAudioFrameObserver(true,
                    local ? mAudioFrameObserver : null);
        }
        SDKContext.getMonitorService().reportCategory("event_setMultiAudioPlaybackStatus",
                Collections.singletonMap("enable", local));
    }

    @Override
    public void setRemoteAudioPlaybackVolume(int volume) {
        ICoreEngine coreEngine = getICoreEngine();
        if (coreEngine != null) {
            // Applies to the pod user's stream, with no range check; without an engine nothing
            // happens.
            coreEngine.setRemoteAudioPlaybackVolume(getPodUid(), volume);
            SDKContext.getMonitorService().reportCategory("event_setRemoteAudioPlaybackVolume",
                    Collections.singletonMap("volume", volume));
        }
    }

    /**
     * Asks the pod to bind a user's stream to an audio zone by sending {"audioZone", "uid",
     * "subcmd": 0} as packet type 41. Returns -1 without an engine or for a negative zone, -2 for
     * an empty user ID, and 0 once sent. The result comes back as onSetResult.
     */
    public int setStreamForAudioZone(int audiozone, String uid) {
        ICoreEngine coreEngine = getICoreEngine();
        if (coreEngine == null || audiozone < 0) {
            return -1;
        }
        if (TextUtils.isEmpty(uid)) {
            return -2;
        }
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("audioZone", audiozone);
            jsonData.put("uid", uid);
            jsonData.put("subcmd", 0);
        } catch (JSONException e) {
            //ignore
        }
        byte[] bytes = DataPacket.convertJson(41, jsonData);
        coreEngine.sendMessage(getPodUid(), new String(bytes, java.nio.charset.StandardCharsets.UTF_8), 0);
        SDKContext.getMonitorService().reportCategory("event_setStreamForAudioZone",
                MapUtil.createMap(
                        Pair.create("audioZone", audiozone),
                        Pair.create("uid", uid)
                ));
        return 0;
    }

    /**
     * The record-audio permission is only reported, not enforced. The engine is asked to enable
     * local audio only when it exists and sending is allowed; otherwise the result is -1.
     */
    @Override
    public int startSendAudioStream() {
        ICoreEngine coreEngine = getICoreEngine();
        boolean permission = SDKContext.hasPermission(SDKContext.getContext(), Manifest.permission.RECORD_AUDIO);
        int result = coreEngine != null && mEnableSendAudioStream ? coreEngine.enableLocalAudio(true) :
                -1;
        Map<String, Object> dataMap = new HashMap<>(4);
        dataMap.put("return_value", result);
        dataMap.put("permission", permission);
        dataMap.put("enable", mEnableSendAudioStream);
        SDKContext.getMonitorService().reportCategory("event_startAudioStream", dataMap);
        return result;
    }

    /**
     * Disables local audio in the engine, or returns -1 without one.
     */
    @Override
    public int stopSendAudioStream() {
        ICoreEngine coreEngine = getICoreEngine();
        int code = coreEngine != null ? coreEngine.enableLocalAudio(false) :
                -1;
        SDKContext.getMonitorService().reportCategory("event_stopAudioStream",
                Collections.singletonMap("return_value", code));
        return code;
    }

    /**
     * Returns -1 without an engine; the event is reported first either way.
     */
    @Override
    public int unpublishLocalAudio() {
        SDKContext.getMonitorService().reportOnlyEvent("event_unpublishLocalAudio");
        ICoreEngine coreEngine = getICoreEngine();
        return coreEngine == null ? -1 :
                coreEngine.unpublishStream(StreamType.AUDIO);
    }

    /**
     * Sets the multi-stream routing flag to enable and registers the observer with a first
     * argument of false when local is set, or null to remove it.
     */
    public void enableExternalAudioPlayback(boolean local, boolean enable) {
        mMultiStreamExternalAudioPlayback = enable;
        ICoreEngine coreEngine = getICoreEngine();
        if (coreEngine != null) {
            coreEngine.registerAudioFrameObserver(false,
                    local ? mAudioFrameObserver : null);
        }
        SDKContext.getMonitorService().reportCategory("event_enableExternalAudioPlayback",
                Collections.singletonMap("enable", local));
    }

    @Override
    public int setJitterBufferDelay(int minDelay, int maxDelay, String policy) {
        // Builds a JitterBuffer from the three values and delegates, so both overloads share the
        // engine path and the monitor report.
        JitterBuffer buffer = new JitterBuffer.Builder()
                .minDelay(minDelay).maxDelay(maxDelay)
                .delayModeSwitchingPolicy(policy).build();
        return setJitterBufferDelay(buffer);
    }

    /**
     * Returns -1 without an engine. It returns -2 when the profile manager builds no parameters,
     * although mJitterBufferDelay has already been updated by then. It returns 0 when the
     * parameters were applied.
     */
    @Override
    public int setJitterBufferDelay(JitterBuffer jitterBuffer) {
        ICoreEngine coreEngine = getICoreEngine();
        int result = -1;
        if (coreEngine != null) {
            mJitterBufferDelay = jitterBuffer.getTargetDelayMsMin();
            StreamProfileManagerImpl service =
                    getService(StreamProfileManagerImpl.class);
            JSONObject jsonObject = service.composeAudioJitterBuffer(3, jitterBuffer);
            if (jsonObject != null) {
                coreEngine.setRuntimeParameters(jsonObject);
                result = 0;
            } else {
                result = -2;
            }
            Map<String, Object> dataMap = new HashMap<>(8);
            dataMap.put("min", jitterBuffer.getTargetDelayMsMin());
            dataMap.put("max", jitterBuffer.getTargetDelayMsMax());
            dataMap.put("policy", jitterBuffer.getDelayModeSwitchingPolicy());
            dataMap.put("reset", jitterBuffer.getResetJitterBuffer());
            JitterBuffer.FlexibleFrameOutput flexibleFrameOut =
                    jitterBuffer.getFlexibleFrameOutput();
            // The frame-output ratios are reported only when a flexible output was configured on
            // the buffer.
            if (flexibleFrameOut != null) {
                dataMap.put("accRatioMax", flexibleFrameOut.frameOutAccRatioMax);
                dataMap.put("decRatioMin", flexibleFrameOut.frameOutDecRatioMin);
            }
            SDKContext.getMonitorService().reportCategory("event_setJitterBufferDelay",
                    dataMap);
        }
        return result;
    }

    /**
     * Returns 0 until a jitter buffer is applied with an engine present, and again after release.
     */
    @Override
    public int getJitterBufferDelay() {
        return mJitterBufferDelay;
    }

    @Override
    public boolean isEnableSendAudioStream() {
        return mEnableSendAudioStream;
    }

    @Override
    public void setAudioControlListener(AudioService.AudioControlListener listener) {
        mAudioControlListener = listener;
    }

    @Override
    public void setAudioFocusAppListener(AudioService.AudioFocusAppListener listener) {
        mAudioFocusAppListener = listener;
    }

    /**
     * Frames reach this listener only while the observer is registered and multi-stream routing is
     * off.
     */
    @Override
    public void setAudioFrameListener(AudioService.AudioFrameListener listener) {
        mAudioFrameListener = listener;
    }

    @Override
    public void setAudioInjectionListener(AudioService.AudioInjectionListener listener) {
        mAudioInjectionListener = listener;
    }

    /**
     * A profile that arrives before this listener is set is not delivered later; the one-shot flag
     * stays clear until a listener exists.
     */
    @Override
    public void setAudioProfileListener(AudioService.AudioProfileListener mAudioProfileListener) {
        this.mAudioProfileListener = mAudioProfileListener;
    }

}

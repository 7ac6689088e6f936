/*
 * Stand-in for the cloud phone at the far end of a session, which can't be reached: the pod side
 * of the RTC stand-in's rooms. It names the pod that CloudServer started into each room, decodes
 * what the SDK's data channel sends (cg.protocol messages framed by Protocol, or JSON packets
 * {"command", "event_data"}), keeps the phone's state in the pod and answers in the form it was
 * asked, from that state and what was sent.
 */
package server;

import cg.protocol.CgProtocolMsg;
import cg.protocol.CgProtocolMsgAv;
import cg.protocol.CgProtocolMsgBusiness;
import cg.protocol.CgProtocolMsgIme;
import cg.protocol.CgProtocolMsgIo;

import com.google.protobuf.MessageLite;
import com.ss.bytertc.engine.PodSide;
import com.volcengine.cloudcore.common.pb.NumberBytes;
import com.volcengine.cloudcore.common.pb.Protocol;
import com.volcengine.cloudcore.common.utils.Pair;
import com.volcengine.cloudcore.engine.coreengine.datachannel.DCCons;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pods' side of every room; {@link #install} puts it in place. Every pod answers in the form
 * (protobuf or JSON) of the last message it received. The state lives in {@link CloudServer.Pod};
 * the methods here that start from the pod (clipboard, rotation, app switch, channel message)
 * reach the SDK in the room the pod last heard from.
 */
public class CloudPodSide extends PodSide {
    private static final int BUSINESS = CgProtocolMsg.MsgType.MsgBusiness_VALUE;
    private static final long MAGIC = 1839723772624569607L;
    private final CloudServer cloud;
    private final Map<String, Link> links = new ConcurrentHashMap<>();

    /** Where and how a pod answers: its room and whether the SDK speaks protobuf to it. */
    private static final class Link {
        final Room room;
        final boolean pb;

        Link(Room room, boolean pb) {
            this.room = room;
            this.pb = pb;
        }
    }

    private CloudPodSide(CloudServer cloud) {
        this.cloud = cloud;
    }

    /** Makes the pods that cloud started the pod side of every RTC room. */
    public static CloudPodSide install(CloudServer cloud) {
        CloudPodSide side = new CloudPodSide(cloud);
        PodSide.install(side);
        return side;
    }

    @Override
    public Pod pod(String roomId) {
        CloudServer.Pod pod = cloud.podInRoom(roomId);
        return pod == null ? null : new Pod(pod.podUserId, pod.width, pod.height);
    }

    @Override
    public void onUserMessage(Room room, String fromUid, String toUid, String message) {
        CloudServer.Pod pod = cloud.podInRoom(room.roomId());
        if (pod != null && pod.podUserId.equals(toUid)) {
            onJson(pod, room, message);
        }
    }

    @Override
    public void onRoomMessage(Room room, String fromUid, String message) {
        CloudServer.Pod pod = cloud.podInRoom(room.roomId());
        if (pod != null) {
            onJson(pod, room, message);
        }
    }

    @Override
    public void onUserBinaryMessage(Room room, String fromUid, String toUid, byte[] message) {
        CloudServer.Pod pod = cloud.podInRoom(room.roomId());
        int[] end = Protocol.CG_HEADER_PROTOCOL_LEN;
        if (pod == null || !pod.podUserId.equals(toUid) || message.length < end[5]
                || NumberBytes.bytes2LongBigEndian(Arrays.copyOfRange(message, 0, end[0])) != MAGIC) {
            return;
        }
        links.put(pod.podId, new Link(room, true));
        int type = NumberBytes.bytes2ShortBigEndian(Arrays.copyOfRange(message, end[2], end[3]));
        int sub = NumberBytes.bytes2ShortBigEndian(Arrays.copyOfRange(message, end[3], end[4]));
        byte[] payload = Arrays.copyOfRange(message, end[5], message.length);
        try {
            pod.received.add("pb " + type + "/" + sub + " " + onPb(pod, type, sub, payload));
        } catch (Exception e) {
            pod.received.add("pb " + type + "/" + sub + " undecodable: " + e);
        }
    }

    @Override
    public void onUserMedia(Room room, String uid, String media) {
        CloudServer.Pod pod = cloud.podInRoom(room.roomId());
        if (pod != null) {
            pod.clientMedia.add(media);
        }
    }

    @Override
    public void onJoin(Room room, String uid) {
        setInRoom(room, true);
    }

    @Override
    public void onLeave(Room room, String uid) {
        links.values().removeIf(link -> link.room == room);
        setInRoom(room, false);
    }

    @Override
    public void onDestroy(Room room, String uid) {
        CloudServer.Pod pod = cloud.podInRoom(room.roomId());
        if (pod != null) {
            pod.engineDestroyed = true;
        }
    }

    private void setInRoom(Room room, boolean inRoom) {
        CloudServer.Pod pod = cloud.podInRoom(room.roomId());
        if (pod != null) {
            pod.inRoom = inRoom;
        }
    }

    // ---- started by the pod -------------------------------------------------------------------

    /** The pod's user copies text: its clipboard changes and the SDK is told. */
    public void setClipboard(CloudServer.Pod pod, String text) {
        pod.clipboard.clear();
        pod.clipboard.add(text);
        pod.clipboardMimeType = "text/plain";
        sendClipboard(pod);
    }

    /** The pod's screen turns to degrees (0, 90, 180 or 270). */
    public void rotate(CloudServer.Pod pod, int degrees) {
        pod.orientation = degrees;
        sendRotation(pod);
    }

    /** A message-channel user on the pod sends text to the SDK, wanting an ack. */
    public void sendMessage(CloudServer.Pod pod, String channel, String text) {
        JSONObject payload = json("mid", UUID.randomUUID().toString(), "text", text, "time", System.currentTimeMillis());
        sendChannel(pod, 0, channel, null, payload);
    }

    /** A message-channel user on the pod comes online (greeting the SDK) or goes offline. */
    public void setChannelOnline(CloudServer.Pod pod, String channel, boolean online) {
        pod.channels.remove(channel);
        if (online) {
            pod.channels.add(channel);
        }
        JSONObject state = json("state", online ? 1 : 2);
        sendChannel(pod, 5, channel, null, json("mid", UUID.randomUUID().toString(), "text", state.toString(), "time", 0));
    }

    /** A message-channel user on the pod sends bytes to the SDK (a protobuf packet), wanting an ack. */
    public void sendBinaryMessage(CloudServer.Pod pod, String channel, byte[] data) {
        sendPb(pod, DCCons.ID_MsgBusinessBinaryMsgChannel, CgProtocolMsgBusiness.BusinessMsgChannelBinary.newBuilder()
                .setType(8).setUserId(channel).setDestUserId(pod.clientUserId).setVersion(String.valueOf(20231024))
                .setPayload(CgProtocolMsgBusiness.BusinessMsgChannelBinary.MsgChannelMsg.newBuilder()
                        .setMid(UUID.randomUUID().toString()).setData(com.google.protobuf.ByteString.copyFrom(data))
                        .setTimeMs(System.currentTimeMillis())).build());
    }

    /** A text field on the pod gains focus: text input is allowed, the IME starts and shows. */
    public void focusInput(CloudServer.Pod pod, String hint) {
        String text = pod.inputText.toString();
        send(pod, 43, wrap(json("enable", true)), null, null);
        send(pod, 0, json("data", json("inputType", 1, "imeOptions", 6, "hintText", hint), "currentText", text), null, null);
        send(pod, 1, json("currentText", text, "selectionStart", text.length(), "selectionEnd", text.length()), null, null);
    }

    /** The focused text field loses focus: the IME hides and text input is no longer allowed. */
    public void blurInput(CloudServer.Pod pod) {
        send(pod, 2, json(), null, null);
        send(pod, 43, wrap(json("enable", false)), null, null);
    }

    /** An app on the pod asks for its location from provider, numUpdates times (0: until stopped). */
    public void requestLocation(CloudServer.Pod pod, String provider, int numUpdates) {
        send(pod, 9, json("provider", provider, "interval", 1000, "smallestDisplacement", 0, "numUpdates", numUpdates), null, null);
    }

    /** The pod's apps stop asking for its location. */
    public void stopLocation(CloudServer.Pod pod) {
        send(pod, 10, json(), null, null);
    }

    /** An app on the pod starts (or stops) recording: it asks the SDK for the phone's microphone. */
    public void requestMicrophone(CloudServer.Pod pod, boolean start) {
        send(pod, 12, json("subcmd", start ? 1 : 2), null, null);
    }

    /** An app on the pod opens camera id (0 front, 1 back) at most width x height, or closes it (id -1). */
    public void requestCamera(CloudServer.Pod pod, int id, int width, int height) {
        send(pod, 22, wrap(id < 0 ? json("subcmd", 0) : json("subcmd", 1, "args", json("id", id, "width", width, "height", height))), null, null);
    }

    /** An app on the pod vibrates the phone once for ms milliseconds. */
    public void vibrate(CloudServer.Pod pod, long ms, int amplitude) {
        send(pod, 6, json("type", 1, "data", json("timing", ms, "amplitude", amplitude)), null, null);
    }

    // ---- JSON ---------------------------------------------------------------------------------

    private void onJson(CloudServer.Pod pod, Room room, String message) {
        links.put(pod.podId, new Link(room, false));
        try {
            JSONObject packet = new JSONObject(message);
            int command = packet.has("command") ? packet.getInt("command") : packet.getInt("op_type");
            Object raw = packet.opt("event_data");
            if (raw instanceof String && ((String) raw).startsWith("{")) {
                raw = new JSONObject((String) raw);
            } else if (raw instanceof String && ((String) raw).startsWith("[")) {
                raw = new JSONArray((String) raw);
            }
            pod.received.add("json " + command + " " + raw);
            JSONObject data = raw instanceof JSONObject ? (JSONObject) raw : new JSONObject();
            onCommand(pod, command, data, raw);
        } catch (JSONException e) {
            pod.received.add("json undecodable: " + message);
        }
    }

    private void onCommand(CloudServer.Pod pod, int command, JSONObject data, Object raw) throws JSONException {
        switch (command) {
            case 0: // touches
                for (int i = 0; raw instanceof JSONArray && i < ((JSONArray) raw).length(); i++) {
                    JSONObject t = ((JSONArray) raw).getJSONObject(i);
                    touch(pod, t.optInt("action"), (float) t.optDouble("x"), (float) t.optDouble("y"), t.optInt("pointerId"));
                }
                break;
            case 1:
                key(pod, data.optInt("action"), data.optInt("keycode", data.optInt("keyCode")));
                break;
            case 3:
            case 45: // the whole text of the focused field (a 3 without one hides the IME or names its version)
                if (data.has("charSequence")) {
                    setInputText(pod, data.optString("charSequence"));
                }
                break;
            case 33: // edit-text cover: the focused field's text is replaced
                setInputText(pod, data.optString("content"));
                break;
            case 4: // the SDK asks for an orientation (it sends none: portrait), which the pod takes
                rotate(pod, data.optInt("reserved"));
                break;
            case 40: // the pod's keyboard on or off; the answer also allows or stops text input
                pod.keyboardEnabled = data.optBoolean("enable");
                send(pod, 40, wrap(json("enable", pod.keyboardEnabled)), null, null);
                break;
            case 36: // the phone shakes for the duration asked
                pod.shakes.add(data.optInt("duration"));
                send(pod, 37, wrap(json("result", 0, "msg", "success")), null, null);
                break;
            case 37: // the app holding audio focus in a zone: the pod's one zone (0) plays its foreground app
                int zone = data.optInt("audioZone");
                send(pod, 33, json("audio", new JSONArray().put(json("result", zone == 0 ? 0 : 1, "audioZone", zone,
                        "uid", pod.podUserId, "audioFocusedApp", zone == 0 ? pod.foregroundApp : ""))), null, null);
                break;
            case 55: // sensor switches (location is type 20)
                toggle(pod, pod.sensorsEnabled, 56, data);
                break;
            case 56: // stream injection switches (0 video, 1 audio)
                toggle(pod, pod.injections, 57, data);
                break;
            case 58: // audio info
                send(pod, 62, json("audioChannelsPerZone", pod.audioChannelsPerZone), null, null);
                break;
            case 6: // app manager: action 0 close, 1 launch, 2 restart
                launch(pod, data.optString("game_pkg"), data.optInt("action"));
                break;
            case 7:
                pod.closeReason = data.optInt("reason");
                break;
            case 11:
                startUp(pod, data.optLong("local_capabilities"));
                break;
            case 17:
                setClipboardFromSdk(pod, data.optString("mimeType"), data.optJSONArray("clipData"));
                break;
            case 20:
                clarity(pod, data.optInt("action"), data.optInt("clarity", pod.videoStreamProfileId));
                break;
            case 21:
                onChannel(pod, data.optInt("type"), data.optString("user_id"), data.optString("dest_user_id"),
                        data.optString("ack_id"), data.optJSONObject("message"));
                break;
            case 22:
                userStatus(pod, data.optInt("status"));
                break;
            case 53:
                userControl(pod, data.optInt("action"), data.optString("userId"), data.optBoolean("enable"));
                break;
            case 23: // keep-alive (idle) time: action 0 set, 1 get
                if (data.optInt("action") == 0) {
                    pod.idleTime = data.optLong("time");
                }
                send(pod, 58, wrap(json("action", data.optInt("action"), "result", 0, "current", pod.idleTime,
                        "callUserId", pod.clientUserId)), null, null);
                break;
            case 24:
                autoRecycle(pod, 1, data.optInt("mode", data.optInt("action")), data.optInt("time"));
                break;
            case 25:
                profile(pod, 0, data.optJSONArray("paths"));
                break;
            case 26:
                profile(pod, 1, null);
                break;
            case 28:
                bringToFront(pod, data.optString("packageName"));
                break;
            case 29:
                appList(pod);
                break;
            case 31:
                screenshot(pod, String.valueOf(data.optInt("sequence")));
                break;
            case 35:
                focusedWindow(pod);
                break;
            case 38:
                record(pod, "start".equals(data.optString("action")) ? 0 : 1);
                break;
            case 42:
                navBar(pod, data.optInt("action"), data.optInt("status", pod.navBarStatus));
                break;
            case 46: // full screen at the SDK's size (none given: the pod's screen)
                int w = data.optBoolean("enable") && data.optInt("width") > 0 ? data.optInt("width") : pod.width;
                int h = data.optBoolean("enable") && data.optInt("height") > 0 ? data.optInt("height") : pod.height;
                pod.fullScreen = w + "x" + h;
                send(pod, 44, wrap(json("callUserId", pod.clientUserId, "width", w, "height", h)), null, null);
                break;
            case 59: // window density: action 0 set, 1 reset, 2 get
                int from = pod.density;
                pod.density = data.optInt("action") == 0 ? data.optInt("density", from) : data.optInt("action") == 1 ? 320 : from;
                send(pod, 65, wrap(json("action", data.optInt("action"), "result", 0, "from", from, "current", pod.density,
                        "msg", "success", "callerUid", pod.clientUserId)), null, null);
                break;
            case 12:
            case 27: // the phone's location, or a mocked one that the pod then reports as its own
                pod.location = data.optDouble("latitude") + "," + data.optDouble("longitude");
                if (command == 27) {
                    send(pod, 28, wrap(json("latitude", data.optDouble("latitude"), "longitude", data.optDouble("longitude"))), null, null);
                }
                break;
            case 2: // sensor data: the latest values per sensor, and every reading's time
                pod.sensors.put(data.optString("type"), String.valueOf(data.opt("values")));
                pod.sensorTimes.add(data.optDouble("timestamp"));
                break;
            case 10: // gamepad state after a key or stick change
                pod.gamepad.add(data.optInt("key") + " " + data.optInt("action") + " " + data.optInt("left_x")
                        + "," + data.optInt("left_y") + " " + data.optInt("left_t") + " " + data.optInt("right_t"));
                break;
            case 39:
                fileChannel(pod, data.optInt("action"), data.optJSONObject("carries"));
                break;
            case 54: // keyboard type: action 1 sets, 2 asks
                if (data.optInt("action") == 1) {
                    pod.keyboardType = data.optInt("type");
                }
                send(pod, 54, wrap(json("action", data.optInt("action"), "callUserId", pod.clientUserId,
                        "type", pod.keyboardType, "code", 0)), null, null);
                break;
            default:
                break;
        }
    }

    // ---- protobuf -----------------------------------------------------------------------------

    private MessageLite onPb(CloudServer.Pod pod, int type, int sub, byte[] payload) throws Exception {
        if (type == CgProtocolMsg.MsgType.MsgInput_VALUE && sub == CgProtocolMsgIo.MsgInputType.MsgInputKeyARM_VALUE) {
            CgProtocolMsgIo.InputKeyARM in = CgProtocolMsgIo.InputKeyARM.parseFrom(payload);
            key(pod, in.getAction(), in.getKeyCode());
            return in;
        }
        if (type == CgProtocolMsg.MsgType.MsgInput_VALUE && sub == CgProtocolMsgIo.MsgInputType.MsgInputTouchARM_VALUE) {
            CgProtocolMsgIo.InputTouchARMArray in = CgProtocolMsgIo.InputTouchARMArray.parseFrom(payload);
            for (CgProtocolMsgIo.InputTouchARM t : in.getTouchesList()) {
                touch(pod, t.getAction(), t.getX(), t.getY(), t.getPointerId());
            }
            return in;
        }
        if (type == CgProtocolMsg.MsgType.MsgIME_VALUE && sub == CgProtocolMsgIme.MsgIMEType.MsgIMEData_VALUE) {
            CgProtocolMsgIme.IMEData in = CgProtocolMsgIme.IMEData.parseFrom(payload);
            // text comes with a selection, as a direct input, or alone; a version or visibility alone carries none
            if (in.hasSelectionStart() || in.hasDirectInput() || !in.hasVersion() && !in.hasVisibility()) {
                setInputText(pod, in.getCharSequence());
            }
            return in;
        }
        if (type == CgProtocolMsg.MsgType.MsgAVOutput_VALUE && sub == CgProtocolMsgAv.MsgAVOutputType.MsgAVOutputVideoFormatLevel_VALUE) {
            CgProtocolMsgAv.AVVideoFormatLevel in = CgProtocolMsgAv.AVVideoFormatLevel.parseFrom(payload);
            clarity(pod, 0, in.getLevel());
            return in;
        }
        if (type != BUSINESS) {
            return null;
        }
        switch (sub) {
            case CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessStartUp_VALUE: {
                CgProtocolMsgBusiness.BusinessStartUpClient in = CgProtocolMsgBusiness.BusinessStartUpClient.parseFrom(payload);
                startUp(pod, in.getLocalCapabilities());
                return in;
            }
            case CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessSessionClose_VALUE: {
                CgProtocolMsgBusiness.BusinessSessionCloseClient in = CgProtocolMsgBusiness.BusinessSessionCloseClient.parseFrom(payload);
                pod.closeReason = in.getReasonValue();
                return in;
            }
            case CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessOrientation_VALUE: {
                CgProtocolMsgBusiness.BusinessOrientationClient in = CgProtocolMsgBusiness.BusinessOrientationClient.parseFrom(payload);
                rotate(pod, in.getReserved());
                return in;
            }
            case CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessUserStatus_VALUE: {
                CgProtocolMsgBusiness.BusinessUserStatusClient in = CgProtocolMsgBusiness.BusinessUserStatusClient.parseFrom(payload);
                userStatus(pod, in.getReason());
                return in;
            }
            case CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessAutoRecycleTime_VALUE: {
                CgProtocolMsgBusiness.BusinessAutoRecycleTimeClient in = CgProtocolMsgBusiness.BusinessAutoRecycleTimeClient.parseFrom(payload);
                autoRecycle(pod, in.getType(), in.getActionValue(), in.getType() == 2 ? in.getDurationCountdown() : in.getDurationSeconds());
                return in;
            }
            case CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessKeepAliveTime_VALUE: {
                CgProtocolMsgBusiness.BusinessKeepAliveTimeClient in = CgProtocolMsgBusiness.BusinessKeepAliveTimeClient.parseFrom(payload);
                pod.idleTime = in.getDurationSeconds();
                return in;
            }
            case CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessUserProfile_VALUE: {
                CgProtocolMsgBusiness.BusinessUserProfileClient in = CgProtocolMsgBusiness.BusinessUserProfileClient.parseFrom(payload);
                profile(pod, in.getActionValue(), new JSONArray(in.getPathList()));
                return in;
            }
            case CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessBackgroundApp_VALUE: {
                CgProtocolMsgBusiness.BusinessBackgroundAppClient in = CgProtocolMsgBusiness.BusinessBackgroundAppClient.parseFrom(payload);
                if (in.getAction() == CgProtocolMsgBusiness.BackgroundAppAction.GetList) {
                    appList(pod);
                } else {
                    bringToFront(pod, in.getPackageName());
                }
                return in;
            }
            case CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessAppManager_VALUE: {
                CgProtocolMsgBusiness.BusinessAppManager in = CgProtocolMsgBusiness.BusinessAppManager.parseFrom(payload);
                launch(pod, in.getPackageName(), in.getActionValue());
                return in;
            }
            case CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessScreenshot_VALUE: {
                CgProtocolMsgBusiness.BusinessScreenshotClient in = CgProtocolMsgBusiness.BusinessScreenshotClient.parseFrom(payload);
                screenshot(pod, in.getSequence());
                return in;
            }
            case CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessScreenRecord_VALUE: {
                CgProtocolMsgBusiness.BusinessScreenRecordClient in = CgProtocolMsgBusiness.BusinessScreenRecordClient.parseFrom(payload);
                record(pod, in.getActionValue());
                return in;
            }
            case CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessFocusWindow_VALUE:
                focusedWindow(pod);
                return CgProtocolMsgBusiness.BusinessFocusWindowClient.parseFrom(payload);
            case CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessClipboard_VALUE: {
                CgProtocolMsgBusiness.BusinessClipboard in = CgProtocolMsgBusiness.BusinessClipboard.parseFrom(payload);
                setClipboardFromSdk(pod, in.getMimeType(), new JSONArray(in.getClipDataList()));
                return in;
            }
            case CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessDisplayPolicy_VALUE: {
                CgProtocolMsgBusiness.BusinessDisplayPolicyClient in = CgProtocolMsgBusiness.BusinessDisplayPolicyClient.parseFrom(payload);
                navBar(pod, in.getActionValue(), in.getStatusValue());
                return in;
            }
            case CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessMsgChannel_VALUE: {
                CgProtocolMsgBusiness.BusinessMsgChannel in = CgProtocolMsgBusiness.BusinessMsgChannel.parseFrom(payload);
                onChannel(pod, in.getType(), in.getUserId(), in.getDestUserId(), in.getAckId(), in.hasPayload()
                        ? json("mid", in.getPayload().getMid(), "text", in.getPayload().getText(), "time", in.getPayload().getTimeMs()) : null);
                return in;
            }
            case CgProtocolMsgBusiness.MsgBusinessType.MsgBusinessBinaryMsgChannel_VALUE: {
                CgProtocolMsgBusiness.BusinessMsgChannelBinary in = CgProtocolMsgBusiness.BusinessMsgChannelBinary.parseFrom(payload);
                if (in.getType() == 8 || in.getType() == 9) {
                    pod.messages.add(in.getDestUserId() + " #" + hex(in.getPayload().getData().toByteArray()));
                }
                if (in.getType() == 8) {
                    sendPb(pod, DCCons.ID_MsgBusinessBinaryMsgChannel, CgProtocolMsgBusiness.BusinessMsgChannelBinary.newBuilder()
                            .setType(108).setUserId(in.getDestUserId()).setDestUserId(in.getUserId())
                            .setVersion(String.valueOf(20231024)).setAckId(in.getPayload().getMid()).build());
                }
                return in;
            }
            default:
                return null;
        }
    }

    // ---- what the pod does --------------------------------------------------------------------

    /** The SDK's start-up: the pod tells its screen state and rotation, and its channels greet. */
    private void startUp(CloudServer.Pod pod, long capabilities) {
        pod.startUpCapabilities = capabilities;
        sendScreenState(pod);
        sendRotation(pod);
        send(pod, 36, json("appPackageName", pod.foregroundApp), null, null);
        for (String channel : pod.channels) {
            sendChannel(pod, 4, channel, null, json("mid", "", "text", pod.reserveId + ":" + channel, "time", 0));
        }
    }

    private void setInputText(CloudServer.Pod pod, String text) {
        pod.inputText.setLength(0);
        pod.inputText.append(text);
    }

    /** A switch of the pod kept per type: action 0 sets it, 1 asks; either is answered as command. */
    private void toggle(CloudServer.Pod pod, Map<Integer, Boolean> states, int command, JSONObject data) {
        int action = data.optInt("action");
        int type = data.optInt("type");
        if (action == 0) {
            states.put(type, data.optBoolean("enable"));
        }
        send(pod, command, wrap(json("action", action, "callUserId", pod.clientUserId, "type", type,
                "enable", states.getOrDefault(type, false), "code", 0, "msg", "success")), null, null);
    }

    private void key(CloudServer.Pod pod, int action, int keyCode) {
        pod.keys.add(action + " " + keyCode);
    }

    private void touch(CloudServer.Pod pod, int action, float x, float y, int pointerId) {
        pod.touches.add(action + " " + x + "," + y + " " + pointerId);
    }

    private void setClipboardFromSdk(CloudServer.Pod pod, String mimeType, JSONArray items) throws JSONException {
        pod.clipboard.clear();
        for (int i = 0; items != null && i < items.length(); i++) {
            pod.clipboard.add(URLDecoder.decode(items.getString(i), StandardCharsets.UTF_8));
        }
        pod.clipboardMimeType = mimeType;
    }

    private void sendClipboard(CloudServer.Pod pod) {
        JSONArray items = new JSONArray();
        for (String item : pod.clipboard) {
            items.put(URLEncoder.encode(item, StandardCharsets.UTF_8));
        }
        send(pod, 16, wrap(json("mimeType", pod.clipboardMimeType, "clipData", items)), DCCons.ID_MsgBusinessClipboard,
                CgProtocolMsgBusiness.BusinessClipboard.newBuilder().setMimeType(pod.clipboardMimeType)
                        .addAllClipData(pod.clipboard.stream().map(s -> URLEncoder.encode(s, StandardCharsets.UTF_8))
                                .collect(java.util.stream.Collectors.toList())).build());
    }

    private void sendRotation(CloudServer.Pod pod) {
        boolean landscape = pod.orientation == 90 || pod.orientation == 270;
        send(pod, 3, json("orientation", pod.orientation, "rotation", pod.rotationMode, "tempt", landscape),
                DCCons.ID_MsgBusinessOrientation, CgProtocolMsgBusiness.BusinessOrientationPod.newBuilder()
                        .setOrientationValue(landscape ? 1 : 0).setTempt(landscape).build());
    }

    private void sendScreenState(CloudServer.Pod pod) {
        send(pod, 33, json("appPackageName", pod.foregroundApp, "navigationBarStatus", pod.navBarStatus,
                "statusBarStatus", pod.statusBarStatus), DCCons.ID_MsgBusinessPodStatus,
                CgProtocolMsgBusiness.BusinessPodStatus.newBuilder().setPackageName(pod.foregroundApp)
                        .setNavigationBaStatusValue(pod.navBarStatus).setStatusBarStatusValue(pod.statusBarStatus).build());
    }

    /** A stream profile set (action 0) or asked for (1); the stream keeps its size. A set to a non-positive id fails (result 1). */
    private void clarity(CloudServer.Pod pod, int action, int profileId) {
        int from = pod.videoStreamProfileId;
        int result = action == 0 && profileId <= 0 ? 1 : 0; // profile ids are positive
        if (action == 0 && result == 0) {
            pod.videoStreamProfileId = profileId;
        }
        int fps = 30;
        int kbps = pod.width * pod.height * fps / 10000;
        send(pod, 20, wrap(json("result", result, "from", from, "current", pod.videoStreamProfileId, "width", pod.width,
                "height", pod.height, "kbps", kbps, "fps", fps, "callUserId", pod.clientUserId, "action", action)),
                DCCons.ID_MsgAVOutputVideoFormatLevel, CgProtocolMsgAv.AVVideoFormatLevelResp.newBuilder()
                        .setResult(result).setLevelFrom(from).setLevelTo(pod.videoStreamProfileId)
                        .setParams(CgProtocolMsgAv.AVVideoParams.newBuilder().setWidth(pod.width).setHeight(pod.height)
                                .setFpsNom(fps).setFpsDen(1).setBitrate(kbps)).build());
    }

    private void userStatus(CloudServer.Pod pod, int status) {
        int from = pod.userStatus;
        pod.userStatus = status;
        send(pod, 23, wrap(json("from", from, "current", status)), DCCons.ID_MsgBusinessUserStatus,
                CgProtocolMsgBusiness.BusinessUserStatusPod.newBuilder().setFrom(from).setCurrent(status).build());
    }

    /** Action 1 asks whether a user has control, 2 asks for every user, 3 gives or takes it. */
    private void userControl(CloudServer.Pod pod, int action, String userId, boolean enable) throws JSONException {
        pod.controls.putIfAbsent(pod.clientUserId, true);
        if (action == 3) {
            pod.controls.put(userId, enable);
        }
        JSONArray states = new JSONArray();
        for (Map.Entry<String, Boolean> entry : pod.controls.entrySet()) {
            if (action == 2 || entry.getKey().equals(userId)) {
                states.put(json("userId", entry.getKey(), "enable", entry.getValue()));
            }
        }
        if (action == 1 && states.length() == 0) {
            states.put(json("userId", userId, "enable", false));
        }
        send(pod, 53, json("action", action, "callUserId", pod.clientUserId, "code", 0, "msg", "success",
                "data", states.toString()), null, null);
    }

    /** Type 1: the auto-recycle time, type 2: the idle reminder countdown; action 0 sets, 1 gets. */
    private void autoRecycle(CloudServer.Pod pod, int type, int action, int seconds) {
        if (action == 0 && type == 2) {
            pod.idleReminderDuration = seconds;
        } else if (action == 0) {
            pod.autoRecycleTime = seconds;
        }
        send(pod, 24, wrap(json("action", action, "result", 0, "current", pod.autoRecycleTime, "callUserId", pod.clientUserId)),
                DCCons.ID_MsgBusinessAutoRecycleTime, CgProtocolMsgBusiness.BusinessAutoRecycleTimePod.newBuilder()
                        .setActionValue(action).setType(type).setResult(0).setCurrent(pod.autoRecycleTime)
                        .setDurationCountdown(pod.idleReminderDuration).build());
    }

    /** Action 0 sets the profile paths (result 1: set), 1 asks for them. */
    private void profile(CloudServer.Pod pod, int action, JSONArray paths) throws JSONException {
        if (action == 0) {
            pod.profilePaths.clear();
            for (int i = 0; paths != null && i < paths.length(); i++) {
                pod.profilePaths.add(paths.getString(i));
            }
        }
        send(pod, action == 0 ? 25 : 26, wrap(json("result", 1, "type", 0, "user_profile_path", new JSONArray(pod.profilePaths))),
                DCCons.ID_MsgBusinessUserProfile, CgProtocolMsgBusiness.BusinessUserProfilePod.newBuilder()
                        .setActionValue(action).addAllPath(pod.profilePaths).setResult(1).build());
    }

    /**
     * The file channel. A push asks where to upload (0: the pod names an object in the storage
     * with its credentials), then has the pod fetch it (1: the pod downloads the object, checks its
     * MD5 and keeps the bytes at folder/name, reporting progress and then 2). A pull asks for a pod
     * file (19: 16 with its MD5, or result 2 when there is none), then has the pod upload it
     * (16: the pod PUTs the bytes to the storage, reports progress 17 and the URL in 18). 8 and 24
     * cancel; the pod answers each step at once, so nothing of it is left to stop.
     */
    private void fileChannel(CloudServer.Pod pod, int action, JSONObject carries) throws JSONException {
        String folder = carries == null ? "" : carries.optString("folder");
        String name = carries == null ? "" : carries.optString("name");
        String md5 = carries == null ? "" : carries.optString("md5");
        String object = "pods/" + pod.podId + "/" + (action == 16 ? "pull" : "push") + "/" + md5 + "/"
                + name.replaceAll("[^\\w.-]", "_");
        String url = cloud.origin + "/storage/" + object;
        JSONObject answer = json("result", 0, "folder", folder, "name", name, "md5", md5);
        byte[] bytes;
        switch (action) {
            case 0:
                sendFile(pod, 0, answer.put("cloud_storage", json("ak", "pod-ak", "sk", UUID.randomUUID().toString(),
                        "bucket", "storage", "region", "local", "endpoint", cloud.origin,
                        "security_token", pod.sKey, "object", object)));
                break;
            case 1:
                bytes = http("GET", url, null);
                if (bytes == null || !AppServer.md5(bytes).equals(md5)) {
                    sendFile(pod, 2, answer.put("result", 3));
                    break;
                }
                sendFile(pod, 1, json("result", 0, "folder", folder, "name", name, "progress", 100));
                pod.files.put(folder + "/" + name, bytes);
                sendFile(pod, 2, answer);
                break;
            case 19:
                bytes = pod.files.get(folder + "/" + name);
                sendFile(pod, 16, bytes == null ? answer.put("result", 2) : answer.put("md5", AppServer.md5(bytes)));
                break;
            case 16:
                bytes = pod.files.get(folder + "/" + name);
                if (bytes == null || http("PUT", url, bytes) == null) {
                    sendFile(pod, 18, answer.put("result", 2));
                    break;
                }
                sendFile(pod, 17, json("result", 0, "folder", folder, "name", name, "progress", 100));
                sendFile(pod, 18, answer.put("url", url));
                break;
            default:
                break;
        }
    }

    private void sendFile(CloudServer.Pod pod, int action, JSONObject carries) {
        send(pod, 39, wrap(json("action", action, "carries", carries)), null, null);
    }

    /** An HTTP request of the pod: the answer's body, or null when it failed. */
    private static byte[] http(String method, String url, byte[] body) {
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(body);
            }
            try (java.io.InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** Result 0: brought to front, 1: already in front, -1: not installed. */
    private void bringToFront(CloudServer.Pod pod, String packageName) {
        int result = !pod.installedApps.contains(packageName) ? -1 : packageName.equals(pod.foregroundApp) ? 1 : 0;
        if (result == 0) {
            launch(pod, packageName, 1);
        }
        send(pod, 29, wrap(json("result", result, "packageName", packageName, "foreground", result >= 0 ? 1 : 0)),
                DCCons.ID_MsgBusinessBackgroundApp, CgProtocolMsgBusiness.BusinessBackgroundAppPod.newBuilder()
                        .setAction(CgProtocolMsgBusiness.BackgroundAppAction.BringToFront).setResult(result)
                        .setPackageName(packageName).setForeground(result >= 0 ? 1 : 0).build());
    }

    private void appList(CloudServer.Pod pod) {
        java.util.List<String> background = new java.util.ArrayList<>(pod.runningApps);
        background.remove(pod.foregroundApp);
        send(pod, 30, wrap(json("app_list", new JSONArray(background))), DCCons.ID_MsgBusinessBackgroundApp,
                CgProtocolMsgBusiness.BusinessBackgroundAppPod.newBuilder().setAction(CgProtocolMsgBusiness.BackgroundAppAction.GetList)
                        .addAllAppList(background).setResult(0).build());
    }

    /** Action 0 closes, 1 launches, 2 restarts an installed package; the screen state follows. */
    private void launch(CloudServer.Pod pod, String packageName, int action) {
        if (!pod.installedApps.contains(packageName)) {
            return;
        }
        if (action == 0) {
            pod.runningApps.remove(packageName);
            if (packageName.equals(pod.foregroundApp)) {
                pod.foregroundApp = "com.android.launcher3";
            }
        } else {
            pod.runningApps.remove(packageName);
            pod.runningApps.add(packageName);
            pod.foregroundApp = packageName;
        }
        sendScreenState(pod);
        send(pod, 36, json("appPackageName", pod.foregroundApp), null, null);
    }

    private void screenshot(CloudServer.Pod pod, String sequence) {
        // The screenshot is only a path added to the pod's list, with no image captured and an
        // empty download URL, whereas a real cloud phone writes an actual image of its screen when
        // asked for one.
        String path = "/sdcard/DCIM/Screenshots/" + pod.podId + "_" + sequence + ".png";
        pod.screenshots.add(path);
        send(pod, 31, wrap(json("result", 0, "save_path", path, "download_url", "")), DCCons.ID_MsgBusinessScreenshot,
                CgProtocolMsgBusiness.BusinessScreenshotPod.newBuilder().setResult(0).setSavePath(path).build());
    }

    /** Action 0 starts a recording (status 2), 1 stops it (status 1: saved on the pod, with its path). */
    private void record(CloudServer.Pod pod, int action) {
        // Stopping only adds a numbered path to the pod's recordings and writes no video, whereas
        // a real cloud phone records its screen between start and stop and saves that file.
        String path = action == 0 ? "" : "/sdcard/Movies/" + pod.podId + "_" + pod.recordings.size() + ".mp4";
        if (action != 0) {
            pod.recordings.add(path);
        }
        send(pod, 38, wrap(json("status", action == 0 ? 2 : 1, "save_path", path, "download_url", "")),
                DCCons.ID_MsgBusinessScreenRecord, CgProtocolMsgBusiness.BusinessScreenRecordPod.newBuilder()
                        .setStatus(action == 0 ? 2 : 1).setSavePath(path).build());
    }

    private void focusedWindow(CloudServer.Pod pod) {
        send(pod, 34, json("result", 0, "appPackageName", pod.foregroundApp), DCCons.ID_MsgBusinessFocusWindow,
                CgProtocolMsgBusiness.BusinessFocusWindowPod.newBuilder().setResult(0).setPackageName(pod.foregroundApp).build());
    }

    /** Action 0 shows (status 1) or hides (0) the navigation bar, 1 asks for it. */
    private void navBar(CloudServer.Pod pod, int action, int status) {
        if (action == 0) {
            pod.navBarStatus = status;
        }
        send(pod, 42, json("display_content", 1, "status", pod.navBarStatus, "reason", 0), DCCons.ID_MsgBusinessDisplayPolicy,
                CgProtocolMsgBusiness.BusinessDisplayPolicyPod.newBuilder().setContent(CgProtocolMsgBusiness.DisplayContent.NavigationBar)
                        .setStatusValue(pod.navBarStatus).build());
        if (action == 0) {
            sendScreenState(pod);
        }
    }

    /**
     * A message-channel packet from the SDK: messages (0, 3; 0 is acked) are kept, sniffers (4)
     * left unanswered (they answer the pod's own), status (5) and heartbeats (6) acked.
     */
    private void onChannel(CloudServer.Pod pod, int type, String from, String to, String ackId, JSONObject message) {
        String channel = to.isEmpty() ? pod.podUserId : to;
        String mid = message == null ? ackId : message.optString("mid");
        if ((type == 0 || type == 3) && message != null) {
            pod.messages.add(channel + " " + message.optString("text"));
        }
        if (type == 0 || type == 5 || type == 6) {
            sendChannel(pod, type == 0 ? 1 : type + 100, channel, mid, null);
        }
    }

    private void sendChannel(CloudServer.Pod pod, int type, String channel, String ackId, JSONObject message) {
        JSONObject packet = json("type", type, "user_id", channel, "dest_user_id", pod.clientUserId,
                "version", String.valueOf(20231024));
        CgProtocolMsgBusiness.BusinessMsgChannel.Builder pb = CgProtocolMsgBusiness.BusinessMsgChannel.newBuilder()
                .setType(type).setUserId(channel).setDestUserId(pod.clientUserId).setVersion(String.valueOf(20231024));
        try {
            if (ackId != null) {
                packet.put("ack_id", ackId);
                pb.setAckId(ackId);
            }
            if (message != null) {
                packet.put("message", message);
                pb.setPayload(CgProtocolMsgBusiness.BusinessMsgChannel.MsgChannelMsg.newBuilder()
                        .setMid(message.optString("mid")).setText(message.optString("text")).setTimeMs(message.optLong("time")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        send(pod, 21, json("data", packet.toString()), DCCons.ID_MsgBusinessMsgChannel, pb.build());
    }

    // ---- sending ------------------------------------------------------------------------------

    /** Answers in the form the SDK spoke last: JSON {"command", ...} or the protobuf message. */
    private void send(CloudServer.Pod pod, int command, JSONObject json, Pair<Integer, Integer> id, MessageLite message) {
        Link link = links.get(pod.podId);
        if (link != null && link.pb && id != null) {
            sendPb(pod, id, message);
        } else if (link != null && !link.pb && json != null) {
            try {
                link.room.sendUserMessage(pod.podUserId, json.put("command", command).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void sendPb(CloudServer.Pod pod, Pair<Integer, Integer> id, MessageLite message) {
        Link link = links.get(pod.podId);
        if (link != null) {
            link.room.sendUserBinaryMessage(pod.podUserId, Protocol.generatePacket(false, (short) 1,
                    (short) (int) id.first, (short) (int) id.second, message.toByteArray()));
        }
    }

    private static JSONObject wrap(JSONObject data) {
        return json("data", data);
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}

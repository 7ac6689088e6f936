/*
 * Stand-in for the cloud-phone service, which can't be reached: its OpenAPI actions PodStart and
 * GetMediaToken (POST /?Action=...&Version=2023-10-30) and the pod endpoints get_rtc_token and
 * pod/get_status under /openapi/sdk/cloudnative/v2/. It holds pods in memory, starts them into
 * rooms and answers from what it holds and was sent. It is served by AppServer's origin
 * (attach), where the SDK's HttpService sends every request once vephone.server is set.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cloud's endpoints. OpenAPI answers are {@code {"ResponseMetadata":{"RequestId","Action",
 * "Version"[,"Error":{"Code","CodeN","Message"}]},"Result":{...}}}; the pod endpoints answer
 * {@code {"msg":"OK","data":{...}}}, or {@code {"msg":...,"status_code":n}} when refused.
 * OpenAPI calls must carry a signature ("Authorization" with Credential and Signature) and a
 * security token header; pod endpoints an "Authorization: Bearer SKey" of a started pod.
 */
public class CloudServer implements HttpHandler {
    /** No or malformed signature / bearer key. */
    public static final int CODE_UNAUTHORIZED = 100001;
    /** A required field is missing or wrong. */
    public static final int CODE_INVALID_PARAMETER = 100002;
    /** No such pod in the product, or no session in the room. */
    public static final int CODE_POD_NOT_FOUND = 100003;
    /** The pod's media provider is not among the SDK's stream providers. */
    public static final int CODE_PROVIDER_UNSUPPORTED = 100004;
    public static final String PROVIDER_RTC = "bytertc";
    public static final String PROVIDER_LLAMA = "llama";
    public static final String RTC_APP_ID = "stand-in-rtc-app";

    /** Pods by pod id. */
    public final Map<String, Pod> pods = new ConcurrentHashMap<>();
    /** Every request served, as "METHOD path?query". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The origin serving these endpoints and the object storage (AppServer's). */
    public volatile String origin;
    /** How long a token given from now on is valid; the token carries its expiry as "-exp" and epoch ms. */
    public volatile long tokenLifetimeMs = 24 * 3600_000L;
    private volatile JSONObject podStartError;
    private int counter;

    /** A pod: ids, its session once started, and what it holds as a phone (the pod side's state). */
    public static class Pod {
        public final String productId;
        public final String podId;
        public final String podUserId;
        public final String roomId;
        public final String mediaProvider;
        public int width = 720;
        public int height = 1280;
        public int videoStreamProfileId = 9813;
        /** ExitCode that pod/get_status reports. */
        public volatile int exitCode;
        // the session of the last PodStart
        public volatile boolean started;
        public volatile String clientUserId;
        public volatile String accountId;
        public volatile String token;
        public volatile String sKey;
        public volatile String reserveId;
        public volatile String rotationMode;
        /** The last PodStart body. */
        public volatile JSONObject startRequest;
        // the phone's state, kept by the pod side
        /** Clipboard items (decoded) and their MIME type. */
        public final List<String> clipboard = new CopyOnWriteArrayList<>();
        public volatile String clipboardMimeType = "text/plain";
        /** Screen orientation in degrees (0 portrait, 90/270 landscape). */
        public volatile int orientation;
        /** Navigation and status bar: 1 shown, 0 hidden. */
        public volatile int navBarStatus = 1;
        public volatile int statusBarStatus = 1;
        public volatile String foregroundApp = "com.android.launcher3";
        /** Installed packages; running ones other than the foreground app are in the background. */
        public final List<String> installedApps = new CopyOnWriteArrayList<>(List.of("com.android.launcher3",
                "com.android.settings", "com.android.browser", "com.android.watool"));
        public final List<String> runningApps = new CopyOnWriteArrayList<>(List.of("com.android.launcher3"));
        /** Keys as "action keyCode", touches as "action x,y pointer", text typed through the IME. */
        public final List<String> keys = new CopyOnWriteArrayList<>();
        public final List<String> touches = new CopyOnWriteArrayList<>();
        public final StringBuilder inputText = new StringBuilder();
        /** Whether the pod's own keyboard is on; the durations (ms) of the shakes the SDK asked for. */
        public volatile boolean keyboardEnabled = true;
        public final List<Integer> shakes = new CopyOnWriteArrayList<>();
        /** Sensor switches (20: location) and stream injections (0: video, 1: audio) by type, as the SDK set them. */
        public final Map<Integer, Boolean> sensorsEnabled = new ConcurrentHashMap<>();
        public final Map<Integer, Boolean> injections = new ConcurrentHashMap<>();
        /** Channels of the pod's audio in each of its audio zones (it has one, zone 0). */
        public volatile int audioChannelsPerZone = 2;
        /** Message-channel messages received, as "channel text" (binary ones as "channel #hex"). */
        public final List<String> messages = new CopyOnWriteArrayList<>();
        /** Message-channel users on the pod; each greets the SDK when the session starts up. */
        public final List<String> channels = new CopyOnWriteArrayList<>();
        /** Screenshots and recordings taken, by path on the pod. */
        public final List<String> screenshots = new CopyOnWriteArrayList<>();
        public final List<String> recordings = new CopyOnWriteArrayList<>();
        public volatile int autoRecycleTime;
        public volatile int idleReminderDuration;
        public volatile long idleTime;
        public final List<String> profilePaths = new CopyOnWriteArrayList<>();
        /** 1 foreground, 0 background, as the SDK last reported its user. */
        public volatile int userStatus = 1;
        public volatile int density = 320;
        /** Keyboard type the SDK set (0 the pod's own, 1 the phone's); latest sensor values by name, every reading's time; gamepad states. */
        public volatile int keyboardType;
        public final Map<String, String> sensors = new ConcurrentHashMap<>();
        public final List<Double> sensorTimes = new CopyOnWriteArrayList<>();
        public final List<String> gamepad = new CopyOnWriteArrayList<>();
        /** Who may control the pod: user id to enabled; the session's user has it from the start. */
        public final Map<String, Boolean> controls = new ConcurrentHashMap<>();
        /** The full-screen window size "WxH" the SDK last set, or null. */
        public volatile String fullScreen;
        public volatile String location;
        /** The start-up capabilities the SDK sent, or -1 before start-up. */
        public volatile long startUpCapabilities = -1;
        /** Whether the SDK's user is in the pod's room; whether its RTC engine was destroyed since. */
        public volatile boolean inRoom;
        public volatile boolean engineDestroyed;
        /** Set when the SDK closed the session; the reason it gave. */
        public volatile int closeReason = -1;
        /** Every message the pod received, decoded: "json COMMAND data" or "pb TYPE/SUB message". */
        public final List<String> received = new CopyOnWriteArrayList<>();
        /** What the pod received of the SDK user's media, as PodSide.onUserMedia names it ("publish audio" …). */
        public final List<String> clientMedia = new CopyOnWriteArrayList<>();
        /** Files on the pod by path (pushed to it, or put there for pulls). */
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();

        Pod(String productId, String podId, String podUserId, String roomId, String mediaProvider) {
            this.productId = productId;
            this.podId = podId;
            this.podUserId = podUserId;
            this.roomId = roomId;
            this.mediaProvider = mediaProvider;
            channels.add(podUserId);
        }
    }

    /** Serves the cloud's endpoints from the app server's origin. */
    public static CloudServer attach(AppServer app) {
        CloudServer cloud = new CloudServer();
        app.fallback = cloud;
        cloud.origin = app.origin;
        return cloud;
    }

    /** Adds a pod streaming through RTC; its pod user and room are named after podId. */
    public Pod addPod(String productId, String podId) {
        return addPod(productId, podId, PROVIDER_RTC);
    }

    /** Adds a pod whose media go through the given provider ({@link #PROVIDER_RTC} or LLAMA). */
    public Pod addPod(String productId, String podId, String mediaProvider) {
        Pod pod = new Pod(productId, podId, "pod-" + podId, "room-" + podId, mediaProvider);
        pods.put(podId, pod);
        return pod;
    }

    /** The started pod in roomId, or null. */
    public Pod podInRoom(String roomId) {
        for (Pod pod : pods.values()) {
            if (pod.started && pod.roomId.equals(roomId)) {
                return pod;
            }
        }
        return null;
    }

    /** Makes the next PodStart fail with this code and message (HTTP 200, Error in metadata). */
    public void failNextPodStart(int codeN, String message) {
        podStartError = error(codeN, message);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        try {
            byte[] in = ex.getRequestBody().readAllBytes();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (path.equals("/") && "POST".equals(ex.getRequestMethod()) && query != null) {
                String action = param(query, "Action");
                JSONObject meta = new JSONObject().put("RequestId", UUID.randomUUID().toString())
                        .put("Action", action).put("Version", param(query, "Version"));
                Answer answer;
                if (auth == null || !auth.contains("Credential=") || !auth.contains("Signature=")
                        || ex.getRequestHeaders().getFirst("X-Security-Token") == null) {
                    answer = new Answer(401, CODE_UNAUTHORIZED, "the request is not signed");
                } else if ("PodStart".equals(action)) {
                    answer = podStart(new JSONObject(new String(in, StandardCharsets.UTF_8)));
                } else if ("GetMediaToken".equals(action)) {
                    answer = mediaToken(new JSONObject(new String(in, StandardCharsets.UTF_8)));
                } else {
                    answer = new Answer(400, CODE_INVALID_PARAMETER, "unknown action " + action);
                }
                if (answer.error != null) {
                    meta.put("Error", answer.error);
                }
                JSONObject root = new JSONObject().put("ResponseMetadata", meta);
                if (answer.result != null) {
                    root.put("Result", answer.result);
                }
                send(ex, answer.status, root);
            } else if (path.startsWith("/openapi/sdk/cloudnative/v2/") && "GET".equals(ex.getRequestMethod())) {
                Pod pod = auth != null && auth.startsWith("Bearer ") ? bySKey(auth.substring(7)) : null;
                JSONObject root;
                if (pod == null) {
                    root = new JSONObject().put("msg", "invalid skey").put("status_code", CODE_UNAUTHORIZED);
                } else if (path.endsWith("/get_rtc_token")) {
                    pod.token = newToken(pod);
                    root = ok(new JSONObject().put("Token", pod.token).put("SKey", pod.sKey));
                } else if (path.endsWith("/pod/get_status")) {
                    root = ok(new JSONObject().put("ExitCode", pod.exitCode));
                } else {
                    root = null;
                }
                send(ex, root == null ? 404 : 200, root == null ? new JSONObject() : root);
            } else {
                send(ex, 404, new JSONObject());
            }
        } catch (JSONException e) {
            send(ex, 400, new JSONObject(Map.of("ResponseMetadata", new JSONObject(Map.of("Error",
                    error(CODE_INVALID_PARAMETER, String.valueOf(e.getMessage())))))));
        }
    }

    /** Starts the named pod for the client user into its room, with a fresh token and SKey. */
    private Answer podStart(JSONObject body) throws JSONException {
        if (podStartError != null) {
            Answer failure = new Answer(200, 0, null);
            failure.error = podStartError;
            podStartError = null;
            return failure;
        }
        String clientUserId = body.optString("ClientUserId");
        if (clientUserId.isEmpty() || body.optString("PodId").isEmpty() || body.optString("ProductId").isEmpty()) {
            return new Answer(400, CODE_INVALID_PARAMETER, "ClientUserId, PodId and ProductId are required");
        }
        Pod pod = pods.get(body.getString("PodId"));
        if (pod == null || !pod.productId.equals(body.getString("ProductId"))) {
            return new Answer(404, CODE_POD_NOT_FOUND, "pod " + body.getString("PodId") + " not found in product "
                    + body.getString("ProductId"));
        }
        JSONArray providers = body.optJSONArray("SDKStreamProviders");
        boolean supported = false;
        for (int i = 0; providers != null && i < providers.length(); i++) {
            supported |= pod.mediaProvider.equals(providers.getJSONObject(i).optString("Provider"));
        }
        if (!supported) {
            return new Answer(400, CODE_PROVIDER_UNSUPPORTED, "the SDK does not support " + pod.mediaProvider);
        }
        pod.startRequest = body;
        pod.clientUserId = clientUserId;
        pod.accountId = body.optString("AccountId");
        pod.reserveId = "reserve-" + pod.podId + "-" + (++counter);
        pod.sKey = UUID.randomUUID().toString();
        pod.token = newToken(pod);
        pod.rotationMode = body.optString("RotationMode", "portrait");
        if (body.has("VideoStreamProfileId")) {
            pod.videoStreamProfileId = body.getInt("VideoStreamProfileId");
        }
        pod.startUpCapabilities = -1;
        pod.closeReason = -1;
        pod.engineDestroyed = false;
        pod.started = true;
        JSONObject media = new JSONObject().put("StreamId", pod.podUserId)
                .put("PodUserId", pod.podUserId).put("RoomId", pod.roomId)
                .put("Token", pod.token).put("AppId", RTC_APP_ID).put("StreamProvider", pod.mediaProvider)
                .put("Width", pod.width).put("Height", pod.height).put("Rotation", pod.orientation)
                .put("VideoStreamProfileId", pod.videoStreamProfileId);
        Answer answer = new Answer(200, 0, null);
        answer.result = new JSONObject().put("PodId", pod.podId).put("ReserveId", pod.reserveId)
                .put("SKey", pod.sKey).put("ExpectedRtcIdc", "").put("RotationMode", pod.rotationMode)
                .put("MediaList", new JSONArray().put(media));
        return answer;
    }

    /** Renews the token of each listed stream of a started pod of the account and product. */
    private Answer mediaToken(JSONObject body) throws JSONException {
        JSONArray list = body.optJSONArray("MediaList");
        if (list == null || list.length() == 0) {
            return new Answer(400, CODE_INVALID_PARAMETER, "MediaList is required");
        }
        JSONArray tokens = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject media = list.getJSONObject(i);
            Pod pod = pods.get(media.optString("PodId"));
            if (pod == null || !pod.started || !pod.roomId.equals(media.optString("RoomId"))
                    || !pod.productId.equals(body.optString("ProductId"))
                    || !pod.clientUserId.equals(body.optString("ClientUserId"))) {
                return new Answer(404, CODE_POD_NOT_FOUND, "no session of pod " + media.optString("PodId")
                        + " in room " + media.optString("RoomId"));
            }
            pod.token = newToken(pod);
            tokens.put(new JSONObject().put("Token", pod.token).put("SKey", pod.sKey));
        }
        Answer answer = new Answer(200, 0, null);
        answer.result = new JSONObject().put("TokenList", tokens);
        return answer;
    }

    private Pod bySKey(String sKey) {
        for (Pod pod : pods.values()) {
            if (pod.started && sKey.equals(pod.sKey)) {
                return pod;
            }
        }
        return null;
    }

    private String newToken(Pod pod) {
        return "token-" + pod.roomId + "-" + pod.clientUserId + "-" + (++counter) + "-exp"
                + (System.currentTimeMillis() + tokenLifetimeMs);
    }

    private static JSONObject error(int codeN, String message) {
        try {
            return new JSONObject().put("Code", "StandInError").put("CodeN", codeN).put("Message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("msg", "OK").put("data", data);
    }

    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name)) {
                return kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            }
        }
        return "";
    }

    private static void send(HttpExchange ex, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An OpenAPI answer: HTTP status, and Result or Error. */
    private static final class Answer {
        final int status;
        JSONObject result;
        JSONObject error;

        Answer(int status, int codeN, String message) {
            this.status = status;
            error = message == null ? null : CloudServer.error(codeN, message);
        }
    }
}

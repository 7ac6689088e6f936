/*
 * Stand-in for the app's business backend, which can't be reached: the JSON endpoints under
 * /api/app/ (accounts, devices, groups, plans, orders, coupons, CDKs, cloud files, app version,
 * STS credentials), the /webapp/ pages, and the object-storage target that uploads are PUT to.
 * It keeps everything in memory and answers from what it holds and was sent. Loopback only.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The app's backend. Answers are {@code {"status":{"code","message"},"data":[...],
 * "property":{...},"page":{"total"}}}; code 0 ok, 2 refused, 3 no more data, 99 missing or
 * expired token (header "Authorization"). Requests are served one at a time, under the same lock
 * as the public methods.
 */
public class AppServer {
    /**
     * Seeded account credentials and ids are public so tests can log in as the seed user and refer
     * to the seeded records.
     */
    public static final String SEED_MOBILE = "13800000000";
    public static final String SEED_PASSWORD = "123456";
    public static final String SEED_USER_ID = "10001";
    public static final String SEED_OTHER_MOBILE = "13900000000";
    public static final String SEED_CDK = "CDK-0001";
    /**
     * Milliseconds in a day, 86,400,000; device lifetimes, coupon expiries and the days left in
     * upgradePrice are all counted in it.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /** The last SMS code "sent" to each mobile number. */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /** Commands sent to devices (runCmd, pushFile, installApp), as "deviceId command". */
    public final List<String> deviceCommands = new CopyOnWriteArrayList<>();
    /** Object storage: bytes PUT, by path. */
    public final Map<String, byte[]> storage = new HashMap<>();
    /** Upload results reported (tos/reportUploadResult), as "fileId code msg". */
    public final List<String> uploadReports = new CopyOnWriteArrayList<>();
    /** The newest app version. */
    public final JSONObject version = new JSONObject();
    /**
     * How long a login token stays valid after login; answer compares the stored expiry with the
     * current time on every request.
     */
    public long tokenLifetimeMs = 7 * DAY;
    /**
     * Cloud file quota per user in bytes, 1 GiB or 1,073,741,824; getUploadFileUrl refuses a file
     * when the user's recorded lengths plus the new one would pass it.
     */
    public long fileSpaceLimit = 1L << 30;
    /**
     * Image every new device gets and the one getImageConfig reports; seed moves d-10001-001 to
     * "img-1" afterwards.
     */
    public String latestImageId = "img-2";
    /** When set, getLatestVersion answers status 97 (this version must be installed) with the newest version. */
    public boolean versionRequired;

    /**
     * Accounts by user id, in order of creation; userBy scans them in this order, so the first
     * account whose mobile or id matches wins.
     */
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    /**
     * The array is mutable so expireTokens can zero the expiry in place.
     */
    final Map<String, Object[]> tokens = new HashMap<>(); // token -> {userId, expiry}
    /**
     * One record per successful login, appended in order; getUserLoginList pages them newest
     * first.
     */
    final List<JSONObject> loginRecords = new ArrayList<>();
    /**
     * Devices by device id in order of creation, the order listing pages follow.
     */
    final Map<String, JSONObject> devices = new LinkedHashMap<>();
    /**
     * User-made groups only; group 0 is never stored and is made up by group() and getGroupList.
     */
    final List<JSONObject> groups = new ArrayList<>();
    final List<JSONObject> configs = new ArrayList<>();
    final List<JSONObject> prices = new ArrayList<>();
    /**
     * Orders by order number, oldest first, which orderSns and getOrderList rely on.
     */
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /**
     * Coupons of all users; generateOrder and exchangeDevice remove a coupon when they spend it.
     */
    final List<JSONObject> coupons = new ArrayList<>();
    /**
     * Unredeemed CDK templates by code; exchangeCdk removes the entry, so each code works once.
     */
    final Map<String, JSONObject> cdks = new HashMap<>();
    /**
     * File records by fileId; status 1 while an upload is pending, 2 once it is reported stored.
     */
    final Map<Integer, JSONObject> files = new LinkedHashMap<>();
    /**
     * getStsToken replaces the secret on every call, so only the newest secret of an access key
     * validates a signed PUT.
     */
    final Map<String, String> stsSecrets = new HashMap<>(); // accessKey -> secret key last issued
    /**
     * Multi-control sessions: a master device id mapped to the device ids startMultiCtrl was
     * given.
     */
    final Map<String, JSONArray> multiCtrl = new HashMap<>();
    /**
     * Handlers keyed by the path after "/api/app/", filled once by routes() before the server
     * starts.
     */
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();
    /**
     * One counter shared by groups, coupons, files, orders, new users and new devices, so the
     * values it yields never repeat within a run; it starts at 100.
     */
    private int nextId = 100;
    private final HttpServer http;
    /**
     * Built from the bound port, so with port 0 it names the port the system picked; every URL
     * handed out starts with it.
     */
    public final String origin;
    /** Serves the requests that no route here takes (the cloud's endpoints); null answers 404. */
    public volatile HttpHandler fallback;

    /**
     * One API endpoint: it gets the logged-in user (null on an open path without a valid token)
     * and the parsed body, and returns the whole envelope.
     */
    interface Route {
        JSONObject answer(JSONObject user, JSONObject body) throws Exception;
    }

    /**
     * Binds to 127.0.0.1:{@code port} (0 for a free port) and starts serving, with the catalogue
     * of device configs and prices in place.
     */
    public AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Read from the bound address rather than the argument, so port 0 still yields a usable
        // origin.
        origin = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        // One daemon thread runs every exchange, so requests never overlap and the thread alone
        // does not keep the JVM alive.
        http.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        }));
        try {
            // The catalogue must be complete before start, since routes read configs and prices
            // from the first request on.
            catalogue();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        routes();
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Starts the server on the port given (default 18080) until the process ends. */
    public static void main(String[] args) throws Exception {
        // A first argument that is not a number throws before any server exists.
        AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        // Without seed only the catalogue exists, so the login printed below works only after this
        // call.
        server.seed();
        System.out.println("app server on " + server.origin + ", user " + SEED_MOBILE + " / " + SEED_PASSWORD);
    }

    private void catalogue() throws JSONException {
        // The object getLatestVersion returns; tests may change its fields and the next answer
        // shows them.
        version.put("devVersion", 1).put("appVersion", "1.0.0").put("forceUpdate", 0)
                .put("appDownloadUrl", origin + "/storage/app/vephone.apk").put("releaseNotes", "修复已知问题");
        String[] names = {"标准版", "高配版", "旗舰版"};
        for (int c = 1; c <= 3; c++) {
            // Price per day: configs 1 and 2 cost 1 and 2, config 3 costs 3.5.
            double unit = c == 3 ? 3.5 : c;
            configs.add(new JSONObject().put("configId", c).put("showFlag", "1").put("onSale", 1)
                    .put("podConfigType", 1).put("specificationType", c)
                    .put("podConfigObject", new JSONObject().put("name", names[c - 1]))
                    .put("remark", names[c - 1] + "\\n" + (2 * c) + "核 " + (4 * c) + "G").put("minUnitPrice", unit)
                    .put("labelList", new JSONArray().put(2 * c + "核").put("ARM").put(4 * c + "G内存")
                            .put(32 * c + "G存储").put("Android 12"))
                    .put("adapterAppList", new JSONArray().put(new JSONObject().put("appName", "浏览器")
                            .put("appIcon", origin + "/webapp/preview.png?deviceId=icon"))));
            // Three plans per config, nine in all, with priceId = config*1000 + days, which fulfil
            // decodes: config 3 for 30 days is 3030, original 3.5*30 = 105, present 105*0.8 =
            // 84.0.
            for (int days : new int[]{1, 7, 30}) {
                double original = unit * days;
                double discount = days == 30 ? 0.8 : days == 7 ? 0.9 : 1;
                prices.add(new JSONObject().put("priceId", c * 1000 + days).put("configId", c)
                        .put("originalPrice", original).put("presentPrice", round(original * discount))
                        .put("purchaseDuration", days).put("discount", discount));
            }
        }
    }

    /**
     * Adds user {@link #SEED_MOBILE} (id {@link #SEED_USER_ID}, password {@link #SEED_PASSWORD}) with
     * group 1 "工作室", devices d-10001-001 (running, group 0), d-10001-002 (stopped, group 0, expires
     * in 2 days) and d-10001-003 (running, group 1), a 30-day device coupon and a discount coupon for
     * the 1-day plans, one paid order, one uploaded apk; a second user {@link #SEED_OTHER_MOBILE}; and
     * CDK {@link #SEED_CDK} (a 7-day device coupon).
     */
    public synchronized void seed() throws JSONException {
        JSONObject user = newUser(SEED_MOBILE, SEED_USER_ID);
        user.put("password", SEED_PASSWORD);
        newUser(SEED_OTHER_MOBILE, "10002").put("password", SEED_PASSWORD);
        groups.add(new JSONObject().put("id", 1).put("groupName", "工作室").put("userId", SEED_USER_ID));
        // newDevice gives each device online 1 and latestImageId; these calls then pin d-10001-001
        // to img-1 and stop d-10001-002.
        newDevice(SEED_USER_ID, 1, 0, 10 * DAY, "d-10001-001").getJSONObject("volcPodInfo").put("imageId", "img-1");
        newDevice(SEED_USER_ID, 2, 0, 2 * DAY, "d-10001-002").getJSONObject("volcPodInfo").put("online", 2);
        newDevice(SEED_USER_ID, 3, 1, 30 * DAY, "d-10001-003");
        coupons.add(newCoupon(SEED_USER_ID, 1, 30));
        coupons.add(newCoupon(SEED_USER_ID, 2, 1).put("discount", 0.8).put("description", "8折券"));
        // The CDK template has no owner; exchangeCdk copies it and sets the redeeming user.
        cdks.put(SEED_CDK, newCoupon(null, 1, 7));
        // priceId 1030 is config 1 for 30 days and 24 is its present price (1*30*0.8); status 6 is
        // set directly rather than through fulfil, so this order creates no device.
        JSONObject order = newOrder(user, 1030, 1, "", 24);
        order.put("status", 6).put("payMethod", 1);
        byte[] apk = "PK demo apk".getBytes(StandardCharsets.UTF_8);
        JSONObject file = newFile(SEED_USER_ID, "demo.apk", apk.length, 2, md5(apk), "com.example.demo");
        // The bytes sit at the path getMultiDownloadFileUrl hands out, and status 2 marks the
        // upload finished.
        storage.put(storagePath(file), apk);
        file.put("status", 2);
    }

    // ---- routes --------------------------------------------------------------------------------

    private void on(String path, Route route) {
        // A later registration for the same path replaces the earlier one.
        routes.put(path, route);
    }

    private void routes() {
        on("checkCode/send", (u, b) -> {
            String mobile = b.optString("mobile");
            // Only the length is checked: any string of 11 or more characters counts as a mobile
            // number.
            if (mobile.length() < 11) {
                return fail(2, "手机号不正确");
            }
            // Six digits, zero-padded, so 42 becomes "000042"; it replaces any earlier code for
            // the number, and stays usable until another is sent, since codeMatches never removes
            // it.
            sentCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
            return ok();
        });
        on("user/login", (u, b) -> login(b));
        on("user/setPwd", (u, b) -> setPassword(u, b));
        on("user/resetPwd", (u, b) -> {
            JSONObject user = userBy(b.optString("mobile"));
            // The account is found by mobile or id, but the code is checked against the value
            // given as mobile.
            if (user == null || !codeMatches(b.optString("mobile"), b.optString("code"))) {
                return fail(2, "验证码错误");
            }
            // Every session of the account ends here, before setPassword checks the new password,
            // so a refused reset still logs the account out.
            tokens.values().removeIf(t -> t[0].equals(user.optString("id")));
            return setPassword(user, b);
        });
        on("user/logoff", (u, b) -> {
            // Needs a code sent to the account's own mobile through checkCode/send.
            if (!codeMatches(u.optString("mobile"), b.optString("smsCode"))) {
                return fail(2, "验证码错误");
            }
            String id = u.optString("id");
            // Only the account, its tokens and the devices it owns are removed; its orders,
            // groups, coupons and files stay in their maps.
            users.remove(id);
            tokens.values().removeIf(t -> t[0].equals(id));
            devices.values().removeIf(d -> d.optString("userId").equals(id));
            return ok();
        });
        on("user/logout", (u, b) -> {
            // Ends every session of the user, not just the one whose token made this request.
            tokens.values().removeIf(t -> t[0].equals(u.optString("id")));
            return ok();
        });
        // reversed works on the fresh list select builds, so loginRecords keeps its order.
        on("user/getUserLoginList", (u, b) -> page(reversed(select(loginRecords, r -> owned(r, u))), b));
        // The access key is fixed per user, "AK10001" for the seed user, while compute stores a
        // fresh secret each call; endpoint and bucket send the client's PUTs under
        // /storage/cloud-files/, the one prefix handle checks for a signature.
        on("user/getStsToken", (u, b) -> ok(new JSONObject().put("accessKey", "AK" + u.optString("id"))
                .put("secretKey", stsSecrets.compute("AK" + u.optString("id"), (k, v) -> UUID.randomUUID().toString()))
                .put("token", UUID.randomUUID().toString())
                .put("expireTime", System.currentTimeMillis() + 3600 * 1000L).put("endpoint", origin + "/storage")
                .put("region", "local").put("bucket", "cloud-files").put("keyPrefix", "user/" + u.optString("id"))));
        // With versionRequired the envelope has code 97 and still carries the version in data, as
        // ok(version) would.
        on("appVersion/getLatestVersion", (u, b) -> versionRequired ? fail(97, "请更新到最新版本").put("data", new JSONArray().put(version)) : ok(version));
        on("common/getImageConfig", (u, b) -> ok(new JSONObject().put("imageId", latestImageId)));

        on("device/getDeviceConfigList", (u, b) -> ok(new JSONArray(configs)));
        on("device/getList", (u, b) -> {
            // A missing groupId reads as 0, the default group.
            int group = b.optInt("groupId");
            long now = System.currentTimeMillis();
            // && binds tighter than ||: a device shows when the user owns it and it is in the
            // group, or, only when listing group 0, when it is granted to the user and the grant
            // has not yet expired.
            return page(select(devices.values(), d -> owned(d, u) && d.optInt("groupId") == group
                    || group == 0 && d.optString("grantUserId").equals(u.optString("id")) && d.optLong("grantExpired") > now), b);
        });
        on("device/getDeviceInfo", (u, b) -> {
            // Granted devices are found too, through device(user, id).
            JSONObject d = device(u, b.optString("deviceId"));
            return d == null ? fail(2, "设备不存在或已失去使用资格") : ok(d);
        });
        // Reboot and reset both only set the pod running (online 1); eachDevice requires
        // ownership, so a borrower gets code 2.
        on("device/rebootDevices", (u, b) -> eachDevice(u, b.optJSONArray("deviceIdList"), d -> pod(d).put("online", 1)));
        on("device/reset", (u, b) -> eachDevice(u, b.optJSONArray("deviceIdList"), d -> pod(d).put("online", 1)));
        on("device/modifyDeviceImageId", (u, b) -> eachDevice(u, b.optJSONArray("deviceIdList"), d -> pod(d).put("imageId", b.optString("imageId"))));
        on("device/modifyDeviceName", (u, b) -> eachDevice(u, b.optJSONArray("deviceIdList"), d -> pod(d).put("podName", b.optString("deviceName"))));
        // group(u, 0) returns a made-up group, so moving devices to the default group is always
        // allowed.
        on("userGroupInfo/modifyDeviceGroup", (u, b) -> group(u, b.optInt("groupId")) == null ? fail(2, "分组不存在")
                : eachDevice(u, b.optJSONArray("deviceIdList"), d -> d.put("groupId", b.optInt("groupId"))));
        on("device/getUpgradePriceList", (u, b) -> {
            JSONObject d = device(u, b.optString("deviceId"));
            if (d == null) {
                return fail(2, "设备不存在");
            }
            JSONArray list = new JSONArray();
            for (JSONObject c : configs) {
                // Only configs dearer than the device's current one give a positive difference and
                // are listed.
                double diff = upgradePrice(d, c.optInt("configId"));
                if (diff > 0) {
                    list.put(new JSONObject().put("configId", c.optInt("configId"))
                            .put("configName", c.getJSONObject("podConfigObject").optString("name")).put("diffPrice", diff));
                }
            }
            return ok(list);
        });
        on("device/replace", (u, b) -> {
            JSONObject d = device(u, b.optString("deviceId"));
            // Seeded and delivered devices start with replaceableTimes 1, so each can be replaced
            // once.
            if (d == null || d.optInt("replaceableTimes") <= 0) {
                return fail(2, "没有可用的更换次数");
            }
            // The same record moves to a new key, keeping owner, group, config, expiry and grant;
            // only the id and the count change, e.g. "d-10001-105" when the counter stands at 105.
            devices.remove(d.optString("deviceId"));
            String id = "d-" + u.optString("id") + "-" + nextId++;
            devices.put(id, d.put("deviceId", id).put("replaceableTimes", d.optInt("replaceableTimes") - 1));
            return ok(d);
        });
        on("device/cancelGrant", (u, b) -> {
            // The owner ends a grant it made, or the borrower one made to it.
            JSONObject d = device(u, b.optString("deviceId"));
            if (d == null) {
                return fail(2, "设备不存在");
            }
            // Clearing all three grant fields drops the device at once from the borrower's group-0
            // list and from device() lookups.
            d.put("grantUserId", "").put("grantUserKey", "").put("grantExpired", 0);
            return ok();
        });
        on("device/grantUser", (u, b) -> {
            // userKey may be a mobile number or a user id, since userBy matches both.
            JSONObject to = userBy(b.optString("userKey"));
            // Both objects come from the users map, so the identity comparison catches granting to
            // oneself.
            if (to == null || to == u) {
                return fail(2, "用户不存在");
            }
            // grantHours 2 gives now + 7,200,000 ms; every listed device gets the same end time.
            long until = System.currentTimeMillis() + b.optLong("grantHours") * 3600 * 1000L;
            // eachDevice checks ownership, so a borrower can't pass a device on; a new grant
            // replaces any earlier one.
            return eachDevice(u, b.optJSONArray("deviceIds"), d -> d.put("grantUserId", to.optString("id"))
                    .put("grantUserKey", b.optString("userKey")).put("grantExpired", until));
        });
        on("device/transfer", (u, b) -> {
            JSONObject to = userBy(b.optString("userKey"));
            if (to == null || to == u) {
                return fail(2, "用户不存在");
            }
            // The new owner gets the device in its default group and any grant ends.
            return eachDevice(u, b.optJSONArray("deviceIds"), d -> d.put("userId", to.optString("id")).put("groupId", 0)
                    .put("grantUserId", "").put("grantUserKey", "").put("grantExpired", 0));
        });
        on("device/startMultiCtrl", (u, b) -> {
            JSONArray ids = b.optJSONArray("deviceIdList");
            // The master and every controlled device must be owned or granted; the first that is
            // not refuses the whole request before anything is stored.
            if (device(u, b.optString("masterDeviceId")) == null || ids == null) {
                return fail(2, "设备不存在");
            }
            JSONArray previews = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                if (device(u, ids.optString(i)) == null) {
                    return fail(2, "设备不存在");
                }
                previews.put(new JSONObject().put("deviceId", ids.optString(i))
                        .put("DownloadUrl", origin + "/webapp/preview.png?deviceId=" + ids.optString(i)));
            }
            // A new session for the same master replaces the earlier list.
            multiCtrl.put(b.optString("masterDeviceId"), ids);
            return ok(previews);
        });
        // Refused only when no session is stored under that master id.
        on("device/stopMultiCtrl", (u, b) -> multiCtrl.remove(b.optString("masterDeviceId")) == null
                ? fail(2, "未在群控") : ok());
        // command appends one "deviceId command" line per device to deviceCommands; the three
        // routes differ only in the command text.
        on("device/runCmd", (u, b) -> command(u, b, b.optString("adbShellCommand")));
        on("device/pushFile", (u, b) -> command(u, b, "push " + b.optString("fileName") + " " + b.optString("downloadUrl")));
        on("device/installApp", (u, b) -> command(u, b, "install " + b.optString("md5") + " " + b.optString("downloadUrl")));

        on("userGroupInfo/getGroupList", (u, b) -> {
            List<JSONObject> list = new ArrayList<>();
            // The default group heads the list, so page.total is the user's groups plus one.
            list.add(new JSONObject().put("id", 0).put("groupName", "默认分组"));
            list.addAll(select(groups, g -> owned(g, u)));
            return page(list, b);
        });
        on("userGroupInfo/addGroup", (u, b) -> {
            if (b.optString("groupName").isEmpty()) {
                return fail(2, "分组名不能为空");
            }
            // Group ids come from the shared counter, which starts at 100, so they never clash
            // with 0 or with each other.
            JSONObject g = new JSONObject().put("id", nextId++).put("groupName", b.optString("groupName")).put("userId", u.optString("id"));
            groups.add(g);
            return ok(g);
        });
        on("userGroupInfo/updateGroup", (u, b) -> {
            JSONObject g = group(u, b.optInt("id"));
            // group() returns a throwaway object for id 0, so without this check a rename would
            // change nothing yet report success.
            if (g == null || b.optInt("id") == 0) {
                return fail(2, "分组不存在");
            }
            g.put("groupName", b.optString("groupName"));
            return ok(g);
        });
        on("userGroupInfo/deleteGroup", (u, b) -> {
            JSONObject g = group(u, b.optInt("id"));
            // Id 0 is refused for the same reason; a group of another user also gives null and the
            // same message.
            if (g == null || b.optInt("id") == 0) {
                return fail(2, "默认分组不能删除");
            }
            groups.remove(g);
            // Devices of the deleted group fall back to group 0 instead of keeping an id that no
            // longer exists.
            for (JSONObject d : select(devices.values(), d -> owned(d, u) && d.optInt("groupId") == g.optInt("id"))) {
                d.put("groupId", 0);
            }
            return ok();
        });

        // A missing configId reads as 0, which matches no plan, so the list is empty.
        on("device/getDevicePriceList", (u, b) -> ok(new JSONArray(select(prices, p -> p.optInt("configId") == b.optInt("configId")))));
        on("order/generateOrder", (u, b) -> {
            JSONObject price = price(b.optInt("priceId"));
            String deviceId = b.optString("deviceId");
            // An empty deviceId is a new purchase; otherwise the order renews that device, which
            // must be owned or granted; count must be at least 1.
            if (price == null || b.optInt("count") < 1 || !deviceId.isEmpty() && device(u, deviceId) == null) {
                return fail(2, "套餐或设备不存在");
            }
            double amount = price.optDouble("presentPrice") * b.optInt("count");
            // Only the key's presence is tested, so voucherId 0 still looks up a coupon and fails
            // when none has that id.
            if (b.has("voucherId")) {
                JSONObject c = coupon(u, b.optInt("voucherId"));
                if (c == null) {
                    return fail(2, "优惠券不可用");
                }
                amount = discounted(c, price.optDouble("presentPrice"), b.optInt("count"));
                // The coupon is spent when the order is made, before any payment.
                coupons.remove(c);
            }
            return ok(newOrder(u, price.optInt("priceId"), b.optInt("count"), deviceId, amount));
        });
        on("order/createUpgradeOrder", (u, b) -> {
            JSONObject d = device(u, b.optString("deviceId"));
            // With no device diff stays 0 and the route refuses, so d is not null below.
            double diff = d == null ? 0 : upgradePrice(d, b.optInt("configId"));
            if (diff <= 0) {
                return fail(2, "无法升级到该配置");
            }
            // priceId is configId*1000 so fulfil reads the target config as priceId/1000; newOrder
            // marked it a renewal because a device is named, and type 3 then makes fulfil upgrade
            // instead.
            return ok(newOrder(u, b.optInt("configId") * 1000, 1, d.optString("deviceId"), diff)
                    .put("orderPayType", 3).put("orderPayTypeName", "升级"));
        });
        on("order/createFreeOrder", (u, b) -> {
            // Each account gets one free try; the flag is cleared before the order is made.
            if (!u.optBoolean("hasFreeTry")) {
                return fail(2, "已领取过免费试用");
            }
            u.put("hasFreeTry", false);
            // priceId 1001 is config 1 for one day at price 0; it is paid at once, which adds a
            // device in group 0.
            JSONObject order = newOrder(u, 1001, 1, "", 0);
            fulfil(order);
            return ok(order);
        });
        // The flag comes back as a string property, "true" or "false".
        on("personality/queryFreeTry", (u, b) -> prop(ok(), "hasFreeTry", u.optBoolean("hasFreeTry")));
        on("order/getOrderInfo", (u, b) -> {
            JSONObject o = orders.get(b.optString("orderSn"));
            // Another user's order gets the same answer as a missing one.
            return o == null || !owned(o, u) ? fail(2, "订单不存在") : ok(o);
        });
        on("order/getOrderList", (u, b) -> page(reversed(select(orders.values(), o -> owned(o, u))), b));
        on("alipay/getAliPayOrderInfo", (u, b) -> {
            JSONObject o = orders.get(b.optString("orderSn"));
            // Only unpaid orders (status 1) get payment data; this route records the pay method
            // but leaves the order unpaid, which pay() changes.
            if (o == null || !owned(o, u) || o.optInt("status") != 1) {
                return fail(2, "订单不存在或已支付");
            }
            o.put("payMethod", b.optInt("payMethod"));
            String sn = o.optString("orderSn");
            // A free order is fulfilled here, since no payment notice follows; its orderString is
            // just the order number.
            if (o.optDouble("totalPrice") <= 0) {
                fulfil(o);
                return prop(ok(), "orderString", sn);
            }
            JSONObject answer = prop(ok(), "orderString", "wx" + UUID.randomUUID().toString().replace("-", ""));
            // payMethod 2 gets app-pay fields signed with the md5 of the order number; any other
            // method gets a query string that replaces orderString, e.g.
            // out_trade_no=SN…&total_amount=24.0&sign=<md5>.
            if (b.optInt("payMethod") == 2) {
                answer.getJSONObject("property").put("appId", "wx-app").put("partnerId", "1900000000")
                        .put("packageValue", "Sign=WXPay").put("nonceStr", UUID.randomUUID().toString().substring(0, 16))
                        .put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", md5(sn.getBytes()));
            } else {
                prop(answer, "orderString", "out_trade_no=" + sn + "&total_amount=" + o.optDouble("totalPrice") + "&sign=" + md5(sn.getBytes()));
            }
            return answer;
        });
        on("order/getOrderStatisticInfo", (u, b) -> {
            LocalDate today = LocalDate.now();
            // Day boundaries are midnights in the server's time zone.
            long midnight = today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            long yesterday = today.minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            double total = 0;
            double todayTotal = 0;
            double yesterdayTotal = 0;
            // Only paid orders (status 6) of users whose referrer is this user's agent code count.
            for (JSONObject o : referredOrders(u)) {
                long time = o.optLong("createTime");
                total += o.optDouble("totalPrice");
                todayTotal += time >= midnight ? o.optDouble("totalPrice") : 0;
                yesterdayTotal += time >= yesterday && time < midnight ? o.optDouble("totalPrice") : 0;
            }
            // totalRevenue is 10% of the all-time total: paid orders of 24 and 84 give 108, then
            // 10.8; every figure is sent as a string property.
            return prop(prop(prop(prop(ok(), "currentTotalPrice", round(todayTotal)), "yesterdayTotalPrice", round(yesterdayTotal)),
                    "totalRevenue", round(total * 0.1)), "registerUserNum", select(users.values(), r -> referred(r, u)).size());
        });
        // queryStartTime defaults to 0, so without it every referred paid order is listed, up to
        // queryEndTime when that is given.
        on("order/getRecommendOrderList", (u, b) -> page(select(referredOrders(u), o -> o.optLong("createTime") >= b.optLong("queryStartTime")
                && (!b.has("queryEndTime") || o.optLong("createTime") <= b.optLong("queryEndTime"))), b));
        on("order/getRecommendUserList", (u, b) -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject r : select(users.values(), r -> referred(r, u))) {
                // Per invited user: mobile, registration time and the sum of that user's paid
                // orders.
                list.add(new JSONObject().put("userMobile", r.optString("mobile")).put("createTime", r.optLong("createTime"))
                        .put("totalPrice", round(select(orders.values(), o -> owned(o, r) && o.optInt("status") == 6)
                                .stream().mapToDouble(o -> o.optDouble("totalPrice")).sum())));
            }
            return page(list, b);
        });

        on("cdkInfo/getVoucherList", (u, b) -> page(select(coupons, c -> owned(c, u)), b));
        on("cdkInfo/exchangeCdk", (u, b) -> {
            // Removing the template on lookup makes each code single-use; a wrong code changes
            // nothing.
            JSONObject template = cdks.remove(b.optString("code"));
            if (template == null) {
                return fail(2, "兑换码无效或已使用");
            }
            // Reparsing gives the user an independent coupon with a fresh id.
            coupons.add(new JSONObject(template.toString()).put("id", nextId++).put("userId", u.optString("id")));
            return ok();
        });
        on("cdkInfo/exchangeDevice", (u, b) -> {
            JSONObject c = coupon(u, b.optInt("voucherId"));
            String deviceId = b.optString("deviceId");
            // Only device coupons (type 1) and batch coupons (type 4) exchange for a device; a
            // given deviceId must be owned or granted and is then renewed.
            if (c == null || c.optInt("type") != 1 && c.optInt("type") != 4 || !deviceId.isEmpty() && device(u, deviceId) == null) {
                return fail(2, "优惠券不可兑换设备");
            }
            coupons.remove(c);
            // The order uses the coupon's default plan and podNum devices at price 0: the seed CDK
            // coupon has defaultPriceId 1007, giving one config-1 device for 7 days, or 7 more
            // days on the given device.
            JSONObject order = newOrder(u, c.optInt("defaultPriceId"), c.optInt("podNum", 1), deviceId, 0).put("payMethod", 3);
            fulfil(order);
            return ok(order);
        });

        on("tos/getFileList", (u, b) -> {
            List<JSONObject> list = select(files.values(), f -> owned(f, u));
            // Space used sums declared lengths of all the user's records, pending uploads
            // included.
            long used = list.stream().mapToLong(f -> f.optLong("length")).sum();
            return prop(prop(ok(new JSONArray(list)), "tosFileSpaceLimit", fileSpaceLimit), "userFileSpace", used);
        });
        on("tos/deleteMultiFile", (u, b) -> {
            // filesOf drops unknown or foreign ids, so those are ignored rather than refused.
            for (JSONObject f : filesOf(u, b)) {
                files.remove(f.optInt("fileId"));
                storage.remove(storagePath(f));
            }
            return ok();
        });
        on("tos/getMultiDownloadFileUrl", (u, b) -> {
            JSONArray list = new JSONArray();
            for (JSONObject f : filesOf(u, b)) {
                // Each entry is a copy with downloadUrl added; the stored record stays without it.
                list.put(new JSONObject(f.toString()).put("downloadUrl", origin + storagePath(f)));
            }
            return ok(list);
        });
        on("tos/getUploadFileUrl", (u, b) -> {
            long used = select(files.values(), f -> owned(f, u)).stream().mapToLong(f -> f.optLong("length")).sum();
            // The quota counts the length the app declares now, not bytes already stored.
            if (b.optString("fileName").isEmpty() || used + b.optLong("length") > fileSpaceLimit) {
                return fail(2, "云空间不足");
            }
            // The record exists with status 1 before any upload; fileUrl is under /storage/files/,
            // where handle stores PUTs without a signature.
            JSONObject f = newFile(u.optString("id"), b.optString("fileName"), b.optLong("length"), b.optInt("type", 3),
                    b.optString("md5"), b.optString("pkgName"));
            return prop(prop(ok(), "fileUrl", origin + storagePath(f)), "fileId", f.optInt("fileId"));
        });
        on("tos/reportUploadResult", (u, b) -> {
            // Every report is recorded, even one for an unknown or foreign file.
            uploadReports.add(b.optInt("fileId") + " " + b.optInt("code") + " " + b.optString("msg"));
            JSONObject f = files.get(b.optInt("fileId"));
            if (f == null || !owned(f, u)) {
                return fail(2, "文件不存在");
            }
            byte[] bytes = storage.get(storagePath(f));
            // Success (code 2) is accepted only when bytes arrived at the file's path, and the
            // length becomes the stored byte count; any other result, or success with nothing
            // stored, drops the record.
            if (b.optInt("code") == 2 && bytes != null) {
                f.put("status", 2).put("length", bytes.length);
            } else {
                files.remove(f.optInt("fileId"));
            }
            return ok();
        });
    }

    // ---- accounts ------------------------------------------------------------------------------

    private JSONObject login(JSONObject b) throws JSONException {
        String mobile = b.optString("mobile");
        JSONObject user = userBy(mobile);
        // The presence of "code", not its value, chooses SMS-code login over password login.
        boolean byCode = b.has("code");
        if (byCode) {
            if (!codeMatches(mobile, b.optString("code"))) {
                return fail(2, "验证码错误");
            }
            if (user == null) {
                // A code login by an unknown number registers it; with the counter at 110 the id
                // is "10110", and the account has no password yet.
                user = newUser(mobile, String.valueOf(10000 + nextId++));
            }
        } else if (user == null || user.optString("password").isEmpty()
                || !user.optString("password").equals(b.optString("password"))) {
            // An account with an empty password, as code login makes, can't log in by password
            // until one is set.
            return fail(2, "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString();
        // Each login issues a new token; earlier tokens of the account stay valid.
        tokens.put(token, new Object[]{user.optString("id"), System.currentTimeMillis() + tokenLifetimeMs});
        loginRecords.add(new JSONObject().put("userId", user.optString("id")).put("appVersion", version.optString("appVersion"))
                .put("model", "Android").put("osVersion", "Android").put("terminalType", 1).put("terminalTypeEnum", "ANDROID")
                .put("terminalTypeName", "安卓App").put("updateTime", System.currentTimeMillis()).put("ipAddress", "127.0.0.1")
                .put("loginTypeName", byCode ? "验证码登录" : "密码登录"));
        // isFirst stays true while the account has no password.
        JSONObject data = new JSONObject().put("id", user.optString("id")).put("mobile", mobile)
                .put("isFirst", user.optString("password").isEmpty()).put("agentCode", user.optString("agentCode"));
        // The token is returned as the property "Authorization", the header answer later reads.
        return prop(ok(data), "Authorization", token);
    }

    private JSONObject setPassword(JSONObject user, JSONObject b) throws JSONException {
        String password = b.optString("password");
        if (password.length() < 6 || !password.equals(b.optString("confirmPwd"))) {
            return fail(2, "两次密码不一致或少于6位");
        }
        user.put("password", password);
        return ok();
    }

    private boolean codeMatches(String mobile, String code) {
        // An empty code never matches, even for a number that was sent none.
        return !code.isEmpty() && code.equals(sentCodes.get(mobile));
    }

    private JSONObject newUser(String mobile, String id) throws JSONException {
        // agentCode is "AG" plus the id, e.g. "AG10001"; referrer "" means invited by no one.
        JSONObject user = new JSONObject().put("id", id).put("mobile", mobile).put("password", "")
                .put("agentCode", "AG" + id).put("hasFreeTry", true).put("referrer", "")
                .put("createTime", System.currentTimeMillis());
        users.put(id, user);
        return user;
    }

    /** A user by mobile number or id. */
    private JSONObject userBy(String key) {
        for (JSONObject u : users.values()) {
            if (u.optString("mobile").equals(key) || u.optString("id").equals(key)) {
                return u;
            }
        }
        return null;
    }

    private boolean owned(JSONObject item, JSONObject user) {
        // An item whose userId is "" (a CDK template) belongs to no user.
        return item.optString("userId").equals(user.optString("id"));
    }

    private boolean referred(JSONObject other, JSONObject agent) {
        // A referrer of "" never matches, since every agentCode starts with "AG".
        return other.optString("referrer").equals(agent.optString("agentCode"));
    }

    private List<JSONObject> referredOrders(JSONObject agent) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : select(users.values(), r -> referred(r, agent))) {
            // Collected per referred user in account order, paid orders (status 6) only.
            list.addAll(select(orders.values(), o -> owned(o, r) && o.optInt("status") == 6));
        }
        return list;
    }

    // ---- devices, orders, coupons, files -------------------------------------------------------

    /** Ids are "d-USERID-N", at least 11 characters, as the app shows the last 11 of an id. */
    private JSONObject newDevice(String userId, int configId, int groupId, long lifetime, String id) throws JSONException {
        // configId is stored as a string; optInt in the routes still reads it as a number.
        JSONObject d = new JSONObject().put("deviceId", id).put("userId", userId).put("groupId", groupId)
                .put("configId", String.valueOf(configId)).put("expireTime", System.currentTimeMillis() + lifetime)
                .put("grantUserId", "").put("grantUserKey", "").put("grantExpired", 0).put("replaceableTimes", 1)
                .put("volcPodInfo", new JSONObject().put("podName", "云手机" + id.substring(id.lastIndexOf('-') + 1))
                        .put("productId", "product-" + configId).put("online", 1).put("imageId", latestImageId));
        devices.put(id, d);
        return d;
    }

    /** A device the user owns or has been granted. */
    private JSONObject device(JSONObject user, String id) {
        JSONObject d = devices.get(id);
        if (d == null) {
            return null;
        }
        // A grant counts only while grantExpired is in the future; once past, it is as if none
        // were made.
        boolean granted = d.optString("grantUserId").equals(user.optString("id")) && d.optLong("grantExpired") > System.currentTimeMillis();
        return owned(d, user) || granted ? d : null;
    }

    private static JSONObject pod(JSONObject device) {
        return device.optJSONObject("volcPodInfo");
    }

    interface DeviceChange {
        void apply(JSONObject device) throws JSONException;
    }

    /** Applies {@code change} to each listed device of the user; refused if one is not theirs. */
    private JSONObject eachDevice(JSONObject user, JSONArray ids, DeviceChange change) throws JSONException {
        if (ids == null || ids.length() == 0) {
            return fail(2, "未选择设备");
        }
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject d = devices.get(ids.optString(i));
            // Owners only: unlike device(), a granted device is refused here.
            if (d == null || !owned(d, user)) {
                return fail(2, "设备不存在");
            }
            list.add(d);
        }
        // Every id is checked before any change, so a refused request leaves all devices
        // untouched.
        for (JSONObject d : list) {
            change.apply(d);
        }
        return ok();
    }

    private JSONObject command(JSONObject user, JSONObject b, String command) throws JSONException {
        JSONArray ids = b.optJSONArray("deviceIdList");
        // A foreign id and an empty list both answer code 2, so this order of checks changes only
        // the message.
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (device(user, ids.optString(i)) == null) {
                return fail(2, "设备不存在");
            }
        }
        if (ids == null || ids.length() == 0) {
            return fail(2, "未选择设备");
        }
        for (int i = 0; i < ids.length(); i++) {
            deviceCommands.add(ids.optString(i) + " " + command);
        }
        return ok();
    }

    private JSONObject group(JSONObject user, int id) throws JSONException {
        if (id == 0) {
            // Group 0 is not stored; a fresh object stands for it and any change to it is lost.
            return new JSONObject().put("id", 0);
        }
        for (JSONObject g : groups) {
            if (g.optInt("id") == id && owned(g, user)) {
                return g;
            }
        }
        return null;
    }

    private JSONObject price(int priceId) {
        for (JSONObject p : prices) {
            if (p.optInt("priceId") == priceId) {
                return p;
            }
        }
        return null;
    }

    /** Price of moving a device to a dearer config for the days it has left. */
    private double upgradePrice(JSONObject device, int configId) {
        double from = 0;
        double to = 0;
        for (JSONObject c : configs) {
            if (c.optInt("configId") == device.optInt("configId")) {
                from = c.optDouble("minUnitPrice");
            }
            if (c.optInt("configId") == configId) {
                to = c.optDouble("minUnitPrice");
            }
        }
        // Time left is rounded up to whole days, at least 1: 9.2 days gives 10, and config 1 (1 a
        // day) to config 3 (3.5) costs 2.5*10 = 25.0; a cheaper or equal target gives 0, which the
        // routes refuse.
        double days = Math.max(1, Math.ceil((device.optLong("expireTime") - System.currentTimeMillis()) / (double) DAY));
        return to > from ? round((to - from) * days) : 0;
    }

    private JSONObject newOrder(JSONObject user, int priceId, int count, String deviceId, double amount) throws JSONException {
        // "SN", the current ms and the counter, so two orders in the same ms still differ.
        String sn = "SN" + System.currentTimeMillis() + (nextId++);
        long now = System.currentTimeMillis();
        // orderPayType 1 is a new purchase and 2 a renewal, by whether a device is named; status 1
        // is unpaid until fulfil sets 6.
        JSONObject o = new JSONObject().put("orderSn", sn).put("userId", user.optString("id"))
                .put("userMobile", user.optString("mobile")).put("payMethod", 0).put("priceId", priceId).put("status", 1)
                .put("orderPayType", deviceId.isEmpty() ? 1 : 2).put("orderPayTypeName", deviceId.isEmpty() ? "新购" : "续费")
                .put("count", count).put("totalPrice", round(amount)).put("refundMoney", 0).put("deviceId", deviceId)
                .put("createTime", now).put("expireTime", now + 15 * 60 * 1000L);
        orders.put(sn, o);
        return o;
    }

    /**
     * Marks an order paid and delivers it: a config upgrade, a renewal of its device, or new
     * devices in group 0.
     */
    private void fulfil(JSONObject order) throws JSONException {
        order.put("status", 6);
        int priceId = order.optInt("priceId");
        // priceId 2007 decodes as config 2 for 7 days.
        int days = priceId % 1000;
        String deviceId = order.optString("deviceId");
        if (order.optInt("orderPayType") == 3) {
            // For an upgrade priceId is configId*1000, so only the config changes and the expiry
            // stays.
            devices.get(deviceId).put("configId", String.valueOf(priceId / 1000));
        } else if (!deviceId.isEmpty()) {
            JSONObject d = devices.get(deviceId);
            // A renewal counts from now when the device has expired: 2 days left plus 30 gives 32,
            // expired yesterday plus 7 gives 7 from now.
            d.put("expireTime", Math.max(d.optLong("expireTime"), System.currentTimeMillis()) + days * DAY);
        } else {
            for (int i = 0; i < order.optInt("count"); i++) {
                newDevice(order.optString("userId"), priceId / 1000, 0, days * DAY, "d-" + order.optString("userId") + "-" + nextId++);
            }
        }
    }

    /** The account of a mobile number (a copy), or null when there is none. */
    public synchronized JSONObject user(String mobile) throws JSONException {
        JSONObject u = userBy(mobile);
        // A reparsed copy, so changes by the caller don't reach the stored account.
        return u == null ? null : new JSONObject(u.toString());
    }

    /** Lets every login token expire, as time would. */
    public synchronized void expireTokens() {
        for (Object[] t : tokens.values()) {
            // An expiry of 0 makes answer treat every token as expired (code 99), while the
            // entries stay.
            t[1] = 0L;
        }
    }

    /**
     * The stored record of a device ("volcPodInfo"."online": 1 running, 2 stopped), or null; tests
     * read what the app changed, and change it.
     */
    public synchronized JSONObject device(String id) {
        // The stored object itself, so a test's change shows on the next request.
        return devices.get(id);
    }

    /** The stored record of an order ("createTime" in ms), or null; tests read and change it. */
    public synchronized JSONObject order(String orderSn) {
        return orders.get(orderSn);
    }

    /** Numbers of the user's orders, oldest first. */
    public synchronized List<String> orderSns(String userId) {
        List<String> list = new ArrayList<>();
        for (JSONObject o : orders.values()) {
            if (o.optString("userId").equals(userId)) {
                list.add(o.optString("orderSn"));
            }
        }
        return list;
    }

    /** Pays an unpaid order, as the payment provider's notice would. */
    public synchronized void pay(String orderSn) throws JSONException {
        JSONObject o = orders.get(orderSn);
        // Only unpaid orders are fulfilled, so paying twice delivers once.
        if (o != null && o.optInt("status") == 1) {
            fulfil(o);
        }
    }

    /** Places an unpaid order of {@code count} units of plan {@code priceId} for the user of {@code mobile}; returns its number. */
    public synchronized String order(String mobile, int priceId, int count) throws JSONException {
        // The amount is the plan's present price times count, with no coupon.
        return newOrder(userBy(mobile), priceId, count, "", price(priceId).optDouble("presentPrice") * count).optString("orderSn");
    }

    /** Makes the user of {@code mobile} one whom the user of {@code agentMobile} invited. */
    public synchronized void refer(String mobile, String agentMobile) throws JSONException {
        // referred() compares this value with the agent's agentCode.
        userBy(mobile).put("referrer", userBy(agentMobile).optString("agentCode"));
    }

    /** A coupon for the plans of {@code days} days on every config (a device coupon gives those days). */
    private JSONObject newCoupon(String userId, int type, int days) throws JSONException {
        long now = System.currentTimeMillis();
        // days picks the same length on all three configs: 30 gives 1030, 2030 and 3030; a null
        // owner becomes "", which no user owns; the coupon expires 30 days from now.
        return new JSONObject().put("id", nextId++).put("userId", userId == null ? "" : userId).put("type", type)
                .put("adapterPriceIdList", new JSONArray().put(1000 + days).put(2000 + days).put(3000 + days))
                .put("defaultPriceId", 1000 + days).put("createdTime", now).put("updatedTime", now)
                .put("description", type == 1 ? "设备券" : "优惠券").put("discount", 1).put("conditionPrice", 0)
                .put("reductionPrice", 0).put("durationDays", days).put("expiredTime", now + 30 * DAY)
                .put("expiredType", 1).put("expiredTypeEnum", "FIXED").put("podNum", 1);
    }

    private JSONObject coupon(JSONObject user, int id) {
        for (JSONObject c : coupons) {
            if (c.optInt("id") == id && owned(c, user)) {
                return c;
            }
        }
        return null;
    }

    /** What {@code count} units of a plan cost with a coupon (type 1 device, 2 discount, 3 threshold, 4 batch). */
    private double discounted(JSONObject c, double unit, int count) {
        // With unit 1 and count 3 (total 3) a device coupon of podNum 1 gives 2.0 and a discount
        // coupon of 0.8 gives 2.4.
        double total = unit * count;
        switch (c.optInt("type")) {
            case 1:
            case 4:
                return Math.max(0, total - unit * c.optInt("podNum", 1));
            case 2:
                return total * c.optDouble("discount", 1);
            default:
                // Any other type is a threshold coupon: when total reaches conditionPrice,
                // reductionPrice is taken off, never below 0.
                return total >= c.optDouble("conditionPrice") ? Math.max(0, total - c.optDouble("reductionPrice")) : total;
        }
    }

    private JSONObject newFile(String userId, String name, long size, int type, String md5, String pkgName) throws JSONException {
        int id = nextId++;
        JSONObject f = new JSONObject().put("fileId", id).put("userId", userId).put("fileName", name).put("length", size)
                .put("type", type).put("md5", md5).put("pkgName", pkgName).put("status", 1)
                .put("createTime", System.currentTimeMillis());
        files.put(id, f);
        return f;
    }

    private static String storagePath(JSONObject file) {
        // Anything but letters, digits, '_', '.' and '-' becomes '_': file 105 named "my app
        // (1).apk" lives at /storage/files/105/my_app__1_.apk.
        return "/storage/files/" + file.optInt("fileId") + "/" + file.optString("fileName").replaceAll("[^\\w.-]", "_");
    }

    private List<JSONObject> filesOf(JSONObject user, JSONObject b) {
        JSONArray ids = b.optJSONArray("fileIdList");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject f = files.get(ids.optInt(i));
            if (f != null && owned(f, user)) {
                list.add(f);
            }
        }
        return list;
    }

    // ---- envelope ------------------------------------------------------------------------------

    static JSONObject fail(int code, String message) throws JSONException {
        // Every answer, ok or not, carries status, an empty data array and an empty property
        // object, which callers fill afterwards.
        return new JSONObject().put("status", new JSONObject().put("code", code).put("message", message))
                .put("data", new JSONArray()).put("property", new JSONObject());
    }

    static JSONObject ok() throws JSONException {
        return fail(0, "ok");
    }

    static JSONObject ok(JSONObject item) throws JSONException {
        // A single item still goes out as a one-element data array.
        return ok().put("data", new JSONArray().put(item));
    }

    static JSONObject ok(JSONArray items) throws JSONException {
        return ok().put("data", items);
    }

    /** Adds a property (as a string) to an answer, and returns the answer. */
    static JSONObject prop(JSONObject answer, String key, Object value) throws JSONException {
        // String.valueOf turns numbers and booleans into text: a limit of 1073741824 is sent as
        // "1073741824".
        answer.getJSONObject("property").put(key, String.valueOf(value));
        return answer;
    }

    /** Page pageIndex (from 1) of pageSize items; an empty page is code 3. */
    static JSONObject page(List<JSONObject> all, JSONObject b) throws JSONException {
        // pageSize defaults to 20 and pageIndex to 1, neither below 1; with 15 items, pageIndex 2
        // starts at 20, past the end, so the answer is code 3, with page.total 15 either way.
        int size = Math.max(1, b.optInt("pageSize", 20));
        int from = (Math.max(1, b.optInt("pageIndex", 1)) - 1) * size;
        JSONObject answer = from >= all.size() ? fail(3, "没有更多数据")
                : ok(new JSONArray(all.subList(from, Math.min(all.size(), from + size))));
        return answer.put("page", new JSONObject().put("total", all.size()));
    }

    static <T> List<T> select(Iterable<T> items, Predicate<T> test) {
        List<T> list = new ArrayList<>();
        for (T t : items) {
            if (test.test(t)) {
                list.add(t);
            }
        }
        return list;
    }

    static <T> List<T> reversed(List<T> list) {
        // Reverses in place; callers pass a fresh list from select, so stored lists keep their
        // order.
        java.util.Collections.reverse(list);
        return list;
    }

    static double round(double v) {
        // Rounds to cents: 1.236 becomes 123.6, rounded 124, then 1.24.
        return Math.round(v * 100) / 100.0;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            // Lower-case hex, two digits per byte, 32 characters in all.
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // The body can be read only once, so it is read before dispatch and given back to the
            // fallback below.
            byte[] in = ex.getRequestBody().readAllBytes();
            // Every PUT is handled here whatever its path, so paths outside /storage/ are stored
            // too.
            if ("PUT".equals(ex.getRequestMethod())) {
                // Objects of the accounts' bucket need the signature of the last STS keys issued;
                // presigned upload URLs and the pods' objects take any PUT.
                boolean allowed = !path.startsWith("/storage/cloud-files/")
                        || signed(ex.getRequestHeaders().getFirst("Authorization"), ex.getRequestURI().getRawPath());
                if (allowed) {
                    storage.put(path, in);
                }
                // A PUT answer never has a body; 403 is its only refusal.
                send(ex, allowed ? 200 : 403, "text/plain", new byte[0]);
            } else if (path.startsWith("/storage/")) {
                byte[] bytes = storage.get(path);
                // An unknown object gives 404 with no body.
                send(ex, bytes == null ? 404 : 200, "application/octet-stream", bytes == null ? new byte[0] : bytes);
            } else if (path.equals("/webapp/preview.png")) {
                send(ex, 200, "image/png", preview());
            } else if (path.startsWith("/webapp/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path, ex.getRequestURI().getRawQuery()));
            } else if (path.startsWith("/api/app/") && routes.containsKey(path.substring(9))) {
                // An empty body counts as {}; malformed JSON throws and ends in the 500 below.
                JSONObject body = in.length == 0 ? new JSONObject() : new JSONObject(new String(in, StandardCharsets.UTF_8));
                JSONObject answer = answer(path.substring(9), ex.getRequestHeaders().getFirst("Authorization"), body);
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (fallback != null) {
                // A null output leaves the exchange's own response stream in place.
                ex.setStreams(new ByteArrayInputStream(in), null);
                // The fallback runs under the same lock as every other request.
                fallback.handle(ex);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Any exception from a route, the storage branches or the fallback ends as 500 with
            // its text.
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Whether {@code auth} is "TOS accessKey:base64(HMAC-SHA256 of "PUT\npath" by its secret key)". */
    private boolean signed(String auth, String path) throws Exception {
        // A header without the "TOS " prefix or without ':' leaves parts short, so the PUT counts
        // as unsigned.
        String[] parts = auth == null || !auth.startsWith("TOS ") ? new String[0] : auth.substring(4).split(":", 2);
        // Only the secret most recently issued for that access key counts.
        String secret = parts.length == 2 ? stsSecrets.get(parts[0]) : null;
        if (secret == null) {
            return false;
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The same string TOSClient signs: "PUT", a newline and the raw path.
        byte[] expected = mac.doFinal(("PUT\n" + path).getBytes(StandardCharsets.UTF_8));
        // A signature that is not valid Base64 throws here, and handle answers 500.
        return MessageDigest.isEqual(expected, Base64.getDecoder().decode(parts[1]));
    }

    /** Paths that answer without a login. */
    private static final List<String> OPEN = List.of("checkCode/send", "user/login", "user/resetPwd", "appVersion/getLatestVersion");

    private JSONObject answer(String path, String token, JSONObject body) throws Exception {
        JSONObject user = null;
        Object[] session = token == null ? null : tokens.get(token);
        if (session != null && (long) session[1] > System.currentTimeMillis()) {
            // A token of a removed account also leaves the user null and gets code 99.
            user = users.get((String) session[0]);
        }
        if (user == null && !OPEN.contains(path)) {
            return fail(99, "登录已过期，请重新登录");
        }
        // Never null: handle calls answer only for paths in routes.
        return routes.get(path).answer(user, body);
    }

    private byte[] page(String path, String query) throws Exception {
        // The title is the last path segment, e.g. "agent" for /webapp/agent.
        String title = path.substring(path.lastIndexOf('/') + 1);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h1>").append(title).append("</h1>");
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                // A token found in tokens shows its account's mobile and agent code; other
                // parameters are ignored.
                if (kv[0].equals("token")) {
                    Object[] session = tokens.get(URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
                    JSONObject user = session == null ? null : users.get((String) session[0]);
                    html.append("<p>").append(user == null ? "未登录" : "用户 " + user.optString("mobile")
                            + " 推广码 " + user.optString("agentCode")).append("</p>");
                }
            }
        }
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A plain grey picture standing for a device's screen. */
    private static byte[] preview() throws IOException {
        // 90 by 160 pixels, every one mid grey 0x808080.
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 160; y++) {
            for (int x = 0; x < 90; x++) {
                image.setRGB(x, y, 0x808080);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // Length -1 tells HttpServer there is no body, while 0 would mean chunked output.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

package app.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.http.CommonResult;
import app.http.HttpCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the app's requests to its server: each is a POST with a JSON body, carries the login token
 * in the "Authorization" header, and its answer is read as a {@link CommonResult} and handed to the
 * callback on the main thread. When the system property {@code vephone.server} names an origin
 * (such as http://127.0.0.1:18080), every request keeps its path and query and goes there.
 */
public class HttpClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static HttpClient instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient(10, 10, 30);
        }
        return instance;
    }

    /**
     * @param connectTimeout connect timeout in seconds
     * @param readTimeout    read timeout in seconds
     * @param writeTimeout   write timeout in seconds
     */
    public HttpClient(int connectTimeout, int readTimeout, int writeTimeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Posts {@code params} (null for none) as a JSON object to {@code url}.
     */
    public void post(String url, Map<String, Object> params, HttpCallback callback) {
        request(url, params, callback);
    }

    /**
     * Same as {@link #post}.
     */
    public void request(String url, Map<String, Object> params, HttpCallback callback) {
        JSONObject body = params == null ? new JSONObject() : new JSONObject(params);
        Request.Builder builder = new Request.Builder()
                .url(resolve(url))
                .post(RequestBody.create(body.toString(), JSON));
        String token = AccountManager.getInstance().token;
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", token);
        }
        final Request request = builder.build();
        callback.onStart(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, request, -1, new CommonResult(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                if (!response.isSuccessful()) {
                    deliver(callback, request, response.code(), new CommonResult(response.code(), response.message()));
                    return;
                }
                CommonResult result;
                try {
                    result = new CommonResult(new JSONObject(text));
                } catch (JSONException e) {
                    deliver(callback, request, -1, new CommonResult(-1, "bad answer: " + e.getMessage()));
                    return;
                }
                if (result.getStatus().code == 99) {
                    AccountManager.getInstance().tokenRejected = true;
                }
                deliver(callback, request, result.getStatus().code, result);
            }
        });
    }

    private void deliver(HttpCallback callback, Request request, int code, CommonResult result) {
        mainHandler.post(() -> {
            int status = result.getStatus().code;
            if (code == status && (status == 0 || status == 3)) {
                callback.onSuccess(result);
            } else {
                callback.onFailure(request, code, result);
            }
        });
    }

    /**
     * The URL a request goes to: {@code url} itself, or its path and query on the origin that
     * {@code vephone.server} names.
     */
    public static HttpUrl resolve(String url) {
        HttpUrl target = HttpUrl.get(url);
        String server = System.getProperty("vephone.server");
        if (TextUtils.isEmpty(server)) {
            return target;
        }
        HttpUrl origin = HttpUrl.get(server);
        return target.newBuilder().scheme(origin.scheme()).host(origin.host()).port(origin.port()).build();
    }
}

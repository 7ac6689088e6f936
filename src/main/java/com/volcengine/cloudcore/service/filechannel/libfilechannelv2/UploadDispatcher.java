/*
 * uploadFile builds a signed PUT from the entity's storage extras and enqueues it on a shared
 * OkHttp client. The outcome reaches the Callback on OkHttp's threads as exactly one of completed,
 * failed or cancelled, with progress reports in between from FileBody while it streams the file.
 * cancel sets a flag and cancels the current call, and the flag then decides between a cancel and
 * a failure.
 */
package com.volcengine.cloudcore.service.filechannel.libfilechannelv2;

import android.util.Base64;

import com.volcengine.androidcloud.common.log.AcLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads a file to the object storage that the pod names (endpoint, bucket, object key and
 * temporary credentials in the extras): one PUT of the object, signed with the secret key and
 * carrying the security token, reporting progress by the bytes sent. When the system property
 * vephone.server names an origin, the request keeps its path and goes there. One upload at a time.
 */
public class UploadDispatcher {

    /**
     * Code of a failed upload, as {@link FileProtocol} names it.
     */
    private static final int ERROR_UPLOAD = -15;
    /**
     * One client for every dispatcher, so connections and threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface Callback {
        void onUploadProgress(File file, int progress);

        void onUploadCompleted(File file);

        void onUploadFailed(File file, int errorCode, String errorMessage);

        void onUploadCancel(File file);
    }

    private final Callback mCallback;
    /**
     * Volatile because cancel sets it on the caller's thread while OkHttp's threads read it.
     */
    private volatile boolean mCancelled;
    /**
     * Holds only the latest call; a second uploadFile replaces it, so cancel reaches only the
     * newest upload.
     */
    private Call mCall;

    public UploadDispatcher(TaskChannel channel, Callback callback) {
        mCallback = callback;
    }

    public synchronized void uploadFile(File file, Map<String, String> extras) {
        // Reset for each upload, so a cancel of an earlier one does not mark this one.
        mCancelled = false;
        Request request;
        try {
            String endpoint = extras.get("endpoint");
            URI base = URI.create(endpoint.contains("://") ? endpoint : "https://" + endpoint);
            String server = System.getProperty("vephone.server");
            // Only the scheme, host and port of this override are used below; the path always
            // comes from bucket and object key.
            if (server != null && !server.isEmpty()) {
                base = URI.create(server);
            }
            // For example, bucket b and key dir/f.bin give /b/dir/f.bin, and the same text is what
            // gets signed.
            String path = "/" + extras.get("bucket_name") + "/" + extras.get("object_key");
            // The signature is HMAC-SHA256 under the secret key over "PUT", a newline and the
            // path, Base64 without line breaks; a missing secret key throws and fails the upload.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(extras.get("secret_key").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String signature = Base64.encodeToString(
                    mac.doFinal(("PUT\n" + path).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            // Building the URI from parts drops any path or query of the endpoint and quotes
            // characters the path may not hold.
            request = new Request.Builder()
                    .url(new URI(base.getScheme(), null, base.getHost(), base.getPort(), path, null, null).toString())
                    .header("Authorization", "TOS " + extras.get("access_key") + ":" + signature)
                    .header("X-Tos-Security-Token", String.valueOf(extras.get("token")))
                    .put(new FileBody(file))
                    .build();
        } catch (Exception e) {
            // Reported at once on the caller's thread, before any request exists.
            mCallback.onUploadFailed(file, ERROR_UPLOAD, "bad storage details: " + e);
            return;
        }
        mCall = CLIENT.newCall(request);
        mCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AcLog.w(FileTask.TAG, "UploadDispatcher: " + e);
                // OkHttp reports a cancelled call as a failure, so the flag tells a cancel from a
                // real error.
                if (mCancelled) {
                    mCallback.onUploadCancel(file);
                } else {
                    mCallback.onUploadFailed(file, ERROR_UPLOAD, e.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                // Only the status code is needed; closing the response frees its connection.
                response.close();
                if (mCancelled) {
                    mCallback.onUploadCancel(file);
                } else if (code / 100 == 2) {
                    mCallback.onUploadCompleted(file);
                } else {
                    mCallback.onUploadFailed(file, ERROR_UPLOAD, "storage answered " + code);
                }
            }
        });
    }

    /**
     * Stops the upload under way; it then reports {@link Callback#onUploadCancel}.
     */
    public synchronized void cancel() {
        mCancelled = true;
        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * The file as a request body that reports each whole percent written.
     */
    private final class FileBody extends RequestBody {
        private final File mFile;

        FileBody(File file) {
            mFile = file;
        }

        @Override
        public MediaType contentType() {
            return MediaType.get("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return mFile.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // At least 1, so an empty file causes no division by zero; such a file reports no
            // progress, since the loop never runs.
            long length = Math.max(1, mFile.length());
            long sent = 0;
            int progress = -1;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = new FileInputStream(mFile)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    // Reports only when the whole percent changes: a 1 MiB file read in 64 KiB
                    // chunks gives 6, 12, 18 and so on up to 100.
                    if ((int) (sent * 100 / length) != progress) {
                        progress = (int) (sent * 100 / length);
                        mCallback.onUploadProgress(mFile, progress);
                    }
                }
            }
        }
    }
}

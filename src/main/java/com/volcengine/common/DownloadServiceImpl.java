/*
 * Runs each download on the SDK's IO executor, streaming the body to the file while it updates an
 * MD5 digest and reports whole-percent progress. Calls in flight are kept by task id (URL plus
 * target path) so that cancel and cancelAll can find them. After the body is written, a mismatched
 * checksum deletes the file and fails the task; a missing expected MD5 skips that check.
 */
package com.volcengine.common;

import android.text.TextUtils;

import com.volcengine.common.innerapi.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads on OkHttp into the given directory, checking the MD5 when one is given. A failure
 * before any HTTP status is reported as status -1; a cancelled download reports nothing.
 */
final class DownloadServiceImpl implements DownloadService {
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Task id to the call in flight; entries leave in the worker's finally block or on cancel.
     */
    private final Map<String, Call> mCalls = new ConcurrentHashMap<>();

    @Override
    public void downloadFile(String url, String fileName, String dirPath, String md5, Callback callback) {
        String taskId = taskId(url, fileName, dirPath);
        File file = new File(dirPath, fileName);
        Response response = new Response(url, file.getAbsolutePath());
        Call call = mClient.newCall(new Request.Builder().url(url).build());
        // Stored before the worker starts, so cancel can reach the call even while it is still
        // queued. Starting the same task id again replaces the earlier entry.
        mCalls.put(taskId, call);
        SDKContext.getExecutorsService().executeIO(() -> {
            // Stays -1 if execute throws before a response arrives.
            int status = -1;
            try (okhttp3.Response http = call.execute()) {
                status = http.code();
                ResponseBody body = http.body();
                if (!http.isSuccessful() || body == null) {
                    // A non-2xx response becomes an IOException, so onFailure still gets the real
                    // HTTP code.
                    throw new IOException("HTTP " + status);
                }
                MessageDigest digest = MessageDigest.getInstance("MD5");
                long total = body.contentLength();
                long read = 0;
                int lastPercent = -1;
                byte[] buffer = new byte[64 * 1024];
                file.getParentFile().mkdirs();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        digest.update(buffer, 0, n);
                        read += n;
                        // Example: 65536 of 200000 bytes gives 32. An unknown length (-1) keeps
                        // the value at 0, so progress is reported once.
                        int percent = total > 0 ? (int) (read * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            callback.onProgress(response, percent);
                        }
                    }
                }
                // The sign argument 1 keeps the number positive, and %032x pads leading zeros, so
                // a digest that starts with 0x0a still yields a 32-character string.
                String actual = String.format("%032x", new BigInteger(1, digest.digest()));
                if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(actual)) {
                    file.delete();
                    // onTick gets the computed checksum before onFailure, which gets the HTTP
                    // status, usually 200.
                    callback.onTick(response, "md5 mismatch: " + actual);
                    callback.onFailure(response, status, taskId);
                    return;
                }
                callback.onSuccess(response);
            } catch (IOException | NoSuchAlgorithmException e) {
                // cancel() makes execute or read throw; isCanceled then holds, so a cancelled task
                // reports nothing.
                if (!call.isCanceled()) {
                    callback.onTick(response, String.valueOf(e));
                    callback.onFailure(response, status, taskId);
                }
            } finally {
                // Removes only when the entry still maps to this call, so a newer download with
                // the same task id is left in place.
                mCalls.remove(taskId, call);
            }
        });
    }

    @Override
    public void cancel(String url, String fileName, String dirPath) {
        Call call = mCalls.remove(taskId(url, fileName, dirPath));
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void cancelAll() {
        for (Call call : mCalls.values()) {
            call.cancel();
        }
        // Clears entries only after every call has been told to cancel; the workers' own removals
        // then find nothing.
        mCalls.clear();
    }

    private static String taskId(String url, String fileName, String dirPath) {
        // Two requests for the same URL and target path get the same id, so they share one entry.
        return url + "|" + dirPath + "/" + fileName;
    }
}

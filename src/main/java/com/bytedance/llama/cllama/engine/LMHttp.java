/*
 * Sends HTTP POST requests under a time budget and answers a few device queries. syncPost runs an
 * LMHttpSyncPost on a new thread through a FutureTask and waits a bounded time for its string
 * result. The wait, connect timeout and read timeout are each 2000 ms, unless the JSON body holds
 * a positive pend_tolerance_ms, in which case each becomes that value plus 500. The static helpers
 * report hardware HEVC decode and encode support from MediaCodecList, the device model and an MD5
 * hex digest.
 */
package com.bytedance.llama.cllama.engine;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class LMHttp {
    private static final String TAG = "Llama: [LMHttp]";
    /**
     * Default wait in ms for syncPost, used when the body gives no positive pend tolerance.
     */
    private long funcTimeout = 2000;
    private int connectTimeout = 2000;
    private int readTimeout = 2000;
    /**
     * Added to a positive pend tolerance to get all three timeouts.
     */
    private final int PEND_TOLERANCE_TO_TIMEOUT_INCREMENT_MS = 500;

    /**
     * An inner, non-static class, so call() can use the outer instance's timeout helpers.
     */
    public class LMHttpSyncPost implements Callable<String> {
        private static final String TAG = "Llama: [LMHttpSyncPost]";
        private String httpUrl;
        private HashMap<String, String> httpHeader;
        private String httpBody;

        public LMHttpSyncPost(String httpUrl, HashMap<String, String> httpHeader, String httpBody) {
            this.httpUrl = httpUrl;
            this.httpHeader = httpHeader;
            this.httpBody = httpBody;
        }

        @Override
        public String call() throws JSONException {

            URL url = null;
            HttpURLConnection conn = null;
            OutputStream out = null;
            BufferedReader reader = null;
            InputStream in = null;
            String result = null;
            String header = null;
            try {
                url = new URL(httpUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                // The body is parsed for the tolerance here and again in syncPost, and both yield
                // the same value.
                int pendToleranceMs = getPendToleranceMsFromHttpBody(httpBody);
                int connectTimeoutMs = getConnectTimeoutMsReferToPendTolerance(pendToleranceMs);
                Log.i(TAG, "connectTimeoutMs: " + connectTimeoutMs);
                conn.setConnectTimeout(connectTimeoutMs);
                int readTimeoutMs = getReadTimeoutMsReferToPendTolerance(pendToleranceMs);
                Log.i(TAG, "readTimeoutMs: " + readTimeoutMs);
                conn.setReadTimeout(readTimeoutMs);
                conn.setDoOutput(true);
                conn.setDoInput(true);

                // request headers
                Iterator<Map.Entry<String, String>> iterator = httpHeader.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }

                out = conn.getOutputStream();
                out.write(httpBody.getBytes());

                int responseCode = conn.getResponseCode();

                JSONObject jsonObject;
                // For example, a 404 returns {"http_response_code":"404"} without reading the
                // body.
                if (responseCode !=200) {
                    jsonObject = new JSONObject();
                    jsonObject.put("http_response_code", String.valueOf(responseCode));
                    return jsonObject.toString();
                }

                in = conn.getInputStream();

                reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

                StringBuffer bs = new StringBuffer();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    // readLine strips the line terminators, so every line, including the last,
                    // gets "\r\n" appended.
                    bs.append(line).append("\r\n");
                }
                result = new String(bs.toString().getBytes(), "UTF-8");


                // Scans header keys until the first null key. The case-sensitive match means that
                // with repeated headers the last X-Tt-Logid wins.
                for (int i = 0; ; i++) {
                    String field = conn.getHeaderFieldKey(i);
                    if (field == null) {
                        break;
                    }
                    //tt-logid
                    if (field.equals("X-Tt-Logid")) {
                        header = conn.getHeaderField(i);
                    }
                }

                // Only when the log id is found is the body parsed as JSON. A non-JSON body then
                // throws JSONException, and http_response_code is "200".
                if (header != null) {
                    jsonObject = new JSONObject(result);
                    jsonObject.put("x_tt_logid", header);
                    jsonObject.put("http_response_code", String.valueOf(responseCode));
                    result = jsonObject.toString();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }
    }

    /**
     * Returns true when any decoder that is not a software codec lists the HEVC MIME type,
     * compared case-insensitively. The break leaves only the inner loop.
     */
    public static boolean checkSupportH265HWDecode() {
        boolean supportH265HW = false;
        int count = getCodecCount();
        for (int i = 0; i < count; i++) {
            MediaCodecInfo info = getCodecInfoAt(i);
            if (!info.isEncoder() && !isSoftwareCodec(info)) {
                String[] types = info.getSupportedTypes();
                for (String type : types) {
                    if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                        supportH265HW = true;
                        break;
                    }
                }
            }
        }

        return supportH265HW;
    }

    /**
     * Encoder counterpart of the check above: any non-software encoder listing HEVC gives true.
     */
    public static boolean checkSupportH265HWEncode() {
        boolean supportH265HW = false;
        int count = getCodecCount();
        for (int i = 0; i < count; i++) {
            MediaCodecInfo info = getCodecInfoAt(i);
            if (info.isEncoder() && !isSoftwareCodec(info)) {
                String[] types = info.getSupportedTypes();
                for (String type : types) {
                    if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                        supportH265HW = true;
                        break;
                    }
                }
            }
        }

        return supportH265HW;
    }

    public static String getDeviceModel() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            Log.e(TAG, "getDeviceModel exception: " + e.getMessage());
        }

        // Empty string when reading the model throws.
        return "";
    }

    /**
     * Hex MD5 of the string's default-charset bytes, giving 32 lowercase characters.
     */
    public static String getMd5(String str) {
        String ret = "";
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(str.getBytes());
            byte[] md = mdInst.digest();
            StringBuilder sb = new StringBuilder();
            for(byte b : md)
            {
                // The mask stops sign extension: byte -1 gives "ff", not "ffffffff". Padding turns
                // 0x0a's "a" into "0a".
                String tempStr = Integer.toHexString(b & 0xff);
                while (tempStr.length() < 2) {
                    tempStr = "0" + tempStr;
                }
                sb.append(tempStr);
            }
            ret = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "exception: " + e.getMessage());
            return "";
        }
        return ret;
    }

    /**
     * Returns 0 when the key is absent, not at the top level, not an int, or the body is not JSON.
     * The contains check skips parsing for most bodies. A null body throws.
     */
    private int getPendToleranceMsFromHttpBody(String httpBody) {
        int pendTolerance = 0;
        if (httpBody.contains("pend_tolerance_ms") == false) {
            return pendTolerance;
        }

        try {
            JSONObject httpBodyJson = new JSONObject(httpBody);
            if (httpBodyJson.has("pend_tolerance_ms")) {
                pendTolerance = httpBodyJson.getInt("pend_tolerance_ms");
            }
        } catch (JSONException e) {
            Log.w(TAG, "get pend tolerance from http body exception: " + e.getMessage());
        }
        return pendTolerance;
    }

    /**
     * Each call starts its own thread. Every failure path returns null, so callers cannot tell a
     * timeout from an error.
     */
    public String syncPost(String httpUrl, HashMap<String, String> httpHeader, String httpBody) {
        FutureTask task = new FutureTask(new LMHttpSyncPost(httpUrl, httpHeader, httpBody));
        new Thread(task).start();
        try {
            long funcTimeoutMs = getFuncTimeoutMsReferToPendTolerance(getPendToleranceMsFromHttpBody(httpBody));
            Log.i(TAG, "funcTimeoutMs: " + funcTimeoutMs);
            // For example, pend_tolerance_ms 3000 makes this wait 3500 ms, and connect and read
            // are each 3500 ms too, so their sum can exceed the wait.
            return (String)task.get(funcTimeoutMs, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            Log.e(TAG, "ExecutionException: " + e.getMessage());
            // Cancelling with true interrupts the worker thread if it is still running.
            task.cancel(true);
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException: " + e.getMessage());
            task.cancel(true);
        } catch (TimeoutException e) {
            Log.e(TAG, "TimeoutException: " + e.getMessage());
            task.cancel(true);
        }
        return null;
    }

    /**
     * Software codecs are flagged so from API 29; before that, Android's own are named
     * "OMX.google." or "c2.android.".
     */
    public static boolean isSoftwareCodec(MediaCodecInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return info.isSoftwareOnly();
        }
        String name = info.getName();
        return name.startsWith("OMX.google.") || name.startsWith("c2.android.");
    }

    public static int getCodecCount() {
        return MediaCodecList.getCodecCount();
    }

    public static MediaCodecInfo getCodecInfoAt(int index) {
        return MediaCodecList.getCodecInfoAt(index);
    }

    /**
     * Zero or negative tolerance falls back to the 2000 ms default, and positive 1000 gives 1500.
     */
    private int getConnectTimeoutMsReferToPendTolerance(int pendToleranceMs) {
        if (pendToleranceMs > 0) {
            return pendToleranceMs + PEND_TOLERANCE_TO_TIMEOUT_INCREMENT_MS;
        }
        return connectTimeout;
    }

    private long getFuncTimeoutMsReferToPendTolerance(int pendToleranceMs) {
        if (pendToleranceMs > 0) {
            return pendToleranceMs + PEND_TOLERANCE_TO_TIMEOUT_INCREMENT_MS;
        }
        return funcTimeout;
    }

    private int getReadTimeoutMsReferToPendTolerance(int pendToleranceMs) {
        if (pendToleranceMs > 0) {
            return pendToleranceMs + PEND_TOLERANCE_TO_TIMEOUT_INCREMENT_MS;
        }
        return readTimeout;
    }
}

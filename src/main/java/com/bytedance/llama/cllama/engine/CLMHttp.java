/*
 * Small static helpers: one reads the device model, the other sends a blocking HTTP POST and
 * returns the response text. The POST opens a connection, sets each given header, writes the body,
 * and reads the reply only when the status is 200. Every stream and the connection are closed in a
 * finally block whether or not the call succeeded.
 */
package com.bytedance.llama.cllama.engine;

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
import java.util.HashMap;
import java.util.Map;

public class CLMHttp {

    private static final String TAG = "CLMHttp";


    /**
     * Falls back to an empty string if reading the model throws.
     */
    public static String getDeviceModel() {
        try {
            return Build.MODEL;
        } catch (Exception ex) {
            Log.e(TAG, "getDeviceModel exception: " + ex.getMessage());
            return "";
        }
    }

    /**
     * Blocks the calling thread for up to about 2 seconds to connect and 5 seconds per read;
     * returns null for a non-200 status or an IO error, and header must not be null because it is
     * iterated directly.
     */
    public static String syncPost(String url, HashMap<String, String> header, String data) {
        BufferedReader reader = null;
        String result = null;
        HttpURLConnection connection =  null;
        OutputStream os = null;
        InputStream is = null;
        try {
            URL realUrl = new URL(url);
            // open connection
            connection =  (HttpURLConnection) realUrl.openConnection();

            connection.setRequestMethod("POST");
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setDoInput(true);

            for (Map.Entry<String, String> entry: header.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            os = connection.getOutputStream();
            // The body is encoded with the platform's default charset, while the reply is decoded
            // as UTF-8.
            os.write(data.getBytes());
            if (connection.getResponseCode() == 200) {
                is = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                // readLine strips line endings, so each line gets CRLF appended; a one-line reply
                // comes back as that line plus CRLF.
                while ((line = reader.readLine()) != null){
                    buffer.append(line);
                    buffer.append("\r\n");
                }
                result = buffer.toString();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }
}

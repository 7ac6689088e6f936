/*
 * Abstracts HTTP GET and POST: each call gets candidate HTTPDNS and SDK server lists, common and
 * custom headers and a timeout in milliseconds, and reports a status code and body through
 * Callback.
 */
package com.bytedance.llama.cllama.engine;

import java.util.List;
import java.util.Map;

public interface ILMHttpService {

    interface Callback {
        void onResponse(int code, String body);
    }

    void get(List<String> HTTPDNSServerList, List<String> SDKServerList,
             Map<String, String> commonHeaders, Map<String, String> customHeaders,
             Callback callback, long timeoutMS);

    void post(List<String> HTTPDNSServerList, List<String> SDKServerList,
             Map<String, String> commonHeaders, Map<String, String> customHeaders,
              String body, Callback callback, long timeoutMS);
}

package com.volcengine.common.innerapi;

/**
 * Downloads files into local directories.
 */
public interface DownloadService {

    /**
     * Downloads url to dirPath/fileName; a non-empty md5 must match the file's MD5 (hex).
     */
    void downloadFile(String url, String fileName, String dirPath, String md5, Callback callback);

    void cancel(String url, String fileName, String dirPath);

    void cancelAll();

    /**
     * One download: its URL and the file it writes.
     */
    final class Response {
        public final String url;
        public final String filePath;

        public Response(String url, String filePath) {
            this.url = url;
            this.filePath = filePath;
        }
    }

    interface Callback {
        void onFailure(Response response, int statusCode, String taskId);

        void onProgress(Response response, int percentage);

        void onSuccess(Response response);

        void onTick(Response response, String message);
    }
}

/*
 * Uploads a file with an HTTP PUT through one shared OkHttp client and reports the running byte
 * count to a listener. upload builds a request body that reads the file only when OkHttp writes
 * it, and passes the target through serverUrl. It then enqueues the call, so onError or onSuccess
 * arrives later on OkHttp's thread. A URL the builder rejects goes to onError straight away and no
 * call is made.
 */
package upload;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * PUTs a file to a presigned upload URL, reporting progress. The listener is called on OkHttp's
 * thread. When the system property vephone.server is set, the request goes to that origin with
 * the URL's path and query.
 */
public class FileUploader {
    /**
     * A single client is shared by every uploader, so all uploads use its connection pool and
     * timeouts. The write timeout is the longest because the body is the large part.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public interface UploadListener {
        void onProgress(long uploaded, long total);

        void onError(String error);

        void onSuccess();
    }

    public void upload(String url, File file, String mime, UploadListener listener) {
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse(mime);
            }

            @Override
            public long contentLength() {
                // Taken from the file when OkHttp asks; File.length gives 0 for a missing file,
                // and the progress total matches this value.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = contentLength();
                long uploaded = 0;
                try (Source source = Okio.source(file)) {
                    long read;
                    // Each read moves up to 8192 bytes straight into the sink's buffer, and -1
                    // marks the end of the file. The flush sends them on before progress is
                    // reported. For a 20000-byte file with full reads, progress goes 8192, 16384,
                    // 20000.
                    while ((read = source.read(sink.getBuffer(), 8192)) != -1) {
                        sink.flush();
                        uploaded += read;
                        listener.onProgress(uploaded, total);
                    }
                }
            }
        };
        Request request;
        try {
            request = new Request.Builder().url(serverUrl(url)).put(body).build();
        } catch (IllegalArgumentException e) {
            listener.onError(e.getMessage());
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response frees its connection. Any status outside 2xx, such as a
                // 403, is reported as "HTTP 403".
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        listener.onSuccess();
                    } else {
                        listener.onError("HTTP " + r.code());
                    }
                }
            }
        });
    }

    private static String serverUrl(String url) {
        String server = System.getProperty("vephone.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        return server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }
}

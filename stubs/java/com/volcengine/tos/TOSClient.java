// Stand-in for the object-storage client (com.volcengine.tos.TOSClient), which no registry may serve
// here; called members only. It PUTs each object over HTTP to <endpoint>/<bucket>/<key>; when the
// system property vephone.server names an origin, the request keeps its path and goes there.
package com.volcengine.tos;

import android.util.Base64;

import com.volcengine.tos.auth.StaticCredentials;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stores objects in buckets of one endpoint. Each request carries the access key and an
 * HMAC-SHA256 (by the secret key) of its method and path in the "Authorization" header.
 */
public class TOSClient {
    private final String endpoint;
    private StaticCredentials credentials;

    public TOSClient(String endpoint, ClientOptions... options) {
        this.endpoint = endpoint;
        for (ClientOptions option : options) {
            if (option.credentials != null) {
                credentials = option.credentials;
            }
        }
    }

    /**
     * Uploads everything {@code content} holds as object {@code key} of {@code bucket}.
     *
     * @throws TosException when the storage answers other than 2xx, or can't be reached
     */
    public void putObject(String bucket, String key, InputStream content) {
        try {
            URI base = URI.create(endpoint.contains("://") ? endpoint : "https://" + endpoint);
            String server = System.getProperty("vephone.server");
            if (server != null && !server.isEmpty()) {
                base = URI.create(server + base.getRawPath());
            }
            String path = base.getPath() + "/" + bucket + "/" + key;
            URI uri = new URI(base.getScheme(), null, base.getHost(), base.getPort(), path, null, null);
            byte[] body = content.readAllBytes();
            HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            if (credentials != null) {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(credentials.secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                byte[] signature = mac.doFinal(("PUT\n" + uri.getRawPath()).getBytes(StandardCharsets.UTF_8));
                connection.setRequestProperty("Authorization",
                        "TOS " + credentials.accessKey + ":" + Base64.encodeToString(signature, Base64.NO_WRAP));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            if (code / 100 != 2) {
                throw new TosException(String.valueOf(code), "put " + path + " refused: " + code, null);
            }
        } catch (TosException e) {
            throw e;
        } catch (Exception e) {
            throw new TosException("-1", "put " + key + " failed: " + e, e);
        }
    }
}

// Stand-in for the object-storage client's fixed credentials (com.volcengine.tos.auth), which no
// registry may serve here; called members only.
package com.volcengine.tos.auth;

/**
 * An access key and its secret key, used as they are for every request.
 */
public class StaticCredentials {
    public final String accessKey;
    public final String secretKey;

    public StaticCredentials(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }
}

// Stand-in for the object-storage client's options (com.volcengine.tos.ClientOptions), which no
// registry may serve here; called members only.
package com.volcengine.tos;

import com.volcengine.tos.auth.StaticCredentials;

/**
 * One setting of a {@link TOSClient}: its region or its credentials.
 */
public class ClientOptions {
    final String region;
    final StaticCredentials credentials;

    private ClientOptions(String region, StaticCredentials credentials) {
        this.region = region;
        this.credentials = credentials;
    }

    public static ClientOptions withRegion(String region) {
        return new ClientOptions(region, null);
    }

    public static ClientOptions withCredentials(StaticCredentials credentials) {
        return new ClientOptions(null, credentials);
    }
}

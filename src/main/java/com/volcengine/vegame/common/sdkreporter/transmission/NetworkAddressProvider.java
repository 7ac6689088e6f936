package com.volcengine.vegame.common.sdkreporter.transmission;

import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

/**
 * Static map from Environment to endpoint URI, filled once when the class loads.
 */
public final class NetworkAddressProvider {
    /**
     * An entry whose URI fails to parse is left out, so its lookup yields null.
     */
    public static final HashMap<BaseTransmitter.Environment, URI> addresses = new HashMap<>();

    static {
        addresses.clear();

        BaseTransmitter.Environment environment = BaseTransmitter.Environment.WebSocket_Feishu_Online;
        String scheme = "wss";
        String host = "telemetry-prod.example";
        String path = "/v2/report";
        URI uri = null;
        try {
            uri = new URI(scheme, host, path, null);
            addresses.put(environment, uri);
        } catch (URISyntaxException exception) {
            Log.e("NetworkAddressProvider", "failed to parse the address[scheme: " + scheme + "; host: " + host + "; path: " + path + "]", exception);
        }

        // Reuses scheme and path; only the host differs.
        environment = BaseTransmitter.Environment.WebSocket_Feishu_BOE;
        host = "telemetry-test.example";
        try {
            uri = new URI(scheme, host, path, null);
            addresses.put(environment, uri);
        } catch (URISyntaxException exception) {
            Log.e("NetworkAddressProvider", "failed to parse the address[scheme: " + scheme + "; host: " + host + "; path: " + path + "]", exception);
        }
    }

    /**
     * With the system property vephone.telemetry set (for example http://127.0.0.1:18081), or
     * else vephone.server, the address goes to that origin, ws:// for http:// and wss:// for
     * https://, keeping its path. With neither, or for a null address, it is returned as given.
     */
    public static URI resolve(URI address) {
        String server = System.getProperty("vephone.telemetry", System.getProperty("vephone.server"));
        if (address == null || server == null || server.isEmpty()) {
            return address;
        }
        try {
            URI origin = new URI(server);
            String scheme = "https".equals(origin.getScheme()) ? "wss" : "ws";
            return new URI(scheme, null, origin.getHost(), origin.getPort(), address.getPath(),
                    address.getQuery(), null);
        } catch (URISyntaxException exception) {
            Log.e("NetworkAddressProvider", "failed to parse the telemetry origin " + server, exception);
            return address;
        }
    }
}

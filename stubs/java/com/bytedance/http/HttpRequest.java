// Stand-in for com.bytedance.http.HttpRequest of the maker's own HTTP client, which no registry
// serves.
package com.bytedance.http;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A request's method and address, built part by part.
 */
public final class HttpRequest {
    final String method;
    private final HttpUrl url;

    private HttpRequest(String method, HttpUrl url) {
        this.method = method;
        this.url = url;
    }

    public HttpUrl url() {
        return url;
    }

    public static final class Builder {
        private String method = "GET";
        private String scheme = "https";
        private String host;
        private int port = -1;
        private final StringBuilder path = new StringBuilder();

        public Builder get() {
            method = "GET";
            return this;
        }

        /** A websocket over TLS. */
        public Builder wss() {
            scheme = "wss";
            return this;
        }

        /** A websocket in the clear. */
        public Builder ws() {
            scheme = "ws";
            return this;
        }

        public Builder addHost(String host) {
            this.host = host;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        /** Appends a path segment; one holding slashes, such as "/v2/report", appends each part. */
        public Builder addPathSegment(String segment) {
            if (!segment.startsWith("/")) {
                path.append('/');
            }
            path.append(segment);
            return this;
        }

        public HttpRequest build() {
            try {
                URI uri = new URI(scheme, null, host, port, path.toString(), null, null);
                return new HttpRequest(method, new HttpUrl(uri));
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}

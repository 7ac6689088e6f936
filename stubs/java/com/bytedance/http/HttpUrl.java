// Stand-in for com.bytedance.http.HttpUrl of the maker's own HTTP client, which no registry serves.
package com.bytedance.http;

import java.net.URI;

/**
 * The address of a request.
 */
public final class HttpUrl {
    private final URI uri;

    HttpUrl(URI uri) {
        this.uri = uri;
    }

    public URI uri() {
        return uri;
    }
}

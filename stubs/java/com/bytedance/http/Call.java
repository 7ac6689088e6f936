// Stand-in for com.bytedance.http.Call of the maker's own HTTP client, which no registry serves.
package com.bytedance.http;

/**
 * A request under way; listeners get it with each event of that request.
 */
public interface Call {
}

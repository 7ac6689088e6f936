/*
 * Declares one hook that takes a Request and returns a Request.
 */
package app.interceptors;

import pipeline.Request;

public interface Interceptor {
   Request intercept(Request request);
}

/*
 * A hook that takes a request and returns the response to use for it.
 */
package app.network;

public interface Interceptor2 {
    Response2 intercept(Request2 request);
}

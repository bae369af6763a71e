/*
 * A callback that receives a request once its processing completes.
 */
package app.network;

public interface Listener {
    public void onComplete(Request2 request);
}

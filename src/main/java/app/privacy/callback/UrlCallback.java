/*
 * Receives the web address that fetchAppConfig accepts; it is called on OkHttp's background
 * thread.
 */
package app.privacy.callback;

public interface UrlCallback {
    void onUrlReceived(String url);

}

/*
 * Generic one-method callback that delivers a single result of type T.
 */
package app.listener;

public interface Callback2<T> {
    void onResult(T result);
}

/*
 * One-method callback invoked through onLoadMore with no arguments.
 */
package app.listener;

public interface LoadMoreListener {
    void onLoadMore();
}

/*
 * Receives the result of an asynchronous query: either the resulting list or the exception that
 * stopped it.
 */
package app.util;

import java.util.List;

public interface QueryCallback<T> {
    void onSuccess(List<T> list);

    void onError(Exception e);
}

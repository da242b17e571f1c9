/*
 * Callback that receives one selected value of a type the caller chooses.
 */
package app.callback;

public interface Callback3<T> {
    void onSelected(T selected);
}

/*
 * Callback with no arguments, called when one action has happened.
 */
package app.callback;

public interface ActionListener {
    void onAction();
}

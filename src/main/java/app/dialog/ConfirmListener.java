/*
 * Callback a dialog invokes after its confirming button closes it.
 */
package app.dialog;

public interface ConfirmListener {
    void onConfirm();
}

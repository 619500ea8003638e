/*
 * Callbacks for a share dialog's home and change buttons.
 */
package app.dialog;

public interface PhotoShareListener {
    void onHome();
    void onChange();
}

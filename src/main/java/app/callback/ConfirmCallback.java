/*
 * Two callbacks, one per button, so the caller handles both outcomes.
 */
package app.callback;

/**
 * The answer of a two-button dialog.
 */
public interface ConfirmCallback {
    void onConfirm();

    void onCancel();
}

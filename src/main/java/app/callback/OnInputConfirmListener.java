/*
 * A single callback that receives the confirmed value as text.
 */
package app.callback;

/**
 * The text typed, or the choice made, in an input dialog.
 */
public interface OnInputConfirmListener {
    void onConfirm(String value);
}

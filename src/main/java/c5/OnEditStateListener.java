/*
 * A single-method callback for clearing whatever sticker is currently selected for editing.
 */
package c5;

public interface OnEditStateListener {
    /** Takes the selection off the sticker being edited. */
    void onClearEdit();
}

package app.assetmanagement.callbacks;

/**
 * Callbacks from the add transaction sheet. The sheet is dismissed after each one returns.
 */
public interface TransactionActionListener {
    void onConfirm();

    void onCancel();

    void onDelete();

    void onValidate();
}

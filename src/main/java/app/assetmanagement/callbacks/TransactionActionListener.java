package app.assetmanagement.callbacks;

/**
 * Callbacks from the add transaction sheet, one per button: purchase, entry, return from sale and
 * opening balance. The sheet is dismissed after each one returns.
 */
public interface TransactionActionListener {
    void onAssetsPurchase();

    void onAssetsEntry();

    void onReturnSale();

    void onOpeningBalance();
}

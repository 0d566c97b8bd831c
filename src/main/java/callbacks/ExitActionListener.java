package callbacks;

/**
 * Callbacks from the exit transaction sheet, one per button: sale, exit and return from purchase.
 * The sheet is dismissed after each one returns.
 */
public interface ExitActionListener {
    void onAssetsSale();

    void onAssetsExit();

    void onReturnPurchase();
}

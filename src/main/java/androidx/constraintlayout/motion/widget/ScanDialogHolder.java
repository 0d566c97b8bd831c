package androidx.constraintlayout.motion.widget;

/**
 * Holds the SMS scan sheet's loading dialog and its views (NewBottomSheetScanSms keeps one; the
 * scan task in MainAsyncTask builds the dialog and updates it): the context, the dialog, its
 * count, total and percent texts, and its progress indicator.
 */
public final class ScanDialogHolder {
    public Object context;
    public Object countText;
    public Object totalText;
    public Object percentText;
    public Object progressIndicator;
    public Object dialog;
}

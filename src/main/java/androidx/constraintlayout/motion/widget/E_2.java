package androidx.constraintlayout.motion.widget;

/**
 * Holds the SMS scan sheet's loading dialog and its views (NewBottomSheetScanSms keeps one; the
 * scan task in MainAsyncTask builds the dialog and updates it): a the context, f the dialog, b the
 * count text, c the total text, d_2 the percent text, e the progress indicator.
 */
public final class E_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d_2;
    public Object e;
    public Object f;
}

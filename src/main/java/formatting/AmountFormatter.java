package formatting;

import android.content.Context;

import singleton.MessageUtils;

/** Amounts as the lists and reports show them, grouped by thousands; and the app's short message. */
public final class AmountFormatter {

    private AmountFormatter() {
    }

    public static String format(double amount) {
        return MessageUtils.formatAmount(amount);
    }

    public static String format(String amount) {
        return MessageUtils.formatAmount(amount);
    }

    public static void showToast(Context context, String message) {
        MessageUtils.showToast(context, message);
    }
}

/*
 * Checks a two-sided entry made of two lists of MultiAct rows. validate runs three checks in order
 * over both lists: every row has account ids, every such row has an amount, and both sides total
 * the same. On the first failure it shows a message through the activity and returns false. Amount
 * strings are cleaned and normalized before summing, as a double by sumAmounts and as a BigDecimal
 * by sumAmountsExact.
 */
package accounting.balance;

import androidx.datastore.preferences.protobuf.DialogHelper;

import bank.BankIcons;
import singleton.MessageUtils;

import com.milazo.parmismobile.Model.Gateways.MultiTransactionGateway;
import com.milazo.parmismobile.Model.Objects.MultiAct;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public final class MultiTransactionValidator {
    public final BaseActivity activity;
    public final MultiTransactionGateway multiTransactionGateway;

    public MultiTransactionValidator(BaseActivity activity, MultiTransactionGateway multiTransactionGateway) {
        this.activity = activity;
        this.multiTransactionGateway = multiTransactionGateway;
    }

    /**
     * Text that still cannot be parsed after cleaning makes Double.parseDouble throw
     * NumberFormatException.
     */
    public static double sumAmounts(List list) {
        double sum = 0.0;
        for (MultiAct act : (List<MultiAct>) list) {
            String amount = MessageUtils.cleanNumber(act.getAmount());
            boolean empty = amount.isEmpty();
            String value = "0";
            // An amount that cleans to empty counts as 0.
            if (empty) {
                amount = "0";
            }
            // E.g. "1,250٫5" loses the comma and maps the Arabic decimal separator, giving
            // "1250.5" before normalizeDigits.
            if (amount.length() > 0) {
                value = amount;
            }
            // strip grouping separators (incl. Arabic thousands separator) and map the Arabic decimal separator to '.'
            sum += Double.parseDouble(BankIcons.normalizeDigits(BankIcons.normalizeDigits(value.replaceAll(",", "").replaceAll("\u066c", "")
                    .replace("\u066b", ".").replaceAll(" ", ""))));
        }
        return sum;
    }

    /**
     * Applies the same cleaning as sumAmounts but trims the result and sums it as BigDecimal; text
     * BigDecimal cannot parse throws NumberFormatException out of validate.
     */
    private static BigDecimal sumAmountsExact(List list) {
        // Exact sums let 0.1 + 0.2 equal 0.3, and compareTo ignores scale, so sides of 10.5 and
        // 10.50 match.
        BigDecimal sum = BigDecimal.ZERO;
        for (MultiAct act : (List<MultiAct>) list) {
            String amount = MessageUtils.cleanNumber(act.getAmount());
            String value = amount.isEmpty() ? "0" : amount;
            sum = sum.add(new BigDecimal(BankIcons.normalizeDigits(BankIcons.normalizeDigits(value.replaceAll(",", "").replaceAll("\u066c", "")
                    .replace("\u066b", ".").replaceAll(" ", ""))).trim()));
        }
        return sum;
    }

    /**
     * Checks that every row has an account and an amount and that both sides sum to the same total.
     */
    public final boolean validate(List list, List list1) {
        // Account check: the scan stops at the first row in this list with null ids.
        Iterator iterator = list.iterator();
        int missingAccount;
        while (true) {
            if (!iterator.hasNext()) {
                missingAccount = 0;
                break;
            }
            if (((MultiAct) iterator.next()).getIds() == null) {
                missingAccount = 1;
                break;
            }
        }
        // The second list is scanned only when the first had no missing account; breaking out of
        // the labelled block keeps missingAccount at 0.
        checkSecondAccounts: {
            if (missingAccount == 0) {
                Iterator iterator1 = list1.iterator();
                do {
                    if (!iterator1.hasNext()) {
                        break checkSecondAccounts;
                    }
                } while (((MultiAct) iterator1.next()).getIds() != null);
                missingAccount = 1;
            }
        }
        BaseActivity activity = this.activity;
        if (missingAccount != 0) {
            String string = activity.getString(R.string.select_account);
            DialogHelper.showMessage(activity, activity.getResources().getString(R.string.parmis), string);
            return false;
        }
        Iterator iterator1 = list.iterator();
        int missingAmount;
        while (true) {
            if (!iterator1.hasNext()) {
                missingAmount = 0;
                break;
            }
            MultiAct act = (MultiAct) iterator1.next();
            // Rows without ids are not checked for an amount. Null and the empty string both count
            // as missing, but a blank string of spaces does not.
            if (act.getIds() != null && (act.getAmount() == null || act.getAmount().equals(""))) {
                missingAmount = 1;
                break;
            }
        }
        checkSecondAmounts: {
            if (missingAmount == 0) {
                Iterator iterator2 = list1.iterator();
                MultiAct act;
                do {
                    if (!iterator2.hasNext()) {
                        break checkSecondAmounts;
                    }
                    act = (MultiAct) iterator2.next();
                } while (act.getIds() == null || act.getAmount() != null && !act.getAmount().equals(""));
                missingAmount = 1;
            }
        }
        if (missingAmount != 0) {
            String string = activity.getString(R.string.enter_amount);
            DialogHelper.showMessage(activity, activity.getResources().getString(R.string.parmis), string);
            return false;
        }
        // Totals are summed and compared as exact decimals, so both sides must add up to the same
        // value.
        if (sumAmountsExact(list).compareTo(sumAmountsExact(list1)) != 0) {
            String string = activity.getString(R.string.alert_sum_multi);
            DialogHelper.showMessage(activity, activity.getResources().getString(R.string.parmis), string);
            return false;
        }
        return true;
    }
}

/*
 * Validates the two sides of a multi-account transaction and forwards persistence calls to a
 * multi-transaction gateway. validItems runs three checks in a fixed order: every row has an
 * account, every row with an account has an amount, and both sides total the same. It shows an
 * AlertHelper dialog for the first check that fails. Amount strings are normalized by
 * Validation.removeComma, replace and UtlitiKt.replaceEnglishNumber before parsing. The save,
 * update and delete methods return whatever the gateway returns.
 */
package com.milazo.parmismobile.TableModules;

import android.content.Context;

import com.milazo.parmismobile.Class.Helper.AlertHelper;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Model.GatewayInterfaces.IMultiTransactionGateway;
import com.milazo.parmismobile.Model.Objects.MultiAct;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.UtlitiKt;

import java.math.BigDecimal;
import java.util.List;

public class MultiTransactionModule {

    private IMultiTransactionGateway _multiGateway;
    private Context _context;

    public MultiTransactionModule(Context context, IMultiTransactionGateway multiGateway) {
        this._context = context;
        this._multiGateway = multiGateway;
    }

    /**
     * The order matters: by the time sumAmount runs, the earlier checks guarantee every row has
     * ids and a non-null, non-empty amount. Totals are compared with exact double equality.
     * Example: list_a amounts 100 and 50.25 against list_b 150.25 both total 150.25 and pass.
     */
    public boolean validItems(List<MultiAct> list_a, List<MultiAct> list_b) {
        //checks if an account is empty
        if (this.emptyAccount(list_a, list_b)) {
            AlertHelper.showDialog(_context, _context.getString(R.string.select_account));
            return false;
        }

        //checks if an amount is empty
        if (this.emptyAmount(list_a, list_b)) {
            AlertHelper.showDialog(_context, _context.getString(R.string.enter_amount));
            return false;
        }
        //checks if sum of amounts is same
        if (this.sumAmount(list_a) != this.sumAmount(list_b)) {
            AlertHelper.showDialog(_context, _context.getString(R.string.alert_sum_multi));
            return false;
        }
        return true;
    }

    private boolean emptyAccount(List<MultiAct> list_a, List<MultiAct> list_b) {
        //checks if an item of list_a has no account
        boolean found = false;

        // list_b is scanned only when list_a has no row without ids. The result is true if either
        // list has such a row, and false for two empty lists.
        for (MultiAct item : list_a) {
            if (item.getIds() == null) {
                found = true;
                break;
            }
        }

        //checks if an item of list_b has no account
        if (!found)
            for (MultiAct item : list_b)
                if (item.getIds() == null) {
                    found = true;
                    break;
                }

        return found;
    }

    private boolean emptyAmount(List<MultiAct> list_a, List<MultiAct> list_b) {
        //checks if an item of list_a has an account but no amount
        boolean empty = false;

        for (MultiAct item : list_a) {
            // Rows without ids are skipped because emptyAccount has already reported them. A
            // whitespace-only amount is not caught here, and sumAmount counts it as 0.
            if (item.getIds() != null && (item.getAmount() == null || item.getAmount().equals(""))) {
                empty = true;
                break;
            }
        }

        //checks if an item of list_b has an account but no amount
        if (!empty)
            for (MultiAct item : list_b)
                if (item.getIds() != null && (item.getAmount() == null || item.getAmount().equals(""))) {
                    empty = true;
                    break;
                }
        return empty;
    }

    private double sumAmount(List<MultiAct> list) {
        // Each amount is parsed to a double first and then added as a BigDecimal, so the additions
        // add no further binary rounding. A blank amount after trimming counts as "0", and the
        // final doubleValue is what validItems compares.
        BigDecimal sum = BigDecimal.ZERO;
        for (MultiAct item : list) {
            String amount = Validation.removeComma(item.getAmount());
            amount = amount.trim().isEmpty() ? "0" : amount;
            sum = sum.add(BigDecimal.valueOf(Double.parseDouble(UtlitiKt.replaceEnglishNumber(replace(amount)))));
        }
        return sum.doubleValue();
    }


    /**
     * This and the following methods pass straight through to the gateway and return its result
     * unchanged.
     */
    public long saveMultiTransaction(MultiAct item){
        return this._multiGateway.saveMultiTransaction(item);
    }

    public long updateMultiTransaction(MultiAct item){
        return this._multiGateway.updateMultiTransaction(item);
    }

    public boolean saveTransaction(MultiAct item, MultiAct.MultiType multiType){
        return this._multiGateway.saveTransaction(item, multiType);
    }

    public long saveTransactionWithTag(MultiAct item, MultiAct.MultiType multiType){
        return this._multiGateway.saveTransactionWithTag(item, multiType);
    }

    public boolean updateTransaction(MultiAct item, MultiAct.MultiType multiType){
        return this._multiGateway.updateTransaction(item, multiType);
    }

    public boolean deleteTransaction(int id) {
        return this._multiGateway.deleteTransaction(id);
    }


    public boolean deleteMultiTransaction(int id) {
        return this._multiGateway.deleteMultiTransaction(id);
    }

    public List<Integer> getMultiTransactionIds(int multiId) {
        return this._multiGateway.getMultiTransactionIds(multiId);
    }


    public boolean deleteMulti(int id) {
        return this._multiGateway.deleteMulti(id);
    }

    public boolean isExistsTransaction(int id) {
        return this._multiGateway.isExistsTransaction(id);
    }


    /**
     * Strips ASCII commas, Arabic thousands separators and spaces, turns the Arabic decimal
     * separator into a dot, then applies UtlitiKt.replaceEnglishNumber. An empty string becomes
     * "0" and s must be non-null. Example: "1,250 .5" becomes "1250.5" before that last step.
     */
    public String replace(String s) {
        s = s.length() > 0 ? s : "0";
        s = s.replaceAll(",", "");
        s = s.replaceAll("٬", "");
        s = s.replace("٫", ".");
        s = s.replaceAll(" ","");
        return UtlitiKt.replaceEnglishNumber(s);
    }

}

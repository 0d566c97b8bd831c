/*
 * Validates a budget form and forwards save, update and delete to an IBudgetGateway.
 * checkValidBudget shows an alert dialog through AlertHelper for the first rule that fails, and
 * the Context supplies the dialog texts. It checks in order: an account is chosen, at least one
 * amount is given, the amount required by minAmountExists is present, a positive maximum is above
 * a positive minimum, and the beginning date is before the due date.
 */
package com.milazo.parmismobile.TableModules;

import android.content.Context;

import com.milazo.parmismobile.Class.Helper.AlertHelper;
import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.Model.GatewayInterfaces.IBudgetGateway;
import com.milazo.parmismobile.Model.Objects.Budget;
import com.milazo.parmismobile.NumFa;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.UtlitiKt;

public class BudgetModule {

    IBudgetGateway budgetGateway;
    private Context _context;

    public BudgetModule(IBudgetGateway gateway,Context context){
        budgetGateway = gateway;
        _context = context;
    }
    public boolean checkValidBudget(String accountTitle, String maximumAmount,
                                    String minimumAmount, String begginingDate, String dueDate, int minAmountExists) {
        // Both dates go through NumFa.convertEn before the string comparison further down. That
        // comparison orders them correctly only when both share one fixed-width format.
        begginingDate = NumFa.convertEn(begginingDate);
        dueDate= NumFa.convertEn(dueDate);

        // A title equal to the select placeholder string counts as empty, so leaving the picker on
        // its default fails here.
        if (Validation.emptyField(accountTitle.equals(_context.getResources().getString(R.string.select)) ?"":accountTitle)) {
            AlertHelper.showDialog(_context,_context.getResources().getString(R.string.parmis),_context.getResources().getString(R.string.alert_null_account));
            return false;
        }

        // If both amounts are empty the check fails at once. Otherwise minAmountExists 1 also
        // requires the minimum, 2 requires the maximum, and any other value accepts either amount
        // alone.
        if ((Validation.emptyField(maximumAmount) && Validation.emptyField(minimumAmount))) {
            AlertHelper.showDialog(_context,_context.getResources().getString(R.string.parmis),_context.getResources().getString(R.string.enter_amount));
            return false;
        }else if (minAmountExists == 1){
            if (Validation.emptyField(minimumAmount)) {
                AlertHelper.showDialog(_context,_context.getResources().getString(R.string.parmis),_context.getResources().getString(R.string.enter_amount));
                return false;
            }
        }else if (minAmountExists ==2){
            if (Validation.emptyField(maximumAmount)) {
                AlertHelper.showDialog(_context,_context.getResources().getString(R.string.parmis),_context.getResources().getString(R.string.enter_amount));
                return false;
            }

        }
        // Empty amounts become "0" so the parsing below never sees an empty string.
        maximumAmount = maximumAmount.equals("") || maximumAmount == null ? "0" : maximumAmount;
        minimumAmount = (minimumAmount.equals("") || minimumAmount == null ? "0" : minimumAmount);
        minimumAmount = UtlitiKt.replaceEnglishNumber(minimumAmount);
        maximumAmount = UtlitiKt.replaceEnglishNumber(maximumAmount);
        // The max-versus-min rule applies only when both amounts are above zero. Max 500 with min
        // 800 is rejected, as is 500 with 500, but max 0 with min 800 passes because an empty
        // maximum became 0.
        if((Double.parseDouble(replace(maximumAmount))>0 &&
                Double.parseDouble(replace(minimumAmount))>0 &&
                        Double.parseDouble(replace(maximumAmount)) <= Double.parseDouble(replace(minimumAmount)))) {

            AlertHelper.showDialog(_context,_context.getResources().getString(R.string.parmis),_context.getResources().getString(R.string.the_max_smaller_min));
            return false;
        } //check date valid


        // Equal dates compare as 0 and are rejected along with reversed ones.
        if (begginingDate.compareToIgnoreCase(dueDate) >= 0) {
            AlertHelper.showDialog(_context,_context.getResources().getString(R.string.parmis),_context.getResources().getString(R.string.the_beginning_date_should_not_be_equal_or_after_end_date));
            return false;
        }
        return true;
    }

    /**
     * Prepares a typed amount for Double.parseDouble. An empty string becomes "0", ASCII commas
     * and the Arabic thousands separator are removed, the Arabic decimal separator becomes a dot,
     * spaces are dropped, and the result goes through UtlitiKt.replaceEnglishNumber. For example,
     * "1,250" becomes "1250".
     */
    public String replace(String value) {

        value = value.length() > 0 ? value : "0";
        value = value.replaceAll(",", "");
        value = value.replaceAll("٬", "");
        value = value.replace("٫", ".");
        value = value.replaceAll(" ", "");
        value = UtlitiKt.replaceEnglishNumber(value);
        return value;
    }

    /**
     * saveBudget, updateBudget and deleteBudget add no checks of their own, so validation happens
     * only when checkValidBudget is called first.
     */
    public boolean saveBudget(Budget budget){
        return budgetGateway.saveBudget(budget);
    }

    public boolean updateBudget(Budget budget){
        return budgetGateway.updateBudget(budget);
    }

    public boolean deleteBudget(int budgetId){
        return budgetGateway.deleteBudget(budgetId);
    }
}

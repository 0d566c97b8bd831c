/*
 * Supplies the arithmetic used by CalculatorFacade and checks the final display string against the
 * configured currency before it is shown.
 */
package com.milazo.parmismobile.Class;

import android.app.Activity;
import android.content.Context;

import com.milazo.parmismobile.Class.Localize.CurrencyTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.ToastKt;

public class CalculatorProcess {
    private Double _result;
    Context _context;
    private Double _operand;



    public CalculatorProcess(Context context) {
        _context = context;
        _result = 0.0;
    }
    public Double getResult() {
        return _result;
    }
    public void setOperand(Double operand) {
        _operand = operand;
    }

    public Double multiply(Double currentValue, Double newValue) {
        return currentValue * newValue;
    }

    public Double add(Double currentValue, Double newValue) {
        return currentValue + newValue;
    }

    public Double subtract(Double currentValue, Double newValue) {
        return currentValue - newValue;
    }

    /**
     * Double division by zero yields infinity or NaN rather than throwing; CalculatorFacade
     * rejects a zero divisor before calling.
     */
    public Double divide(Double currentValue, Double newValue) {
        return currentValue / newValue;
    }

    /**
     * ".00" is removed first, so "12.00" becomes "12". Error text or a negative value shows a
     * toast and returns "", as does any remaining decimal point under Rial, e.g. "12.50". Rial,
     * Toman and AFN return the string; other currencies get two decimals, and NaN fails both
     * comparisons and returns "".
     */
    public String getResult(Double finsalResult,String tempResult) {

        tempResult=tempResult.replace(".00","");

        if (tempResult.equals("error") || finsalResult < 0) {
            // The cast requires the context to be an Activity.
            ToastKt.showToast((Activity) _context, _context.getString(R.string.invalid_number));
            return "";
        }
        else if (tempResult.indexOf('.') >= 0 && Localize.getCurrency() == CurrencyTypes.Rial) {
            ToastKt.showToast((Activity) _context, _context.getString(R.string.invalid_number));
            return "";
        }
        else if (finsalResult >= 0)
            if (Localize.getCurrency() == CurrencyTypes.Rial || Localize.getCurrency() == CurrencyTypes.Toman || Localize.getCurrency() == CurrencyTypes.AFN)
                return tempResult;
            else
                return String.format("%.2f", finsalResult);
        else
            return "";
    }


}

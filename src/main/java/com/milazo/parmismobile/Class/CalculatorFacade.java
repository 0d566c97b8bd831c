/*
 * Runs a chained-operation calculator over display strings, keeping the pending operator and the
 * two operands between calls. firstnum 1 means the next digit starts a new number, and 0 means a
 * number is being typed. switchOperator applies the pending operator to the displayed value, keeps
 * the result as the first operand, then stores the new operator; codes 1 to 5 mean multiply, add,
 * divide, subtract and percent. Arithmetic is delegated to CalculatorProcess, and getResult
 * finishes with operator 0.
 */
package com.milazo.parmismobile.Class;

import android.content.Context;
import android.util.Log;

import com.milazo.parmismobile.Class.Helper.Validation;
import com.milazo.parmismobile.NumFa;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.UtlitiKt;

public class CalculatorFacade {
    CalculatorProcess process;
    double operandnum1, operandnum2;
    /**
     * check becomes 1 when no operator case matched, telling setOperandnum1 to take the typed
     * value instead of resultnum.
     */
    int check = 0, operatorSelected, firstnum;
    public Double resultnum;
    public String result;

    public CalculatorFacade(Context context) {
        process = new CalculatorProcess(context);
        firstnum = 1;
        resultnum = 0.0;
        result = "0";
    }

    /**
     * Trace: after typing "5", switchOperator(1, "5") finds no pending operator, so operandnum1
     * becomes 5; after typing "3", switchOperator(2, "3") computes 5 × 3 = 15, stores 15 as
     * operandnum1 and pends addition.
     */
    public String switchOperator(int operatorSelected, String result0) {
        check = 0;
        if (firstnum == 0) {
            if (!setOperandnum2(result0))
                return clear();
            switchSelectedOperator();
            // Division by zero leaves resultnum unchanged; clear resets everything, then the error
            // text is restored for display.
            if (result.equals("error")) {
                clear();
                result = "error";
                return result;
            }
            if (!setOperandnum1(result0))
                return clear();
            firstnum = 1;
            // The format depends on the new operator: 0, used by getResult, keeps two decimals,
            // while chaining shows a rounded whole number, e.g. 7 / 2 shows "4" but operandnum1
            // keeps 3.5.
            if (operatorSelected == 0) {
                result = String.format("%.2f", resultnum);
            }
            else
                result = String.format("%.0f", resultnum);
        }
        this.operatorSelected = operatorSelected;
        // After clear() the result is "", and it is returned without formatting, as is "error".
        if (result.length() <= 0 || result.equals("error"))
            return result;

        return decimalFormat(replace(result));
    }

    /**
     * Single characters come back unchanged; longer strings are turned into English digits,
     * stripped of separators, parsed and passed to Validation.addComma.
     */
    public String decimalFormat(String tempResult) {
        if (tempResult.length() > 1) {
            Double tempResultFormat = Double.parseDouble(replace(NumFa.convertEn(tempResult)));
            return Validation.addComma(tempResultFormat);
        }
        return tempResult;
    }

    /**
     * Empty input becomes "0"; commas, the Arabic thousands separator and spaces are removed and
     * the Arabic decimal separator becomes ".".
     */
    public String replace(String result) {
        if (result.length() <= 0) {
            result = "0";
        }
        result = result.replaceAll(",", "").replaceAll("٬", "").replace("٫", ".").replace(" ", "").replaceAll(" ","");
        result = UtlitiKt.replaceEnglishNumber(result);
        return result;
    }


    private void switchSelectedOperator() {
        switch (operatorSelected) {
            case 1:
                resultnum = process.multiply(operandnum1, operandnum2);
                break;
            case 2:
                resultnum = process.add(operandnum1, operandnum2);
                break;
            case 3:
                // The error text makes switchOperator clear the state instead of using resultnum.
                if (operandnum2 == 0) {
                    result = "error";
                    break;
                }
                resultnum = process.divide(operandnum1, operandnum2);
                break;
            case 4:
                resultnum = process.subtract(operandnum1, operandnum2);
                break;
            case 5:
                // The second operand is a percentage of the first: 200 with 10 gives 200 × 0.1 =
                // 20.
                resultnum = process.multiply(operandnum1, (operandnum2 / 100));
                break;
            default:
                // Reached when no operator is pending (code 0) or the code has no case.
                check = 1;
                break;
        }


    }

    private boolean setOperandnum1(String result0) {
        if (check == 1) {
            try {
                operandnum1 = Double.valueOf(result0);
                resultnum = operandnum1;
            } catch (NumberFormatException e) {
                Log.d("ErrorCalculator", "resultnum NUmberFormatException");
                return false;
            }
        } else {
            operandnum1 = resultnum;
        }
        return true;
    }

    private boolean setOperandnum2(String result0) {
        // With no pending operator the typed value is not parsed here; setOperandnum1 takes it
        // instead.
        if (operatorSelected == 0) {
            return true;
        }
        try {
            operandnum2 = Double.valueOf(result0);
        } catch (NumberFormatException ex) {
            Log.d("ErrorCalculator", "operandnum2 NUmberFormatException");
            clear();
            return false;
        }
        return true;
    }

    /**
     * When a new number is starting, the zero keys keep the display at "0" and begin entry only
     * while an operator is pending.
     * While typing, i replaces result wholesale.
     */
    public String OperandClick(String i) {
        if (firstnum == 0)
            result = i;
        else if(firstnum == 1 && i.equals("0") || i.equals("000") || i.equals("00")) {
            result = "0";
            if (operatorSelected != 0)
                firstnum = 0;
        }
        else {
            result = "";
            result = result + i;
            firstnum = 0;
        }
        return decimalFormat(result);
    }

    /**
     * The display gets "0" while result is left empty, which switchOperator returns without
     * formatting.
     */
    public String clear() {
        operandnum1 = 0.0;
        operandnum2 = 0.0;
        resultnum = 0.0;
        firstnum = 1;
        result = "";
        operatorSelected = 0;
        return "0";
    }

    /**
     * An empty input returns "0" and leaves result alone; otherwise one character is removed, so
     * "123" becomes "12" and "7" becomes "".
     */
    public String backspace(String result0) {
        if (result0.length() < 1) {
            return "0";
        }
        result = "";
        result = result0.substring(0, result0.length() - 1);

        return result;
    }

    /**
     * A pending operation is completed first, then CalculatorProcess validates the value; strings
     * that already contain separators only get their digits converted, and formatting failures
     * fall back to the unformatted string.
     */
    public String getResult() {
        switchOperator(0, result);
        String newResult = process.getResult(resultnum, result);
        if (newResult.contains(",") || newResult.contains("٬")) {
            return UtlitiKt.replaceEnglishNumber(newResult);
        } else {
            try {
               return decimalFormat(replace(UtlitiKt.replaceEnglishNumber(newResult)));
            }catch (Exception ex){
                return UtlitiKt.replaceEnglishNumber(newResult);
            }
        }
    }

    /**
     * Maps operator codes to drawable ids for the operator display; 0, 5 and unknown codes give 0.
     */
    public int getOperatorString(int operatorSelected) {

        switch (operatorSelected) {
            case 0:
                return 0;
            case 1:
                return R.drawable.ic_multiplication;
            case 2:
                return R.drawable.ic_icon_awesome_plus;

            case 3:
                return R.drawable.ic_divide;
            case 4:
                return R.drawable.ic_minus;

        }

        return 0;

    }
}

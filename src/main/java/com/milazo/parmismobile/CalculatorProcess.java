/*
 * Holds the arithmetic used by CalculatorFacade and the check that decides whether a computed
 * total may be shown.
 */
package com.milazo.parmismobile;

public class CalculatorProcess {

  private Double _operand;
  private Double _result = 0.0;

  public CalculatorProcess () {}

  public Double getResult() {
    return _result;
  }

  public void setOperand (Double operand) {
    _operand = operand;
  }

  public Double multiply(Double operand1,Double operand2) {
    return operand1 * operand2;
  }

  public Double add(Double operand1,Double operand2) {
    return operand1 + operand2;
  }

  public Double subtract(Double operand1,Double operand2) {
    return operand1 - operand2;
  }
  public Double divide(Double operand1,Double operand2) {
    return operand1/operand2;
  }

  /**
   * Passes result through only when resultnum is a finite, non-negative whole number and result is
   * not "error"; otherwise it returns "". So 17.0 shows "17", but 3.5 or -4 show nothing.
   */
  public String getResult(Double resultnum, String result) {

    if(	resultnum.doubleValue() == Math.floor(resultnum.doubleValue())
            && !Double.isInfinite(resultnum.doubleValue())
            && resultnum.doubleValue()>=0)
    {
      if (result.equals("error"))
      {
        return "";
      }
      else
        return result;
    }
    return "";
  }
}

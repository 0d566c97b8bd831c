/*
 * Keeps the display text and the running total of a calculator. OperandClick builds the typed
 * number in result. switchOperator applies the pending operator to the stored operand and that
 * number, keeps the total in resultnum and shows it. The firstnum flag (1 while no number is being
 * typed) and check (1 when no operator was pending) decide how the next key and the next operand
 * are read.
 */
package com.milazo.parmismobile;

import android.util.Log;

public class CalculatorFacade {

  double operandnum1;
  double operandnum2;
  int operatorSelected,check;
  CalculatorProcess process;
  int firstnum;
  public String result;
  public Double resultnum;


  public CalculatorFacade(){
    check=0;
    process=new CalculatorProcess();
    firstnum=1;
    resultnum= new Double(0);
    result="0";
  }

  /**
   * Only acts while a number is being typed. Example: typing 12 and then + sets check, since no
   * operator was pending, so operandnum1 becomes 12. Typing 5 and then = adds the two, giving 17,
   * which is shown as "17".
   */
  public String switchOperator(int op,String rs){
    check=0;
    if(firstnum==0){

        if(!setOperandnum2(rs)){
          return clear();
        }
        switchSelectedOperator();
        if(!setOperandnum1(rs)){
          return clear();
        }


      // The next digit starts a new number. The display shows the total rounded to a whole number,
      // so 3.5 shows as "4".
      firstnum=1;
      //this format is for decimal number we don't want
      //00.0
      if(!"error".equals(result))
        result=String.format("%.0f",resultnum);

    }

    operatorSelected=op;
    return result;
  }

  public String getOperatorString(int operatorId)
  {
    String tmpOpText="";

    switch (operatorId)
    {
      case 5 : tmpOpText = "%"; break;
      case 2 : tmpOpText = "+"; break;
      case 1 : tmpOpText = "*"; break;
      case 4 : tmpOpText = "-"; break;
      case 3 : tmpOpText = "/"; break;
      case 0 : tmpOpText = "="; break;
    }
    return tmpOpText;
  }


  private void switchSelectedOperator(){
    switch (operatorSelected){
      case 1:
        resultnum=process.multiply(operandnum1, operandnum2);
        break;
      case 2:
        resultnum=process.add(operandnum1, operandnum2);
        break;
      case 3:
        // On division by zero, resultnum keeps its old value and the display text becomes "error".
        if (operandnum2!=0)
          resultnum=process.divide(operandnum1, operandnum2);
        else
          result="error";
        break;
      case 4:
        resultnum=process.subtract(operandnum1, operandnum2);
        break;
      case 5:
        // Percent takes operandnum2 as a share of operandnum1, so 200 % 10 gives 20.
        resultnum=process.multiply(operandnum1, operandnum2/100);
        break;
      default:
        check=1;
        break;
    }
  }

  private boolean setOperandnum1(String resStr){
    boolean returnValue=true;
    if (check==1){
      try{
        resultnum=Double.valueOf(resStr);
        operandnum1=resultnum;
        returnValue=true;
      }catch (NumberFormatException ex){
        Log.d("ErrorCalculator","resultnum NUmberFormatException");
        returnValue=false;
      }

    }
    else
      operandnum1=resultnum;
    return returnValue;
  }


  private boolean setOperandnum2(String resStr){
    boolean returnValue=true;
    if (operatorSelected!=0){
      try{
        operandnum2=Double.valueOf(resStr);
        returnValue=true;
      }catch (NumberFormatException ex){
        Log.d("ErrorCalculator","operandnum2 NUmberFormatException");
        clear();
        returnValue=false;
      }

    }
    return returnValue;
  }

  public String OperandClick(String button1Str){
    if(firstnum==0)
      result+=button1Str;
    else{
      // While no number is being typed, "0" or "000" keeps the display at "0" and starts a number
      // only while an operator is pending, so no leading zeros appear.
      if((firstnum==1)&&(button1Str.equals("0")||button1Str.equals("000"))){
        result="0";
        if(operatorSelected!=0)
          firstnum=0;
      }
      else{
        result="";
        result+=button1Str;
        firstnum=0;
      }

    }
    return result;
  }

  /**
   * Returns "0" for the display while result itself is left empty.
   */
  public String clear(){
    operandnum1=0;
    operandnum2=0;
    resultnum=0.0;
    firstnum=1;
    result="";
    operatorSelected=0;
    return "0";

  }

  /**
   * Applies any pending operator as if "=" were pressed, then lets CalculatorProcess decide what
   * to show.
   */
  public String getResult(){
    switchOperator(0,result);
    return process.getResult(resultnum,result);
  }

}

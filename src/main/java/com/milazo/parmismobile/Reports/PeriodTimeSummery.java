/*
 * Four report periods, each with a mode string and a statusNo equal to its declaration position.
 */
package com.milazo.parmismobile.Reports;

public enum PeriodTimeSummery {
    Today("today",0),
    ThisWeek("week",1),
    ThisMonth("month",2),
    Custom("custom",3);
    int statusNo;
    String mode;

    PeriodTimeSummery(String mode,int statusNo){
        this.mode=mode;
        this.statusNo=statusNo;
    }
    public String getMode() {
        return mode;
    }
    public int getStatusNo() {
        return statusNo;
    }
    /**
     * Indexes the constants by position, so ids 0 to 3 give Today to Custom and any other id
     * throws ArrayIndexOutOfBoundsException.
     */
    public PeriodTimeSummery valueOf(int id){
        return getDeclaringClass().getEnumConstants()[id];
    }

}

/*
 * Budget period kinds, each pairing a mode string with a status number.
 */
package com.milazo.parmismobile.Budget;

public enum PeriodTime {
    Weekly("weekly",0),
    Monthly("monthly",1),
    Custom("custom",2);
    String mode;
    int statusNo;
    PeriodTime(String mode,int statusNumber){
        this.mode = mode;
        this.statusNo = statusNumber;
    }
    public String getMode(){
        return mode;
    }
    public int getStatusNo() {
        return statusNo;
    }
    /**
     * Indexes the declared constants, so status numbers must equal declaration order; an
     * out-of-range number throws.
     */
    public PeriodTime valueOf(int statusNumber){
        return getDeclaringClass().getEnumConstants()[statusNumber];
    }
}

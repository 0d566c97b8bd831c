/*
 * Enumerates four settlement states, each carrying a Persian display label and a status number
 * equal to its declaration position.
 */
package com.milazo.parmismobile.utility;

public enum InstDetailsStates {
    tasvieNashode("تسویه نشده",0),
    tasviesShode("تسویه شده",1),
    tasvieSodeAzGhable("تسویه شده از قبل",2),
    tasvieKamel("تسویه کامل",3);



    String mode;
    int statusNo = 0;

    InstDetailsStates(String mode, int statusNo) {
        this.mode = mode;
        this.statusNo = statusNo;
    }


    /**
     * Looks the state up by array position, not by the statusNo field; the two match for every
     * constant here, and a number outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public String valueOf(int statusNo) {
        InstDetailsStates state=InstDetailsStates.class.getEnumConstants()[statusNo];
        return state.mode;
    }

    public String getMode() {
        return mode;
    }






}

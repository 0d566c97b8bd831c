/*
 * Holds one public static int that is not final, so any code can change it.
 */
package com.milazo.parmismobile;

public class StaticValue {

    static public int MAX_YEAR_DATE_PICKER = 1420;

}

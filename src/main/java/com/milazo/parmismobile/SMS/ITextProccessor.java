/*
 * Generic contract that yields a T from pattern comparison and accepts a currency string.
 */
package com.milazo.parmismobile.SMS;

public interface ITextProccessor<T> {

    T compareWithPatterns();

    void setCurrency(String currency);

}

/*
 * Generic text-to-T contract: set a currency first, then run either of two matching passes.
 */
package com.milazo.parmismobile.SMS;

public interface ITextProcessor<T>
{
    void setCurrency(String currency);
    T compareWithPatterns();
    T compareWithPatterns2();
}

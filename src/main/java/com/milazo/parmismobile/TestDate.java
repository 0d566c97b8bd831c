/*
 * Holds a single package-private date string and nothing else.
 */
package com.milazo.parmismobile;

public class TestDate {
    String date;
}

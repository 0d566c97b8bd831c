package com.milazo.parmismobile;

import digits.DigitConverter;

/**
 * Digits between the two sets: convertEn gives Latin digits for parsing and storing, convert gives
 * Persian digits for drawing text (the PDF pages). The work is DigitConverter's.
 */
public final class NumFa {

    private NumFa() {
    }

    public static String convertEn(String text) {
        return DigitConverter.toEnglishDigits(text);
    }

    public static String convert(String text) {
        return DigitConverter.toPersianDigits(text);
    }
}

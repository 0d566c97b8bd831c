/*
 * Gives each fiscal-year status a fixed integer code and exposes the constants through a Kotlin
 * EnumEntries list built once from values().
 */
package com.milazo.parmismobile.Model.Objects;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Code:
 * first digit:->0:inactive & 1:active
 * second digit:->0:open & 1:close
 */
public enum FiscalYearStatus {

    /**
     * Each code is the active flag plus twice the close flag, for example ACTIVE_CLOSE = 1 + 2 × 1
     * = 3.
     */
    INACTIVE_OPEN(0),
    ACTIVE_OPEN(1),
    INACTIVE_CLOSE(2),
    ACTIVE_CLOSE(3);


    private static final EnumEntries<FiscalYearStatus> entries = EnumEntriesKt.enumEntries(values());
    private final int code;
    FiscalYearStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static EnumEntries<FiscalYearStatus> getEntries() {
        return entries;
    }
}

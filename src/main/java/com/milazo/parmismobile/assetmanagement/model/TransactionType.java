/*
 * Lists seven asset transaction kinds, each holding a fixed integer code that runs from 0 to 6 in
 * declaration order.
 */
package com.milazo.parmismobile.assetmanagement.model;

public enum TransactionType {
    ASSETS_PURCHASE(0),
    ASSETS_ENTRY(1),
    RETURN_SALE(2),
    OPENING_INVENTORY(3),
    ASSETS_SALE(4),
    ASSETS_EXIT(5),
    RETURN_PURCHASE(6);

    private final int value;

    TransactionType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}

/*
 * Builds a table from each TransactionType ordinal to a small case number, 1 to 7 in the order
 * listed below, so code can switch on those numbers.
 */
package app.assetmanagement.callbacks;

import com.milazo.parmismobile.assetmanagement.model.TransactionType;

public abstract class TransactionTypeOrdinalMap {
    public static final int[] $SwitchMap$com$milazo$parmismobile$assetmanagement$model$TransactionType;

    static {
        // Sized by values().length, so a constant not listed keeps 0; each write has its own
        // NoSuchFieldError catch, so a constant absent at run time only leaves its slot 0 instead
        // of failing class loading.
        int[] iArr = new int[TransactionType.values().length];
        try {
            iArr[TransactionType.ASSETS_PURCHASE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[TransactionType.ASSETS_ENTRY.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[TransactionType.RETURN_SALE.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[TransactionType.OPENING_INVENTORY.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[TransactionType.ASSETS_SALE.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr[TransactionType.ASSETS_EXIT.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr[TransactionType.RETURN_PURCHASE.ordinal()] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        $SwitchMap$com$milazo$parmismobile$assetmanagement$model$TransactionType = iArr;
    }
}

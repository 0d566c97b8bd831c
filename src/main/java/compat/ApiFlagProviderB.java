/*
 * Exposes a shared singleton whose flag() returns the int from H0_2.s() unchanged.
 */
package compat;

import androidx.core.view.H0_2;

public final class ApiFlagProviderB {
    public static final ApiFlagProviderB INSTANCE = new ApiFlagProviderB();

    public final int flag() {
        return H0_2.s();
    }
}

/*
 * Exposes a shared singleton whose flag() returns the int from H0_2.n() unchanged.
 */
package compat;

import androidx.core.view.H0_2;

public final class ApiFlagProviderA {
    public static final ApiFlagProviderA INSTANCE = new ApiFlagProviderA();

    public final int flag() {
        return H0_2.n();
    }
}

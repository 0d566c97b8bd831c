/*
 * A two-argument callback that writes into a shared boolean array: invoke(index, value) stores
 * value at flags[index] and returns null, and the caller's array sees the write.
 */
package com.milazo.parmismobile.adapter;

import kotlin.jvm.functions.Function2;

public final class BooleanArraySetter implements Function2 {

    public final  boolean[] flags;


    public final int owner;

    public BooleanArraySetter(boolean[] boolArray, int owner) {
        this.owner = owner;
        this.flags = boolArray;
    }

    @Override
    public Object invoke(Object o, Object o2) {
        // All three branches store the same way, so owner never changes the result.
        switch (owner) {
            case 0 : {
                int i = (int) o;
                boolean b = (boolean) o2;

                flags[i] = b;

                break;
            }
            case 1 : {
                int i = (int) o;
                boolean b = (boolean) o2;

                flags[i] = b;

                break;
            }
            default : {
                int i = (int) o;
                boolean b = (boolean) o2;

                flags[i] = b;

                break;
            }
        }

        return null;
    }
}

/*
 * Holds the package's custom C2D_MESSAGE permission name as a constant.
 */
package com.milazo.parmismobile;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.milazo.parmismobile.permission.C2D_MESSAGE";
    }
}

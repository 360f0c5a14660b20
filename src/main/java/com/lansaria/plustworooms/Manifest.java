/*
 * Holds one constant: the package-scoped C2D_MESSAGE permission name, as a string.
 */
package com.lansaria.plustworooms;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lansaria.plustworooms.permission.C2D_MESSAGE";
    }
}

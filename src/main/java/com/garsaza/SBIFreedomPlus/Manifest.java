/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant in a nested permission
 * class.
 */
package com.garsaza.SBIFreedomPlus;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.garsaza.SBIFreedomPlus.permission.C2D_MESSAGE";
    }
}

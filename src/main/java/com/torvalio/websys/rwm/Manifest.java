/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.torvalio.websys.rwm;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.torvalio.websys.rwm.permission.C2D_MESSAGE";
    }
}

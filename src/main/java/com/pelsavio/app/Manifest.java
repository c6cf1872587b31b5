/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.pelsavio.app;

public final class Manifest {

    public static final class permission {
        public static final String PERMISSION = "com.bulletin.live.ixvora.custom.PERMISSION";
    }
}

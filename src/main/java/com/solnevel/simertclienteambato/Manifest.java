package com.solnevel.simertclienteambato;

/**
 * Holds the custom C2D_MESSAGE permission name as a compile-time string constant.
 */
public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.solnevel.simertclienteambato.permission.C2D_MESSAGE";
    }
}

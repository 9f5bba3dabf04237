/*
 * Holds a permission-name constant for receiving MiPush messages, as a string.
 */
package com.lanrevo.magicrush;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "XG_xg_param1_XG.permission.MIPUSH_RECEIVE";
    }
}

/*
 * Exposes the app's custom broadcast permission name as a string constant.
 */
package com.teldatec.dbfj;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String KW_SDK_BROADCAST="com.teldatec.dbfj.permission.KW_SDK_BROADCAST";
    }
}

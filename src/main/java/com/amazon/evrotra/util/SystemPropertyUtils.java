/*
 * Reads the ro.debuggable system property once, through reflection on the hidden SystemProperties
 * class, and reports a debug build only when the value is positive.
 */
package com.amazon.evrotra.util;

import android.util.Log;

public class SystemPropertyUtils
{
    public static boolean isDebugBuild()
    {
        return DEBUG > 0;
    }

    public static Class sClass = null;
    public static final long DEBUG;
    static
    {
        try
        {
            sClass = Class.forName( "android.os.SystemProperties" );
        }
        catch( ClassNotFoundException e )
        {
            sClass = null;
            Log.e( "Evrotra", "Unable to find SystemProperties, defaulting to release mode" );
        }

        // Any failure, whether the class is missing or the lookup throws, leaves -1, which
        // isDebugBuild treats as release.
        long debuggable;
        if ( null != sClass )
        {
            try
            {
                debuggable = (Long) sClass.getMethod( "getLong", String.class, long.class ).invoke( null, "ro.debuggable", -1 );
            }
            catch ( Exception e )
            {
                debuggable = -1;
            }
        }
        else
        {
            debuggable = -1;
        }
        DEBUG = debuggable;
    }
}

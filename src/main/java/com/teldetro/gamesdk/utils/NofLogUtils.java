/*
 * Static logging wrappers write under the tag "nof", but only while debug is true.
 */
package com.teldetro.gamesdk.utils;

import android.util.Log;

public class NofLogUtils {

    private static final String TAG="nof";
    /**
     * Off by default, so nothing is logged until this is set to true.
     */
    public static boolean debug=false;

    /**
     * Writes at info level through Log.i, the same as i.
     */
    public static void v(String msg){
        if (debug)
            Log.i(TAG,msg);
    }

    public static void d(String msg){
        if (debug)
            Log.d(TAG,msg);
    }

    public static void i(String msg){
        if (debug)
            Log.i(TAG,msg);
    }

    public static void w(String msg){
        if (debug)
            Log.w(TAG,msg);
    }

    public static void e(String msg){
        if (debug)
            Log.e(TAG,msg);
    }

    public static void e(String msg, Throwable tr){
        if (debug)
            Log.e(TAG,msg,tr);
    }
}

// Stand-in for MSA OAID (com.bun.miitmdid.core.JLibrary): loads the OAID library.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {
    static boolean loaded;

    public static void InitEntry(Context context) {
        loaded = true;
        Log.i("MdidSdk", "InitEntry " + context.getPackageName());
    }
}

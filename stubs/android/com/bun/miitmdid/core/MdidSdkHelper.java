// Stand-in for MSA OAID (com.bun.miitmdid.core.MdidSdkHelper): a device with no OAID provider.
// It answers 1008615 when JLibrary.InitEntry was not called, else 1008612 (device not supported);
// in both cases the listener is not called.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        int code = JLibrary.loaded ? 1008612 : 1008615;
        Log.i("MdidSdk", "InitSdk " + context.getPackageName() + ": " + code);
        return code;
    }
}

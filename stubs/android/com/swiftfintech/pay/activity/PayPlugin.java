// Stand-in for SwiftPass pay (com.swiftfintech.pay.activity.PayPlugin): billing stand-in.
// There is no WeChat here: it logs the request and never reports a payment by itself.
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.swiftfintech.pay.bean.RequestMsg;

public class PayPlugin {

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Log.i("SwiftPass", "unifiedH5Pay from " + activity.getClass().getSimpleName() + ": " + msg);
    }
}

// Stand-in for SwiftPass pay (com.swiftfintech.pay.activity.PayPlugin): billing stand-in.
// There is no WeChat here: it records and logs the request and never reports a payment by itself.
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.swiftfintech.pay.bean.RequestMsg;

import java.util.ArrayList;
import java.util.List;

public class PayPlugin {
    private static final List<RequestMsg> requests = new ArrayList<RequestMsg>();

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        requests.add(msg);
        Log.i("SwiftPass", "unifiedH5Pay from " + activity.getClass().getSimpleName() + ": " + msg);
    }

    // the requests received so far (read by tests)
    public static List<RequestMsg> getRequests() {
        return requests;
    }
}

// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.utils.LogUtil): logs through android.util.Log.
package cn.jiguang.verifysdk.utils;

import android.util.Log;

public class LogUtil {
    public static void warn(String tag, String msg) { Log.w(tag, msg); }
    public static void error(String tag, String msg) { Log.e(tag, msg); }
}

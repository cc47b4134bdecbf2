/*
 * Passes the CT SDK's debug, info and warn trace calls on to LogUtil with the same tag and
 * message; preGetPhoneInfo registers it through ctAuth.init.
 */
package cn.jiguang.verifysdk.ui;

import cn.com.chinatelecom.account.api.TraceLogger;
import cn.jiguang.verifysdk.util.LogUtil;

class CtTraceLogger implements TraceLogger {
    final CtLoginManager owner;

    CtTraceLogger(CtLoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void debug(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        LogUtil.info(tag, msg);
    }

    @Override
    public void warn(String tag, String msg, Throwable throwable) {
        LogUtil.warn(tag, msg);
    }
}

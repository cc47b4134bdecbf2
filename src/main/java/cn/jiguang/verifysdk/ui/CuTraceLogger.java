/*
 * Adapts the unicom library's TraceLogger to the SDK's own log. Each of the five levels forwards
 * its two strings through LogUtil.debug under one tag, so error and warn calls are logged at the
 * same level as debug.
 */
package cn.jiguang.verifysdk.ui;

import com.unicom.xiaowo.login.TraceLogger;

import cn.jiguang.verifysdk.util.LogUtil;

final class CuTraceLogger implements TraceLogger {
    @Override
    public void debug(String s, String s1) {
        LogUtil.debug("JVerificationInterface", "[CtTraceLogger] debug . s = " + s + " s1 = " + s1);
    }

    @Override
    public void error(String s, String s1, Throwable throwable) {
        LogUtil.debug("JVerificationInterface", "[CtTraceLogger] error . s = " + s + " s1 = " + s1);
    }

    @Override
    public void info(String s, String s1) {
        LogUtil.debug("JVerificationInterface", "[CtTraceLogger] info . s = " + s + " s1 = " + s1);
    }

    @Override
    public void verbose(String s, String s1) {
        LogUtil.debug("JVerificationInterface", "[CtTraceLogger] verbose . s = " + s + " s1 = " + s1);
    }

    @Override
    public void warn(String s, String s1, Throwable throwable) {
        LogUtil.debug("JVerificationInterface", "[CtTraceLogger] warn . s = " + s + " s1 = " + s1);
    }
}

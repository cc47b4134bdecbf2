package cn.jiguang.verifysdk.ui;

import cn.com.chinatelecom.account.api.TraceLogger;
import cn.jiguang.verifysdk.util.LogUtil;

class CtTraceLogger implements TraceLogger {
    final CtLoginManager owner;

    CtTraceLogger(CtLoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void debug(String s, String s1) {
        LogUtil.debug(s, s1);
    }

    @Override
    public void info(String s, String s1) {
        LogUtil.info(s, s1);
    }

    @Override
    public void warn(String s, String s1, Throwable throwable) {
        LogUtil.warn(s, s1);
    }
}

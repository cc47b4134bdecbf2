// Stand-in for China Telecom's sign-in SDK (cn.com.chinatelecom.account.api.TraceLogger): the SDK's log sink.
package cn.com.chinatelecom.account.api;

public interface TraceLogger {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg, Throwable t);
}

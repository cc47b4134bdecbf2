// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.api.AuthPageEventListener): auth page events.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}

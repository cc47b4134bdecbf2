// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.model.AuthEventListener): events the auth page's
// custom views raise; cmd 1 = the page is to close.
package cn.jiguang.verifysdk.model;

public interface AuthEventListener {
    void onEvent(int cmd, String msg);
}

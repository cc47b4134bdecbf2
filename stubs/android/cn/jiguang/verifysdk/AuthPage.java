// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.AuthPage): the auth page the login managers close.
package cn.jiguang.verifysdk;

public interface AuthPage {
    void close();
}

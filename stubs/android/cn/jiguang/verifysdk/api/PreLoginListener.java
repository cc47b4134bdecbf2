// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.api.PreLoginListener): the pre-login answer.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}

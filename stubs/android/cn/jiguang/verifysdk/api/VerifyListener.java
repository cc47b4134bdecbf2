// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.api.VerifyListener): the one-tap login answer.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}

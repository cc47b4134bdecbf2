// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.auth.PreCodeCallback): China Telecom's pre-code answer.
package cn.jiguang.verifysdk.auth;

public interface PreCodeCallback {
    void onError(int stCode, String originStCode);

    void onResult(int stCode, String token, String accessCode, String originStCode);
}

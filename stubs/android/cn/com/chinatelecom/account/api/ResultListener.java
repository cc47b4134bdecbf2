// Stand-in for China Telecom's sign-in SDK (cn.com.chinatelecom.account.api.ResultListener): a JSON answer.
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String json);
}

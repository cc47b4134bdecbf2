// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.api.RequestCallback): the init answer.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}

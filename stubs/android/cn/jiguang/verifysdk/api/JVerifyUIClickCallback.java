// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.api.JVerifyUIClickCallback): a custom view's click.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}

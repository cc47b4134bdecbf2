// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.model.ClickItem): a custom view of the auth page.
package cn.jiguang.verifysdk.model;

import android.view.View;

import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;

public class ClickItem {
    public View view;
    public boolean inNavBar;
    public boolean finishFlag;
    public JVerifyUIClickCallback callback;

    public ClickItem(View view, boolean inNavBar, boolean finishFlag, JVerifyUIClickCallback callback) {
        this.view = view;
        this.inNavBar = inNavBar;
        this.finishFlag = finishFlag;
        this.callback = callback;
    }
}

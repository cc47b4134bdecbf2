/*
 * Click handler for a custom control: it runs the item's callback when set, then reports event 1
 * to the listener when the item's finishFlag is on.
 */
package cn.jiguang.verifysdk.ui;

import android.view.View;

import cn.jiguang.verifysdk.model.AuthEventListener;
import cn.jiguang.verifysdk.model.ClickItem;

/**
 * 授权页自定义控件点击，finishFlag 为 true 时关闭授权页
 */
class ButtonClickListener implements View.OnClickListener {
    final AuthEventListener listener;
    final ClickItem item;

    ButtonClickListener(AuthEventListener listener, ClickItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.callback != null) {
            item.callback.onClicked(v.getContext(), v);
        }
        // A null listener skips the finish event even when finishFlag is set.
        if (item.finishFlag && listener != null) {
            listener.onEvent(1, "custom view finish");
        }
    }
}

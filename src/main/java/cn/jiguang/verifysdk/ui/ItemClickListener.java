/*
 * Forwards a click to the item's callback, if any, passing the context and view captured at
 * construction rather than the clicked view.
 */
package cn.jiguang.verifysdk.ui;

import android.content.Context;
import android.view.View;

import cn.jiguang.verifysdk.model.ClickItem;

/**
 * 导航栏自定义控件点击
 */
class ItemClickListener implements View.OnClickListener {
    final LoginUIHelper helper;
    final ClickItem item;
    final Context context;
    final View view;

    ItemClickListener(LoginUIHelper helper, ClickItem item, Context context, View view) {
        this.helper = helper;
        this.item = item;
        this.context = context;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (item.callback != null) {
            item.callback.onClicked(context, view);
        }
    }
}

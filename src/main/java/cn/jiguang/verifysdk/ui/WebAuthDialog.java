/*
 * Dialog that loads a URL full screen: a white root layout with the shared nav bar on top and a
 * WebView filling the rest, with the bar and status bar colored by the config's privacy nav color.
 */
package cn.jiguang.verifysdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;

/**
 * 全屏显示协议页面
 */
class WebAuthDialog extends Dialog implements View.OnClickListener {

    WebAuthDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Builds a new view tree on each call, replacing any previous content.
     */
    void show(JVerifyUIConfig uiConfig, String url) {
        RelativeLayout rootLayout = new RelativeLayout(getContext());
        rootLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout navBar = LoginUIHelper.buildNavBar(getContext(), uiConfig, this);
        navBar.setBackgroundColor(uiConfig.getPrivacyNavColor());
        rootLayout.addView(navBar);
        WebView webView = new WebView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Anchors below the sibling with id 1002, which has to be the nav bar for the page to
        // start under it.
        params.addRule(RelativeLayout.BELOW, 1002);
        webView.setLayoutParams(params);
        rootLayout.addView(webView);
        setContentView(rootLayout);
        LoginUIHelper.applyStatusBar(getWindow(), uiConfig, uiConfig.getPrivacyNavColor());
        webView.loadUrl(url);
        show();
    }

    // 导航栏返回键
    @Override
    public void onClick(View v) {
        dismiss();
    }
}

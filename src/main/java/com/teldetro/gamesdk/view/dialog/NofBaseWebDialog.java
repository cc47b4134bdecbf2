/*
 * Dialog fragment that shows a title bar and a WebView from the nof_dialog_webview layout, looking
 * both views up by resource name. It reads url and title from the fragment arguments, so those
 * must be set before the dialog initializes.
 */
package com.teldetro.gamesdk.view.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.widget.NofCommonTitleBar;

/**
 * 带标题栏的网页弹窗，参数 url、title
 */
public class NofBaseWebDialog extends NofBaseDialogFragment {
    private NofCommonTitleBar titleBar;
    private WebView webView;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_webview";
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initDialog(View view) {
        titleBar = (NofCommonTitleBar) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tb_common_web"));
        webView = (WebView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_wb_common_web"));

        String url = getArguments().getString("url");
        titleBar.setTitle(getArguments().getString("title"));
        // The title bar's right button is hidden for this dialog.
        titleBar.hideRightButton();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        NofLogUtils.i("base web url:" + url);
        webView.loadUrl(url);
    }
}

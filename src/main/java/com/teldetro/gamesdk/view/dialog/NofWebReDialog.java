package com.teldetro.gamesdk.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;

public class NofWebReDialog extends NofBaseDialogFragment{
    private WebView mWeb_Recharge;
    /**
     * Both prefixes are matched with startsWith, so any URL beginning with these characters is
     * routed to the matching payment app.
     */
    private static final String PAY_WX = "weixin:";
    private static final String PAY_AL = "alipays://";
    /**
     * Request codes passed to startActivityForResult, so a result handler in the hosting activity
     * can tell the two launches apart.
     */
    public static final int START_WECHAT_FOR_RESULT = 0xc68;
    public static final int START_ALIPAY_FOR_RESULT = 0x856;
    @Override
    protected String getLayoutId() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(NofUtils.addRInfo(context, "color", "nof_transparent"));
        String urlLink = getArguments().getString("url");
        // An empty URL is only logged. The WebView is still created and still asked to load it.
        if(TextUtils.isEmpty(urlLink))
            NofLogUtils.i("pay url is null!");
        mWeb_Recharge = new WebView(context);
        // Kept invisible, so the page loads and redirects without being shown.
        mWeb_Recharge.setVisibility(View.INVISIBLE);
        mWeb_Recharge.getSettings().setJavaScriptEnabled(true);
        mWeb_Recharge.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWeb_Recharge.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWeb_Recharge.getSettings().setDomStorageEnabled(true);
        mWeb_Recharge.loadUrl(urlLink);
        mWeb_Recharge.setWebViewClient(new SampleWebViewClient());
        return mWeb_Recharge;
    }

    @Override
    protected void initDialog(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onCreateView having run, since mWeb_Recharge is only assigned there. The
        // reference is cleared after the WebView is destroyed.
        mWeb_Recharge.destroy();
        mWeb_Recharge = null;
    }

    private class SampleWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, final String url) {
            super.onLoadResource(view, url);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            NofLogUtils.i("url: " + url);
            if (parseAlipayScheme(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                ((Activity)context).startActivityForResult(intent,START_ALIPAY_FOR_RESULT);
                // The action codes "711" and "703" record which payment app was launched.
                DataApi.getInstance().uploadUserAction("711", null);
            } else if (url.startsWith(PAY_WX)) {
                NofLogUtils.i("startActivityForResult:wx");
                ((Activity)context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)),START_WECHAT_FOR_RESULT);
                DataApi.getInstance().uploadUserAction("703", null);
            } else {
                // The base WebViewClient returns false, so the WebView loads non-payment URLs
                // itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
            // True stops the WebView from trying to load the payment-app URL after the intent has
            // been fired.
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
        private boolean parseAlipayScheme(String url) {
            boolean isAlipayScheme = false;
            if (url.startsWith(PAY_AL)) {
                isAlipayScheme = true;
            } else {
                NofLogUtils.i("return fasle");
            }
            return isAlipayScheme;
        }
    }

}

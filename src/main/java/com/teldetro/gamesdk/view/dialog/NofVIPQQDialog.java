/*
 * Shows a dialog with an HTML-formatted message and an add-contact button, both driven by fragment
 * arguments stored under QQ_MSG and QQ_NUM. initDialog reads both arguments once. Each button
 * click first reports a count through NofApi. It then scans the installed packages for the QQ
 * client and stops with a toast if it is absent. Otherwise qqNum chooses one of three routes: hand
 * off to NofViewControl, follow a web page until it redirects to a mqqwpa URL, or fire a mqqwpa
 * intent directly.
 */
package com.teldetro.gamesdk.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;

import java.util.List;

public class NofVIPQQDialog extends NofBaseDialogFragment {
    /**
     * Argument keys. Callers must put both strings into the fragment's arguments before the dialog
     * is shown, because initDialog reads them without checking.
     */
    public static final String QQ_MSG = "msg";
    public static final String QQ_NUM = "num";
    private TextView tvMsg;
    /**
     * Set from the arguments in initDialog and compared against fixed values on each click.
     */
    private String qqNum;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_vipqq";
    }

    @Override
    public int getDialogHeight() {
        return super.getDialogHeight();
    }

    @Override
    protected void initDialog(View view) {
        // View ids are looked up by name at runtime through NofUtils.addRInfo, so the
        // nof_dialog_vipqq layout must define these exact names.
        tvMsg = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_qq_msg"));
        tvMsg.setText(Html.fromHtml(getArguments().getString(QQ_MSG)));
        qqNum = getArguments().getString(QQ_NUM);
        view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_add_qq")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This report runs on every click before the install check, so it also counts
                // clicks from users who do not have QQ.
                NofApi.getInstance().tjVipQQShowCount();
                if (!isQQClientAvailable(context)) {
                    NofUtils.showToast(context, "您未安装QQ,请安装后重试");
                    return;
                }
                try {
                    // Exact string matches. Any qqNum that equals neither value falls through to
                    // the direct intent in the last branch.
                    if ("4000676123".equals(qqNum)) {
                        NofViewControl.getInstance().showQQNumView(qqNum);
                    } else if ("4000666915".equals(qqNum)) {
                        // This WebView is not added to any layout here. It only follows the page's
                        // redirects until a mqqwpa URL appears.
                        WebView webView = new WebView(context);
                        webView.loadUrl("http://wpa.b.qq.com/cgi/wpa.php?ln=2&uin=" + qqNum);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setSupportZoom(true);
                        webView.getSettings().setBuiltInZoomControls(true);
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                NofLogUtils.e("url:" + url);
                                // Returning true for every URL means the WebView never navigates
                                // on its own: mqqwpa URLs go to the system as view intents, and
                                // all other URLs are reloaded explicitly into the same WebView.
                                if (url.startsWith("mqqwpa")) {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                } else {
                                    view.loadUrl(url);
                                }
                                return true;
                            }
                        });
                    } else {
                        final String url = "mqqwpa://im/chat?chat_type=crm&uin=" + qqNum + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                        // Started from the fragment rather than the stored activity.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }

                } catch (Exception e) {
                    // An exception from starting the intent, such as ActivityNotFoundException
                    // when nothing handles the scheme, ends here and shows a toast on
                    // NofBaseInfo's activity.
                    e.printStackTrace();
                    NofUtils.showToast(NofBaseInfo.getActivity(), "尚未安装QQ，请安装后重试");
                }
            }
        });
    }

    /**
     * Walks the installed-package list looking for an exact package-name match. Returns false when
     * the list is null or holds no match. Flag 0 asks for no extra package data.
     */
    private boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
}

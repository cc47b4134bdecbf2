/*
 * Customer-service dialog with four entries: a phone dial, an online consultation web page, a QR
 * code view and a QQ chat. On setup it asks the server for the current user's info. When the reply
 * has ret 1, it stores that info, and if the user has isMoney set it relabels the QQ entry and
 * sets showVIPQQ. onClick later reads both values to pick the QQ number and to decide whether to
 * send the extra action 581. Each entry reports numeric action codes through DataApi before
 * acting, and the consultation entry signs its URL with an MD5 of the sorted query parameters.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofUserInfoBean;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.utils.jsonparser.MD5;
import com.teldetro.gamesdk.view.NofViewControl;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class NofServiceDialog extends NofBaseDialogFragment implements View.OnClickListener {
    /**
     * Click targets bound in initDialog; onClick tells them apart by reference comparison.
     */
    private View tvCall, tvConsultation, tvWX;
    private TextView tvQQ;
    /**
     * 当前手机用户信息
     */
    private NofUserInfoBean userInfoBean;
    /**
     * 是否为VIP玩家
     */
    private boolean showVIPQQ;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_service";
    }

    @Override
    protected void initDialog(View view) {
        tvCall = view.findViewById(NofUtils.addRInfo(context, "id", "nof_service_tv_call"));
        tvConsultation = view.findViewById(NofUtils.addRInfo(context, "id", "nof_service_tv_consultation"));
        tvWX = view.findViewById(NofUtils.addRInfo(context, "id", "nof_service_tv_wx"));
        tvQQ = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_service_tv_qq"));
        tvCall.setOnClickListener(this);
        tvConsultation.setOnClickListener(this);
        tvWX.setOnClickListener(this);
        tvQQ.setOnClickListener(this);
        // The query is asynchronous: until it succeeds with ret 1, userInfoBean stays null and
        // showVIPQQ stays false, so a QQ tap in the meantime uses the regular number.
        NofApi.getInstance().queryPhone(new NofHttpCallBack<NofUserInfoBean>() {
            @Override
            public void onSuccess(final NofUserInfoBean result) {
                super.onSuccess(result);
                // Only ret 1 counts as success, and getData() is then assumed to be non-null.
                if (result.getRet() == 1) {
                    userInfoBean = result;
                    //是VIP玩家，修改群名称
                    if (result.getData().isMoney()) {
                        tvQQ.setText("VIP QQ 公众号");
                        showVIPQQ = true;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tvCall) {
            // Action 550 is sent on every tap. Action 560 is sent only when startActivity returns
            // without throwing; when no dialer resolves the intent, the catch shows a toast
            // instead.
            DataApi.getInstance().uploadUserAction("550", null);
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Uri data = Uri.parse("tel:" + NofBaseInfo.configBean.getData().getKfTel());
                intent.setData(data);
                context.startActivity(intent);
                DataApi.getInstance().uploadUserAction("560", null);
            } catch (Exception e) {
                e.printStackTrace();
                NofUtils.showToast(context, "无法打开拨号界面！");
            }
        } else if (v == tvConsultation) {
            DataApi.getInstance().uploadUserAction("610", null);
            //上传用户登陆信息到聊天窗口
            final long time = System.currentTimeMillis();
            String url = NofBaseInfo.configBean.getData().getOnKf();
            // An empty or null URL from config stops here with a toast, and no web view opens.
            if (TextUtils.isEmpty(url)) {
                NofUtils.showToast(context, "客服链接配置错误！");
                return;
            }
            String[] split = url.split("\\?");
            // Signing happens only when the URL has a query part and does not contain 53kf;
            // otherwise the config URL opens unchanged.
            if (split.length > 1 && !url.contains("53kf")) {
                String query = split[1];
                // This comparator matches String natural order, so keys sort case-sensitively,
                // with uppercase before lowercase.
                Map<String, String> treeMap = new TreeMap<>(new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return o1.compareTo(o2);
                    }
                });
                for (String param : query.split("&")) {
                    // A split limit of 2 keeps any '=' inside a value. A parameter with no '='
                    // maps to an empty value, and a repeated key keeps its last value.
                    String[] keyValue = param.split("=", 2);
                    treeMap.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                }
                // timestamp and uid are put after the config params, so they replace any
                // same-named params in the signed string.
                treeMap.put("timestamp", time + "");
                treeMap.put("uid", NofBaseInfo.loginBean.getUid());
                Set<String> keys = treeMap.keySet();
                StringBuilder temp = new StringBuilder();
                // Example: query b=2&a=1 with time T and uid U builds a=1&b=2&timestamp=T&uid=U&
                // before trimming.
                for (String key : keys) {
                    temp.append(key).append("=").append(treeMap.get(key)).append("&");
                }
                String key = "YOUR_SIGN_KEY";
                // This drops the trailing '&'. The map always holds timestamp and uid, so the
                // builder is never empty here. The key is then appended directly, with no
                // separator.
                temp = new StringBuilder(temp.substring(0, temp.length() - 1));
                temp.append(key);
                // sign is the uppercase hex MD5 of the joined parameters plus the key.
                String sign = MD5.getMD5String(temp.toString()).toUpperCase();
                // The link is rebuilt from the untouched config URL, so the original parameter
                // order is kept. Only timestamp, sign and uid are appended, in that order, which
                // differs from the sorted order used for signing.
                url = NofBaseInfo.configBean.getData().getOnKf() + "&timestamp=" + time + "&sign=" + sign + "&uid=" + NofBaseInfo.loginBean.getUid();
            }
            NofViewControl.getInstance().showBaseWebView(context, "客服中心", url);
        } else if (v == tvWX) {
            //显示公众号二维码
            NofViewControl.getInstance().showQRCodeView();
        } else if (v == tvQQ) {
            DataApi.getInstance().uploadUserAction("570", null);
            // This check runs before any number lookup; without the client, the tap only records
            // 570 and shows a toast.
            if (!isQQClientAvailable(context)) {
                NofUtils.showToast(context, "您未安装QQ,请安装后重试");
                return;
            }
            try {
                String qq;
                try {
                    // VIP users (known only after the phone query succeeds) get the pyQQ number,
                    // and everyone else gets kfQQ. Any exception while reading config falls back
                    // to a fixed default number.
                    if (userInfoBean != null && userInfoBean.getData().isMoney()) {
                        //vip qq
                        qq = NofBaseInfo.configBean.getData().getPyQQ();
                    } else {
                        qq = NofBaseInfo.configBean.getData().getKfQQ();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    NofLogUtils.i("call default service qq");
                    qq = "100000001";
                }

                // This number opens a dialog that shows it for copying, instead of opening a chat.
                if ("4000000001".equals(qq)) {
                    NofViewControl.getInstance().showQQNumView(qq);
                    return;
                }

                if ("4000000002".equals(qq)) {
                    // For this number, the chat page loads in a WebView created here. Its client
                    // hands any mqqwpa redirect to an external activity and records 580 (and 581
                    // for VIP), while other URLs keep loading in the same view.
                    WebView webView = new WebView(context);
                    webView.loadUrl("http://wpa.b.qq.com/cgi/wpa.php?ln=2&uin=" + qq);
                    WebSettings settings = webView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    webView.getSettings().setSupportZoom(true);
                    webView.getSettings().setBuiltInZoomControls(true);
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            NofLogUtils.e("url:" + url);
                            if (url.startsWith("mqqwpa")) {
                                DataApi.getInstance().uploadUserAction("580", null);
                                if (showVIPQQ) {
                                    DataApi.getInstance().uploadUserAction("581", null);
                                }
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } else {
                                view.loadUrl(url);
                            }
                            // Returning true means the WebView never follows a redirect on its
                            // own; each redirect is either reloaded via loadUrl or sent out as an
                            // intent.
                            return true;
                        }
                    });
                    return;
                }

                // Default path: 580 and, for VIP users, 581 are recorded before the chat intent
                // starts, so they are sent even if the launch then throws.
                DataApi.getInstance().uploadUserAction("580", null);
                if (showVIPQQ) {
                    DataApi.getInstance().uploadUserAction("581", null);
                }
                // The chat opens through the mqqwpa URL scheme, with the chosen number as uin.
                String url = "mqqwpa://im/chat?chat_type=crm&uin=" + qq + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
                // This toast uses the SDK activity from NofBaseInfo rather than this dialog's
                // context.
                NofUtils.showToast(NofBaseInfo.getActivity(), "尚未安装QQ，请安装后重试");
            }
        }
    }

    /**
     * 判断qq是否可用
     */
    private boolean isQQClientAvailable(Context context) {
        // Scans every installed package linearly and matches the package name exactly; a null list
        // counts as not installed.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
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

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Action 540 is recorded after super.show on each show call.
        DataApi.getInstance().uploadUserAction("540", null);
    }
}

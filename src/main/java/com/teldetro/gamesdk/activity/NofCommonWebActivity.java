/*
 * Shows a web page inside the app, loading the URL from the launch intent with the SDK session id
 * set as the PHPSESSID cookie. onCreate reads the title and url extras, reports an action event
 * for three known titles, and sets up the WebView. It then sets the cookie and only after that
 * loads the page, so the first request carries the session. NewWebViewClient keeps same-host links
 * in the view and sends dialer, payment-app and other-host links out of it. On customer-service
 * pages, back and the title-bar button ask the page's closeToScore() script instead of closing;
 * the page can also close the activity through the Android bridge, which posts to the main-thread
 * handler.
 */
package com.teldetro.gamesdk.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofCommonTitleBar;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class NofCommonWebActivity extends Activity {
    /**
     * Message code that JSAndroid.openAndroid posts to handler, which finishes the activity when
     * it receives it.
     */
    private static final int FINISH_ACTIVITY = -1;
    /**
     * Request code that onActivityResult matches to route the chooser result back to
     * imagePathCallback.
     */
    private static final int REQUEST_CODE_FILE_PICKER = 1915;//文件选择

    private NofCommonTitleBar titleBar;
    private WebView webView;
    private String url;
    private String title;
    /**
     * Epoch seconds, set only for the 活动中心 (activity center) title; onDestroy subtracts it from
     * the close time, e.g. opened at 5000 and closed at 5125 reports "125".
     */
    private int startTime;//活动中心开始时间
    /**
     * Pending answer for the page's file input; it is held until onActivityResult or a newer
     * chooser request answers it, then set to null so it is answered only once.
     */
    private ValueCallback<Uri[]> imagePathCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by resource name through NofUtils.addRInfo, so the
        // names must exist in the host app's resources.
        setContentView(NofUtils.addRInfo(this, "layout", "nof_activity_common_web"));

        titleBar = (NofCommonTitleBar) findViewById(NofUtils.addRInfo(this, "id", "nof_activity_titlebar"));
        webView = (WebView) findViewById(NofUtils.addRInfo(this, "id", "nof_activity_web"));

        // A missing extra gives null; the literal-first equals calls then match nothing, and the
        // TextUtils.isEmpty check below hides the title bar.
        title = getIntent().getStringExtra("title");
        if ("官网".equals(title)) {
            DataApi.getInstance().uploadUserAction("390", null);
        } else if ("客服中心".equals(title)) {
            DataApi.getInstance().uploadUserAction("620", null);
        } else if ("活动中心".equals(title)) {
            //进入活动中心
            DataApi.getInstance().uploadUserAction("683", null);
            //记录开始时间
            startTime = (int) (System.currentTimeMillis() / 1000);
        }
        // The page URL is dereferenced by the click listener, onKeyDown, syncCookie and
        // NewWebViewClient, so callers must pass a non-null "url" extra.
        url = getIntent().getStringExtra("url");

        if (TextUtils.isEmpty(title)) {
            titleBar.setVisibility(View.GONE);
        } else {

            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitle(title);
            titleBar.hideRightButton();
            titleBar.setLeftButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title text is re-read on each click; pages titled with 客服 (customer
                    // service) whose URL lacks the tested substring let the page script handle
                    // closing.
                    if (titleBar.getTitleView().getText().toString().contains("客服") && !url.contains("53kf")) {
                        //非53kf客服页面时交给页面js处理
                        callJs();
                    } else {
                        finish();
                    }
                }
            });
        }
        //初始化web view
        initWebView();
        //同步cookie
        syncCookie(url);
        // Loaded last, after initWebView has added the JS bridge and clients and syncCookie has
        // stored the session cookie.
        webView.loadUrl(url);
    }

    //初始化web view
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes each load fetch from the network instead of the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed HTTP content is blocked from API 21 on; older versions keep the WebView
            // default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Exposes JSAndroid to page scripts as window.Android; it is registered before loadUrl so
        // the first page already sees it.
        webView.addJavascriptInterface(new JSAndroid(this), "Android");
        webView.setWebViewClient(new NewWebViewClient());
        webView.setHorizontalScrollBarEnabled(false); // 取消滑动条
        // Downloads are not handled here; the file URL goes to NofViewControl.showSystemWebView.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                //opinion to system web view
                NofViewControl.getInstance().showSystemWebView(NofCommonWebActivity.this, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Cancel any pending callback
                if (imagePathCallback != null) {
                    // Answering the earlier request with null closes it as cancelled before the
                    // new callback takes its place.
                    imagePathCallback.onReceiveValue(null);
                }

                imagePathCallback = filePathCallback;

                // Create File Chooser Intent
                Intent content = new Intent(Intent.ACTION_GET_CONTENT);
                content.addCategory(Intent.CATEGORY_OPENABLE);
                // Only image types are offered; the pick returns through onActivityResult under
                // REQUEST_CODE_FILE_PICKER.
                content.setType("image/*");

                // Run Android File Chooser
                NofCommonWebActivity.this.startActivityForResult(
                        Intent.createChooser(content, "选择文件"),
                        REQUEST_CODE_FILE_PICKER);
                // Returning true tells the WebView this chooser owns the callback and will answer
                // it.
                return true;
            }
        });
    }

    private void syncCookie(String url) {
        // From API 21, third-party cookies are allowed for this view and the store is flushed;
        // older versions need CookieSyncManager created before the sync call at the end.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.createInstance(this);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Both removals clear every cookie in the app's WebView store, not only those for this
        // URL, so only the new session cookie remains.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        // Built from the static NofBaseInfo.sessionid; if that is null the cookie value is the
        // text "null".
        String cookieStr = "PHPSESSID=" + NofBaseInfo.sessionid;
        cookieManager.setCookie(url, cookieStr);
        String cookie = cookieManager.getCookie(url);
        // Logs only whether a cookie could be read back, not its value.
        NofLogUtils.i("cookie set:" + (cookie != null));
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
        // The screen is kept on only while the activity is in the foreground; onPause clears the
        // flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored here.
        if (REQUEST_CODE_FILE_PICKER == requestCode) {
            if (resultCode == RESULT_OK && data != null) {
                if (imagePathCallback != null) {
                    Uri imageUri = data.getData();
                    // Passes a single URI from data.getData(); the chooser intent does not request
                    // multiple selection.
                    imagePathCallback.onReceiveValue(new Uri[]{imageUri});
                    imagePathCallback = null;
                }
            } else {
                // A cancelled or empty pick answers the page with null so its file input is
                // released.
                if (imagePathCallback != null) {
                    imagePathCallback.onReceiveValue(null);
                    imagePathCallback = null;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // In the script branch super is skipped, so the default back action (finishing) does not
        // run and the page decides whether to close.
        if (keyCode == KeyEvent.KEYCODE_BACK && titleBar.getTitleView().getText().toString().contains("客服") && !url.contains("53kf")) {
            callJs();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        // Replaces the current page before the view is destroyed.
        webView.loadUrl("about:blank");
        webView.removeAllViews();
        webView.destroy();
        // Sends the seconds spent in the activity center as duration_second with event "685".
        if ("活动中心".equals(title)) {
            //离开活动中心
            int closeTime = (int) (System.currentTimeMillis() / 1000);
            int second = closeTime - startTime;
            Map<String, String> extraParams = new HashMap<String, String>();
            extraParams.put("duration_second", "" + second);
            DataApi.getInstance().uploadUserAction("685", extraParams);
        }
        super.onDestroy();
    }

    class NewWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL returns false and leaves loading to the WebView.
            if (url != null) {
                // Dial links open the dialer; any exception is printed and true is still returned,
                // so the WebView does not try to load the tel: URL itself.
                if (url.startsWith("tel:")) { // tel协议
                    try {
                        // 用于打开拨号程序
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                .parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                } else if (url.startsWith("alipay:") || url.startsWith("weixin://")) { //externel protocol
                    try {
                        // 用于打开外部应用
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                } else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(NofCommonWebActivity.this.url).getHost())) {
                    view.loadUrl(url);
                    return true;
                } else {
                    //站外链接交给系统浏览器打开，不带本页的js接口
                    NofViewControl.getInstance().showSystemWebView(NofCommonWebActivity.this, url);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any SSL error cancels the load, so pages with certificate errors are not shown.
            handler.cancel();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void callJs() {
        // evaluateJavascript exists from API 19 and returns a result; below that the script runs
        // through a javascript: URL with no result, so this method cannot finish the activity
        // there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("closeToScore()",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            NofLogUtils.d("js return value: " + value);
                            // The value is JSON-encoded: a numeric 1 gives "1" and the page stays
                            // open; "null" arrives when the script yields no value, for example
                            // when closeToScore is undefined, and the activity closes.
                            if ("1".equals(value)) {
                                NofLogUtils.d("call js success!");
                            } else if ("null".equals(value)) {
                                NofLogUtils.e("call js fail，finish activity!");
                                finish();
                            }
                        }
                    });
        } else {
            webView.loadUrl("javascript:closeToScore()");
        }
    }

    /**
     * Created with the activity on the main thread, so bridge calls made on the WebView's
     * background thread can finish the activity through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FINISH_ACTIVITY:
                    NofLogUtils.i("finish activity from js");
                    finish();
                    break;
            }
        }
    };

    public class JSAndroid {
        private ConfigerManagner configerManagner;


        public JSAndroid(Context context) {
            configerManagner = new ConfigerManagner(context);
        }

        @JavascriptInterface
        public void openAndroid(String name) {
            // The name argument is ignored; any call closes the activity.
            handler.sendEmptyMessage(FINISH_ACTIVITY);
        }

        @JavascriptInterface
        public void writeData(String data) {
            // Stored under key "js" in the default SharedPreferences, so it persists across
            // activity instances.
            configerManagner.setString("js", data);
        }

        @JavascriptInterface
        public String giveInformation(String call_location) {
            // Returns the last value saved by writeData, or "" if none was saved; the argument is
            // ignored.
            return configerManagner.getString("js");
        }
    }

    public class ConfigerManagner {
        private Context context;

        ConfigerManagner(Context context) {
            // Keeps the application context, so the manager does not hold a reference to the
            // activity.
            this.context = context.getApplicationContext();
        }

        protected SharedPreferences getMySharedPreferences() {
            return PreferenceManager.getDefaultSharedPreferences(context);

        }

        public boolean setString(String name, String val) {
            // commit writes synchronously and returns whether the write succeeded.
            return getMySharedPreferences().edit().putString(name, val).commit();
        }

        public String getString(String name) {
            return getMySharedPreferences().getString(name, "");
        }
    }
}

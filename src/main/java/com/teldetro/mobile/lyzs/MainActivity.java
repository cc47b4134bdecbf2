/*
 * Hosts an H5 game in a full-screen WebView and bridges it to the NofPlatform SDK. onCreate starts
 * the SDK, and its init callback starts login. A successful login builds a login_skip.php URL from
 * the token, stores it in url and loads it through the cache interceptor; the first finished
 * non-blank page then removes the splash image stacked over the WebView. Page JavaScript reaches
 * the AndroidCallBack bridge, whose methods only pack their arguments into Messages for mHandler,
 * which checks the current page's domain before calling the SDK on the UI thread. Connection
 * failures blank the page and show ErrorDialog, whose retry reloads url, and activity lifecycle
 * events are forwarded to NofPlatform.
 */
package com.teldetro.mobile.lyzs;

import static android.webkit.WebSettings.LOAD_DEFAULT;
import static android.webkit.WebViewClient.ERROR_CONNECT;
import static android.webkit.WebViewClient.ERROR_HOST_LOOKUP;
import static android.webkit.WebViewClient.ERROR_PROXY_AUTHENTICATION;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.BaseApi;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.mobile.cachewebviewlib.WebViewCacheInterceptorInst;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 游戏登录入口Activity
 *
 */
public class MainActivity extends Activity {

    /**
     * Created in initView. Its parent RelativeLayout also holds backGround, which the callbacks
     * reach through getParent().
     */
    private WebView webView;
    private AlertDialog alertDialog;
    /**
     * Splash overlay added after the WebView, so it draws on top until onPageFinished removes it.
     * The logout path adds it back.
     */
    private ImageView backGround;
    private ErrorDialog errorDialog;
    /**
     * Message.what codes sent from the JavaScript bridge to mHandler. Each must be distinct
     * because handleMessage switches on them.
     */
    private final int NOFPAY = 0,
                      NOFSUBMITEXTENDDATA = 1,
                      NOFLOGIN = 2,
                      NOFLOGOUT = 3,
                      NOFIDCARDVERIFY = 4,
                      NOFOPENSYSTEMWEBVIEW = 5;
    /**
     * Login page URL built in onLoginResult. It stays null until a login succeeds, and until then
     * the error dialog's retry does nothing.
     */
    private String url = null;

    /**
     * Builds the layout in code: the WebView and the splash both fill one RelativeLayout. It
     * assigns webView, backGround and errorDialog, which the WebView callbacks, mHandler and the
     * SDK callbacks all read.
     */
    private void initView(){

        RelativeLayout relativeLayout = new RelativeLayout(MainActivity.this);
        relativeLayout.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        webView = new WebView(MainActivity.this);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        backGround = new ImageView(MainActivity.this);
        backGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backGround.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //*渠道 请在这里修改启动图***//
        backGround.setBackgroundResource(R.drawable.nof_splash);


        relativeLayout.addView(webView);
        // Added second, so it is drawn above the WebView.
        relativeLayout.addView(backGround);

        setContentView(relativeLayout);
        // Starts the 2.5 second timer that swaps in the asset image and makes the splash start
        // login when tapped.
        showH5BackGroundView();

        initWebView();
        //错误提示
        errorDialog = ErrorDialog.getInstance(MainActivity.this, new ErrorDialog.onRetryButtonClickListener() {
            @Override
            public void onRetryButtonClick() {
                if(null != url){
                    WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);
                }
            }
        });
    }


    //js调用java方法
    class WebViewJsInterface{

        /**
         * Page JavaScript calls these bridge methods off the UI thread. Each one therefore only
         * posts a Message, and the SDK calls and WebView reads happen in mHandler on the UI
         * thread.
         */
        @JavascriptInterface
        public void login(){
            Message message = new Message();
            message.what = NOFLOGIN;
            mHandler.sendMessage(message);
        }

        //返回游戏登录页
        @JavascriptInterface
        public void onBackgroundClick(){
            // Sends the same NOFLOGIN message as login(), so both lead to the SDK login.
            Message message = new Message();
            message.what = NOFLOGIN;
            mHandler.sendMessage(message);
        }

        @JavascriptInterface
        public void logout() {
            Message message = new Message();
            message.what = NOFLOGOUT;
            mHandler.sendMessage(message);
        }

        /**
         * Empty buyNum, coinNum and roleLevel default to "1", "100" and "0" before parsing.
         * productPrice has no default, so an empty or non-numeric price throws
         * NumberFormatException, as does any other non-integer numeric field. The exception is
         * caught and logged, and no pay message is sent.
         */
        @JavascriptInterface
        public void pay(String buyNum, String coinNum, String extension, String productPrice, String productId,
                        String productName, String productDesc, String roleId, String roleLevel, String roleName,
                        String serverId, String serverName, String vip) {

            if(TextUtils.isEmpty(buyNum)){
                buyNum = "1";
            }
            if(TextUtils.isEmpty(coinNum)){
                coinNum = "100";
            }
            if(TextUtils.isEmpty(roleLevel)){
                roleLevel = "0";
            }

            NofPayParams nofPayParams = new NofPayParams();
            try{
                nofPayParams.setBuyNum(Integer.valueOf(buyNum));
                nofPayParams.setCoinNum(Integer.valueOf(coinNum));
                // Appending "" turns a null argument into the text "null" rather than passing null
                // on. For example, a null extension becomes "null".
                nofPayParams.setExtension(extension + "");
                nofPayParams.setPrice(Integer.valueOf(productPrice));
                nofPayParams.setProductId(productId + "");
                nofPayParams.setProductName(productName + "");
                nofPayParams.setProductDesc(productDesc + "");
                nofPayParams.setRoleId(roleId + "");
                nofPayParams.setRoleLevel(Integer.valueOf(roleLevel));
                nofPayParams.setRoleName(roleName + "");
                nofPayParams.setServerId(serverId + "");
                nofPayParams.setServerName(serverName + "");
                nofPayParams.setVip(vip + "");

                // The message is built only after every field has parsed, so a partly filled
                // NofPayParams never reaches the SDK.
                Message message = new Message();
                message.what = NOFPAY;
                message.obj = nofPayParams;
                mHandler.sendMessage(message);

            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }

        /**
         * Only power, professionid, professionroleid, vip and guildroleid default to "0". dataType
         * and roleCreateTime have no default, so an empty value there makes Integer.valueOf or
         * Long.valueOf throw, and the data is dropped after the stack trace is printed. roleLevel
         * and moneyNum pass through as strings without parsing.
         */
        @JavascriptInterface
        public void submitExtendData(String dataType,
                                     String serverId,
                                     String serverName,
                                     String roleName,
                                     String roleLevel,
                                     String roleId,
                                     String moneyNum,
                                     String roleCreateTime,
                                     String guildId,
                                     String guildName,
                                     String guildLevel,
                                     String guildLeader,
                                     String power,
                                     String professionid,
                                     String profession,
                                     String gender,
                                     String professionroleid,
                                     String professionrolename,
                                     String vip,
                                     String guildroleid,
                                     String guildrolename){

            if(TextUtils.isEmpty(power)){
                power = "0";
            }
            if(TextUtils.isEmpty(professionid)){
                professionid = "0";
            }
            if(TextUtils.isEmpty(professionroleid)){
                professionroleid = "0";
            }
            if(TextUtils.isEmpty(vip)){
                vip = "0";
            }
            if(TextUtils.isEmpty(guildroleid)){
                guildroleid = "0";
            }

            NofUserExtraData nofUserExtraData = new NofUserExtraData();

            try{
                nofUserExtraData.setDataType(Integer.valueOf(dataType));
                nofUserExtraData.setServerID(serverId + "");
                nofUserExtraData.setServerName(serverName + "");
                nofUserExtraData.setRoleName(roleName + "");
                nofUserExtraData.setRoleLevel(roleLevel + "");
                nofUserExtraData.setRoleID(roleId + "");
                nofUserExtraData.setMoneyNum( moneyNum + "");
                // Parsed as a long, so values beyond int range are accepted here, unlike the
                // Integer-parsed fields.
                nofUserExtraData.setRoleCreateTime(Long.valueOf(roleCreateTime));
                nofUserExtraData.setGuildId(guildId + "");
                nofUserExtraData.setGuildName(guildName + "");
                nofUserExtraData.setGuildLevel(guildLevel + "");
                nofUserExtraData.setGuildLeader(guildLeader + "");
                nofUserExtraData.setPower(Integer.valueOf(power));
                nofUserExtraData.setProfessionid(Integer.valueOf(professionid));
                nofUserExtraData.setProfession(profession + "");
                nofUserExtraData.setGender(gender + "");
                nofUserExtraData.setProfessionroleid(Integer.valueOf(professionroleid));
                nofUserExtraData.setProfessionrolename(professionrolename + "");
                nofUserExtraData.setVip(Integer.valueOf(vip));
                nofUserExtraData.setGuildroleid(Integer.valueOf(guildroleid));
                nofUserExtraData.setGuildrolename(guildrolename + "");

                Message message = new Message();
                message.what = NOFSUBMITEXTENDDATA;
                message.obj = nofUserExtraData;
                mHandler.sendMessage(message);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setFcm(String name,String idcard){
            // Message.obj carries one object, so name and idcard travel in a Bundle. mHandler
            // reads them back under the same "name" and "idcard" keys.
            Message message = new Message();
            message.what = NOFIDCARDVERIFY;
            Bundle bundle = new Bundle();
            bundle.putString("name",name);
            bundle.putString("idcard",idcard);
            message.obj = bundle;


            mHandler.sendMessage(message);
        }

        /**
         * 打开系统webview
         * @param content 要打开的地址
         */
        @JavascriptInterface
        public void openSystemWebView(String content){
            Log.i("nof","open system webview from js:"+content);
            // The address goes unchanged in Message.obj. mHandler hands it to
            // NofViewControl.showBaseWebView with a fixed title.
            Message message = new Message();
            message.what = NOFOPENSYSTEMWEBVIEW;
            message.obj = content;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Enables JavaScript and DOM, database and app-cache storage, and turns file access off. It
     * then registers the bridge and installs clients that remove the splash, handle load failures
     * and send every request through the cache interceptor.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        // 启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setCacheMode(LOAD_DEFAULT);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        // Page scripts see WebViewJsInterface as AndroidCallBack. Whatever page is loaded can call
        // it, which is why mHandler checks the current URL before acting.
        webView.addJavascriptInterface(new WebViewJsInterface(), "AndroidCallBack");

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                Log.i("nof","onPageFinished");
                // The error and logout paths load about:blank, so finishing that page must not
                // remove the splash. Any other finished page removes the splash from the WebView's
                // parent.
                if(!"about:blank".equals(url)){
                    ((RelativeLayout)MainActivity.this.webView.getParent()).removeView(backGround);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode,
                                        String description, String failingUrl) {
                // This older callback carries no request, so a proxy-auth, host-lookup or connect
                // error on any resource blanks the page and raises the dialog.
                super.onReceivedError(MainActivity.this.webView, errorCode, description, failingUrl);
                Log.e("nof", "onReceivedError old!");
                Log.e("nof", "WebView loading error!");
                if(errorCode == ERROR_PROXY_AUTHENTICATION || errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT){
                    // Loading about:blank drops the broken page. onPageFinished ignores
                    // about:blank, so this load does not touch the splash.
                    MainActivity.this.webView.loadUrl("about:blank");
                    // 弹出提示框
                    if(!errorDialog.isShowing()){
                        errorDialog.show();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(MainActivity.this.webView, webResourceRequest, webResourceError);
                Log.e("nof", "onReceivedError new!");
                Log.e("nof", "WebView loading error!");

                int errorCode = webResourceError.getErrorCode();
                // && binds tighter than ||, so a proxy-auth error on any request triggers the
                // dialog, but host-lookup and connect errors do so only for the main frame. For
                // example, a failed image with ERROR_CONNECT is only logged.
                if(errorCode == ERROR_PROXY_AUTHENTICATION || webResourceRequest.isForMainFrame() && (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT)){
                    MainActivity.this.webView.loadUrl("about:blank");
                    // 弹出提示框
                    if(!errorDialog.isShowing()){
                        errorDialog.show();
                    }
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // Every resource URL is offered to the shared interceptor configured in
                // MyApplicationProxy. Under the WebView contract, a null result makes the WebView
                // load the URL itself.
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onCloseWindow(WebView webView) {
                super.onCloseWindow(webView);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(webView, url, message, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }
        });
    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread, in
     * the order the bridge posted the messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 不应答其他网站页面的调用
            if (webView.getUrl() != null && !webView.getUrl().startsWith(BaseApi.BASE_DOMIN + "/")) {
                return;
            }

            // A what value with no case falls through the switch and does nothing.
            switch (msg.what) {
                case NOFPAY:
                    NofPlatform.getInstance().nofPay(MainActivity.this, (NofPayParams) msg.obj);
                    break;
                case NOFLOGIN:
                    NofPlatform.getInstance().nofLogin(MainActivity.this);
                    break;
                case NOFLOGOUT:
                    NofPlatform.getInstance().nofLogout(MainActivity.this);
                    break;
                case NOFSUBMITEXTENDDATA:
                    NofPlatform.getInstance().submitExtendData(MainActivity.this, (NofUserExtraData) msg.obj);
                    break;
                case NOFIDCARDVERIFY:
                    Bundle bundle = (Bundle) msg.obj;
                    String name = bundle.getString("name");
                    String idcard = bundle.getString("idcard");
                    NofPlatform.getInstance().setFcm(MainActivity.this,name,idcard);
                    break;
                case NOFOPENSYSTEMWEBVIEW:
                    NofViewControl.getInstance().showBaseWebView(MainActivity.this,"专题活动",(String)msg.obj);
                    break;
            }
        }
    };

    /**
     * A one-shot Timer fires after 2500 ms on its own thread and then moves to the UI thread to
     * set the asset image and the login tap on the splash.
     */
    private void showH5BackGroundView() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling from inside its only task lets the timer's thread end after this run.
                timer.cancel();

                // Views may only be changed on the UI thread, and this task runs on the timer
                // thread.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 2.5秒后执行代码块
                        try {

                            InputStream imgis = getAssets().open(
			                    //** 渠道 请修改以下图片路径***//
                                    "nof_demo_u16_original.png");
                            // If opening the asset throws IOException, the splash keeps its
                            // drawable background. The click listener below is still set, because
                            // it sits outside the try.
                            Bitmap bmImg = BitmapFactory.decodeStream(imgis);
                            imgis.close();
                            backGround.setImageBitmap(bmImg);
                        } catch (IOException e) {

                            e.printStackTrace();
                        }

                        // From now on, a tap on the splash calls SDK login directly, without going
                        // through mHandler.
                        backGround.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NofPlatform.getInstance().nofLogin(MainActivity.this);
                            }
                        });
                    }
                });
            }
        }, 2500);
    }

    /**
     * Starts the SDK and registers the callback that drives the flow. The init result starts
     * login, the login result loads the game page, a logout resets to the splash and logs in
     * again, and exit ends the process. The retry dialog calls this again with the same saved
     * state.
     */
    private void nofInitSDK(final Bundle savedInstanceState){

			//** 渠道 请在这里修改sdk初始化对应sdk初始化回调***//
        NofPlatform.getInstance().nofInitSDK(MainActivity.this, savedInstanceState, new NofConnectSDK.NofSDKCallBack() {

            @Override
            public void onInitResult(int resultCode) {
                Log.i("nof","game init success");
                // Only result code 1 counts as success. Any other code shows a non-cancelable
                // retry dialog, which is built on the first failure and reused afterwards.
                if (resultCode != 1) {
                    if (alertDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("系统提示");
                        builder.setMessage("网络不给力哦！点\"确定\"重试。");
                        builder.setCancelable(false);
                        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                if(null != alertDialog){
                                    alertDialog.dismiss();
                                }
                                // Retry re-runs init with the original savedInstanceState and
                                // calls login straight away, without waiting for the new init
                                // result.
                                nofInitSDK(savedInstanceState);
                                NofPlatform.getInstance().nofLogin(MainActivity.this);
                            }
                        });
                        alertDialog = builder.create();
                    }
                    alertDialog.show();

                }else {
                    NofPlatform.getInstance().nofLogin(MainActivity.this);
                }
            }

            @Override
            public void onLoginResult(NofUToken tokenInfo) {
                Log.i("nof","get token success");
                // On success, the URL carries the user id and app id as they are, plus the user
                // name and token encoded with Uri.encode.
                if(tokenInfo.isSuc()){
                    Log.i("nof","userid : "+tokenInfo.getUserID());
                    //登录跳转地址
                    url = BaseApi.BASE_DOMIN+"/h5/login_skip.php"+
                            "?uid="+tokenInfo.getUserID()+
                            "&uname="+ Uri.encode(tokenInfo.getUsername())+
                            "&appid=" + NofBaseInfo.appId+
                            "&sessionid="+Uri.encode(tokenInfo.getToken())+
                            "&logotype=1";

                    // WebView methods must run on the UI thread, so the load is posted there. url
                    // stays set so that ErrorDialog retry can reload it.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WebViewCacheInterceptorInst.getInstance().loadUrl(webView,url);
                        }
                    });

                }else {
                    Log.i("nof","get Token fail");
                }
            }

            @Override
            public void onPayResult(int code) {

            }

            @Override
            public void onLogoutResult(int code) {
                Log.i("nof","logout success");
                // Only logout code 8 resets the screen. Any other code does nothing beyond the log
                // line.
                if(code == 8){

                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WebViewCacheInterceptorInst.getInstance().loadUrl(webView,"about:blank");
                            // Removing and then re-adding puts the splash back on top, whether or
                            // not onPageFinished had removed it. Adding a view that still has a
                            // parent would throw IllegalStateException.
                            RelativeLayout rl = (RelativeLayout) MainActivity.this.webView.getParent();
                            rl.removeView(backGround);
                            rl.addView(backGround);
                        }
                    });

                    // Login is requested right after posting the reset, not after the reset has
                    // run.
                    NofPlatform.getInstance().nofLogin(MainActivity.this);
                }
            }

            @Override
            public void onExit(boolean isChannelExit) {
                // finish() is followed by System.exit, which ends the process.
                MainActivity.this.finish();
                System.exit(0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NofPlatform.getInstance().nofOnActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the default back handling first and then asks the SDK to exit.
        NofPlatform.getInstance().nofExit(MainActivity.this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NofPlatform.getInstance().nofOnConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_TRANSLUCENT_STATUS exists only from KITKAT (API 19), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
				//** 渠道 请在这里修改横屏或竖屏***//
        NofPlatform.getInstance().nofSetScreenOrientation(NofPlatform.getInstance().getScreenPort());
        NofPlatform.getInstance().nofPrintVersion();
        nofInitSDK(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NofPlatform.getInstance().nofOnDestroy();
        // The SDK cleans up first, then the WebView is destroyed. webView is non-null here because
        // initView runs in onCreate.
        webView.destroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key triggers nofExit. Returning false for every key leaves each key unconsumed
        // by this method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NofPlatform.getInstance().nofExit(MainActivity.this);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NofPlatform.getInstance().nofOnNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NofPlatform.getInstance().nofOnPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NofPlatform.getInstance().nofOnRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NofPlatform.getInstance().nofOnRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NofPlatform.getInstance().nofOnResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        NofPlatform.getInstance().nofOnSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("nof","onstart");
        NofPlatform.getInstance().nofOnStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NofPlatform.getInstance().nofOnStop();
    }

}

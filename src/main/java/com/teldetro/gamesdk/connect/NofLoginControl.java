/*
 * Runs the SDK's login and registration requests and reports their results. Each login entry point
 * stores the login type, account, password and save options in singleton fields, then passes the
 * shared onLoginCallback to NofApi. That callback reads those fields when the response arrives, so
 * it acts on whichever request set them last. On success it stores the login bean, sends a JSON
 * result to NofSDK, shows the float button, saves credentials by login type and notifies
 * listeners; on failure it reopens the login view and notifies listeners with onLoginFail.
 * Registration uses its own callback and reports onRegisterSuccess.
 */
package com.teldetro.gamesdk.connect;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofLoginBean;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofLoginInfoUtils;
import com.teldetro.gamesdk.utils.NofSharedPreferencesUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofFloatButton;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.dialog.NofLoginDialog;
import com.teldetro.gamesdk.view.widget.NofLoginNoticePopupWindowUtils;
import com.teldetro.gamesdk.view.widget.NofProgressDialogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class NofLoginControl {
    /**
     * The login type selects how onSuccess saves credentials; the initial value -1 matches no
     * case, so nothing is saved.
     */
    private static final int LOGIN_FAST = 2; // 快速登录
    private static final int LOGIN_PHONE = 0; // 手机登录
    private static final int LOGIN_ACCOUNT = 1; // 账号登录
    /**
     * Created lazily on the first getInstance call.
     */
    private static NofLoginControl instance;
    /**
     * A copy-on-write list lets listeners add or remove themselves while a callback loop iterates.
     */
    private List<OnLoginCallbackListener> onLoginCallbackListeners = new CopyOnWriteArrayList<OnLoginCallbackListener>();
    private String account;
    private boolean autoLogin;
    private int loginType = -1;
    private String password;
    private boolean savePass;
    /**
     * True from onStart until onSuccess or onFailure of onLoginCallback.
     */
    private boolean isLogining;

    public static NofLoginControl getInstance() {
        if (instance == null) {
            instance = new NofLoginControl();
        }
        return instance;
    }

    public boolean isLogining() {
        return this.isLogining;
    }

    public NofHttpCallBack<NofLoginBean> onLoginCallback = new NofHttpCallBack<NofLoginBean>() {
        @Override
        public void onStart() {
            super.onStart();
            NofLoginControl.this.isLogining = true;
            // Closes the current view and shows the logging-in popup while the request runs.
            NofViewControl.getInstance().back();
            NofLoginNoticePopupWindowUtils.getInstance().showLoginingView();
        }

        @Override
        public void onSuccess(NofLoginBean loginBean) {
            super.onSuccess(loginBean);
            NofLoginControl.this.isLogining = false;
            // If the user tapped the switch button on the popup during the request, the response
            // is dropped: isLogining is cleared, but nothing is stored and no listener is called.
            if (NofLoginNoticePopupWindowUtils.getInstance().isUserTapSwitchBtn()) {
                return;
            }
            NofLogUtils.i("login return:" + loginBean);
            // Only ret 1 counts as success; error -31 shows a dialog using the nof_game_notice
            // string formatted with the bean's date, and any other result takes the error branch.
            if (loginBean.getRet() == 1) {
                //记录成功登录过
                NofSharedPreferencesUtils.setParam(NofBaseInfo.getActivity(),
                        "nof_xml", "nof_has_login_success_at_least_once", true);
                NofLoginNoticePopupWindowUtils.getInstance().setUserName(loginBean.getUname());
                NofLoginNoticePopupWindowUtils.getInstance().showWelcomeView();
                NofBaseInfo.setLoginBean(loginBean);
                //登录成功，弹出浮点
                String deviceid = NofUtils.getDeviceParams(NofBaseInfo.getActivity());
                // Produces JSON such as
                // {"openid":uname,"sessionid":...,"uuid":deviceid,"agent_id":...,"site_id":...,"platflag":"1"}
                // for the game.
                String params = getLoginParam(loginBean.getUname(), loginBean.getSessionid(), deviceid, NofBaseInfo.agentId, NofBaseInfo.siteId, "1");
                NofSDK.getInstance().onLoginResult(params);
                NofFloatButton.getInstance().show(NofBaseInfo.getActivity());

                // Fast and phone logins save the password and turn auto-login on; account login
                // saves as the user chose and sets the auto-login flag only when the password is
                // saved.
                switch (NofLoginControl.this.loginType) {
                    case LOGIN_FAST:
                        NofLoginInfoUtils.addLoginInfoToSDCard(NofBaseInfo.getActivity(), NofLoginControl.this.account, NofLoginControl.this.password, true);
                        NofSharedPreferencesUtils.setParam(NofBaseInfo.getActivity(), "nof_xml", "nof_is_auto_login", true);
                        break;
                    case LOGIN_ACCOUNT:
                        NofLoginInfoUtils.addLoginInfoToSDCard(NofBaseInfo.getActivity(), NofLoginControl.this.account, NofLoginControl.this.password, NofLoginControl.this.savePass);
                        if (NofLoginControl.this.savePass) {
                            NofSharedPreferencesUtils.setParam(NofBaseInfo.getActivity(), "nof_xml", "nof_is_auto_login", NofLoginControl.this.autoLogin);
                        }
                        break;
                    case LOGIN_PHONE:
                        // Phone login has no typed password, so the server-returned name and getP
                        // value are saved.
                        NofLoginInfoUtils.addLoginInfoToSDCard(NofBaseInfo.getActivity(), loginBean.getUname(), loginBean.getP(), true);
                        NofSharedPreferencesUtils.setParam(NofBaseInfo.getActivity(), "nof_xml", "nof_is_auto_login", true);
                        break;
                }
                for (OnLoginCallbackListener onLoginCallbackListener : onLoginCallbackListeners) {
                    if (onLoginCallbackListener != null) {
                        onLoginCallbackListener.onLoginSuccess(loginBean);
                    }
                }
            } else if (loginBean.getError() == -31) {
                String tips = NofBaseInfo.getActivity().getResources().getString(NofUtils.addRInfo(NofBaseInfo.getActivity(), "string", "nof_game_notice"));
                tips = String.format(tips, loginBean.getDate());
                NofViewControl.getInstance().showGameDurationDialog(tips);
            } else {
                NofLogUtils.i("login error code:" + loginBean.getError());
                NofLoginNoticePopupWindowUtils.getInstance().hideLoginingView();
                NofLoginControl.getInstance().showLoginDialog();
                NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，登录异常，如有需要请联系客服。\nCode: " + loginBean.getError() + "\nMessage: " + loginBean.getMsg());
                // 回调
                for (OnLoginCallbackListener onLoginCallbackListener : onLoginCallbackListeners) {
                    if (onLoginCallbackListener != null) {
                        onLoginCallbackListener.onLoginFail();
                    }
                }
            }
        }

        @Override
        public void onFailure(Exception e) {
            super.onFailure(e);
            // Network or parsing exceptions end up here; the view and listeners are handled the
            // same way as a rejected login.
            NofLoginControl.this.isLogining = false;
            NofLoginNoticePopupWindowUtils.getInstance().hideLoginingView();
            NofLoginControl.getInstance().showLoginDialog();
            NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，登录异常，如有需要请联系客服。\n" + e.getMessage());
            // 回调
            for (NofLoginControl.OnLoginCallbackListener onLoginCallbackListener : onLoginCallbackListeners) {
                if (onLoginCallbackListener != null) {
                    onLoginCallbackListener.onLoginFail();
                }
            }
        }
    };


    public void addOnLoginCallbackListener(OnLoginCallbackListener onLoginCallbackListener) {
        // Null and duplicate listeners are skipped; duplicates are found with equals.
        if (!this.onLoginCallbackListeners.contains(onLoginCallbackListener) && onLoginCallbackListener != null) {
            this.onLoginCallbackListeners.add(onLoginCallbackListener);
        }
    }

    public void removeLoginCallbackListener(OnLoginCallbackListener onLoginCallbackListener) {
        this.onLoginCallbackListeners.remove(onLoginCallbackListener);
    }

    /**
     * JSONObject.put with a null value removes the key, so a null sessionid, for example, leaves
     * that field out of the result.
     */
    private String getLoginParam(String uname, String sessionid, String uuid, String agent_id, String site_id, String platflag) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openid", uname);
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("uuid", uuid);
            jsonObject.put("agent_id", agent_id);
            jsonObject.put("site_id", site_id);
            jsonObject.put("platflag", platflag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Same as loginAccount with savePass and autoLogin both true, so a success keeps auto-login
     * on.
     */
    public void autoLogin(String account, String password) {
        this.loginType = LOGIN_ACCOUNT;
        this.account = account;
        this.password = password;
        this.savePass = true;
        this.autoLogin = true;
        NofLoginNoticePopupWindowUtils.getInstance().setUserName(this.account);
        NofApi.getInstance().loginAccount(this.account, this.password, this.onLoginCallback);
    }

    public void showLoginDialog() {
        NofViewControl.getInstance().showLoginView();
    }

    /**
     * The phone number is used only for the popup name; the code and session id go to the server,
     * and saving on success uses the name and password values from the bean.
     */
    public void loginPhone(String phone, String code, String phpsessionid) {
        this.loginType = LOGIN_PHONE;
        this.savePass = true;
        NofLoginNoticePopupWindowUtils.getInstance().setUserName(phone);
        NofApi.getInstance().loginPhone(code, phpsessionid, this.onLoginCallback);
    }

    public void loginAccount(String account, String password, boolean savePass, boolean isAutoLogin) {
        this.loginType = LOGIN_ACCOUNT;
        this.account = account;
        this.password = password;
        this.savePass = savePass;
        this.autoLogin = isAutoLogin;
        NofLoginNoticePopupWindowUtils.getInstance().setUserName(account);
        NofApi.getInstance().loginAccount(account, password, this.onLoginCallback);
    }

    /**
     * Fields are set as LOGIN_FAST, but the registration callback below saves the final parameters
     * directly.
     */
    public void loginRegister(final String account, final String password) {
        this.loginType = LOGIN_FAST;
        this.account = account;
        this.password = password;
        this.savePass = true;
        NofApi.getInstance().registerAccount(account, password, new NofHttpCallBack<NofLoginBean>() {
            public void onStart() {
                super.onStart();
                NofProgressDialogUtils.getInstance().showProgressDialog(NofBaseInfo.getActivity(), "正在注册...");
            }

            public void onSuccess(NofLoginBean loginBean) {
                super.onSuccess(loginBean);
                NofProgressDialogUtils.getInstance().hideProgressDialog();
                // On success it saves the credentials with the password, closes the login dialog
                // and shows them in the success view, but does not call NofSDK.onLoginResult.
                if (loginBean.getRet() == 1) {
                    NofBaseInfo.setLoginBean(loginBean);
                    NofLoginInfoUtils.addLoginInfoToSDCard(NofBaseInfo.getActivity(), account, password, true);
                    NofViewControl.getInstance().hide(NofLoginDialog.class);
                    NofViewControl.getInstance().showRegSuccessView(account, password);
                    for (NofLoginControl.OnLoginCallbackListener onLoginCallbackListener : NofLoginControl.this.onLoginCallbackListeners) {
                        if (onLoginCallbackListener != null) {
                            onLoginCallbackListener.onRegisterSuccess(loginBean);
                        }
                    }
                } else {
                    // Uses the same -31 game-notice dialog as login; other errors show the error
                    // code and message.
                    if (loginBean.getError() == -31) {
                        String tips = NofBaseInfo.getActivity().getResources().getString(NofUtils.addRInfo(NofBaseInfo.getActivity(), "string", "nof_game_notice"));
                        tips = String.format(tips, loginBean.getDate());
                        NofViewControl.getInstance().showGameDurationDialog(tips);
                    } else {
                        NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，注册账号异常，如有需要请联系客服。\nCode: " + loginBean.getError() + "\nMessage: " + loginBean.getMsg());
                    }
                    NofLogUtils.i("resister error:" + loginBean.getError() + "," + loginBean.getMsg());
                }
            }

            // Registration failures hide the progress dialog and show an error but do not notify
            // listeners.
            public void onFailure(Exception e) {
                super.onFailure(e);
                NofProgressDialogUtils.getInstance().hideProgressDialog();
                NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，登注册账号异常录异常，如有需要请联系客服。\n" + e.getMessage());
            }
        });
    }

    /**
     * Implemented by callers of addOnLoginCallbackListener; listeners are called from
     * onLoginCallback and from the registration callback.
     */
    public interface OnLoginCallbackListener {
        void onLoginSuccess(NofLoginBean loginBean);

        void onRegisterSuccess(NofLoginBean loginBean);

        void onLoginFail();
    }
}

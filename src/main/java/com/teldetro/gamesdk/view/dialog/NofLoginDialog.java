/*
 * Runs a login dialog with three modes sharing one pair of text fields: phone number plus SMS code
 * (index 0), account plus password (index 1) and one-tap registration (index 2). Checking a radio
 * button maps its view id through loginTypeIds to an index, and showView stores that index in
 * currentLoginType and reconfigures the fields, icons and rows for that mode. The single action
 * button calls login(), which switches on currentLoginType to a validator and then to
 * NofLoginControl. Phone mode fetches a code with getCheckCode, keeps the returned session id in
 * phpSessionId for loginPhone, and locks the code button with a 60-second countdown. Account mode
 * lists saved logins in a PopupWindow backed by LoginHistoryAdapter over loginInfoList, and
 * register mode fills the fields from a random-account request. The dialog registers itself as a
 * user-info listener in initDialog and unregisters in onDismiss.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.game.sdk.plugin.NofAnalytics;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.connect.NofLoginControl;
import com.teldetro.gamesdk.connect.NofUserInfoChangeListener;
import com.teldetro.gamesdk.connect.NofUserInfoManager;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofBaseBean;
import com.teldetro.gamesdk.net.model.NofLoginInfoBean;
import com.teldetro.gamesdk.net.model.NofRandomAccountBean;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofLoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.utils.http.NofHttpParams;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.verify.NofVerificationDialog;
import com.teldetro.gamesdk.view.verify.OnVerifyListener;
import com.teldetro.gamesdk.view.widget.NofCommonTitleBar;
import com.teldetro.gamesdk.view.widget.NofProgressDialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements NofUserInfoChangeListener so that a MODIFY_PASS event can send the form back to
 * account mode with the last saved credentials.
 */
public class NofLoginDialog extends NofBaseDialogFragment implements NofUserInfoChangeListener {
    //view control
    private NofCommonTitleBar titleBar;
    private EditText etAccount;
    private EditText etPassword;
    private Button btnGetCode;
    private TextView tvUserAgreement;
    private TextView tvPrivacyAgreement;
    private Button btnLoginPhone;
    private ImageView ivRefresh;
    private CheckBox cbLookPass;
    private LinearLayout llCode;
    private LinearLayout llUserAgreement;
    private LinearLayout llLoginActions;
    private LinearLayout llLoginOtherWay;
    private LinearLayout llLoginAccount;
    private CheckBox cbUserAgreement;
    private CheckBox cbSavePass;
    private CheckBox cbAutoLogin;
    private TextView tvForgetPass;
    private RadioGroup rgLoginType;
    private RadioButton rbLoginPhone;
    private RadioButton rbLoginAccount;
    private RadioButton rbLoginRegister;
    private ImageView ivDelAccount;
    private ImageView ivDelPassword;


    /**
     * Created on first use and then reused, so the listener given on that first call is the one
     * the dialog keeps reporting to.
     */
    private NofVerificationDialog verificationDialog;
    private PopupWindow popHistoryAccount;
    /**
     * Holds -1 until showView first runs; afterwards 0 = phone, 1 = account, 2 = register. login()
     * does nothing while it is -1, and getRandomAccount reads it to decide whether a late response
     * may still fill the fields.
     */
    private int currentLoginType = -1;
    /**
     * Parallel to loginTypeBtns: the same index names the same mode in both lists, and that order
     * must match the case numbers in showView and login.
     */
    private List<Integer> loginTypeIds = new ArrayList<>();
    private List<RadioButton> loginTypeBtns = new ArrayList<>();
    /**
     * Saved logins in the reverse of their stored order; the history adapter reads this list and
     * deletes from it, so the popup and storage stay in step.
     */
    private List<NofLoginInfoBean> loginInfoList;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_login";
    }

    @Override
    protected void initDialog(View view) {
        // Every view id is resolved at run time by NofUtils.addRInfo from a resource type and
        // name, so a renamed layout id only fails when the view is used, not at build time.
        titleBar = (NofCommonTitleBar) view.findViewById(NofUtils.addRInfo(context, "id", "nog_login_titlebar"));
        etAccount = (EditText) view.findViewById(NofUtils.addRInfo(context, "id", "nof_et_account"));
        etPassword = (EditText) view.findViewById(NofUtils.addRInfo(context, "id", "nof_et_password"));
        btnGetCode = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_get_code"));
        tvUserAgreement = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_user_agreement"));
        tvPrivacyAgreement = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_privacy_agreement"));
        btnLoginPhone = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_login_phone"));
        ivRefresh = (ImageView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_action1"));
        cbLookPass = (CheckBox) view.findViewById(NofUtils.addRInfo(context, "id", "nof_cb_action2"));
        llCode = (LinearLayout) view.findViewById(NofUtils.addRInfo(context, "id", "nof_ll_code"));
        llUserAgreement = (LinearLayout) view.findViewById(NofUtils.addRInfo(context, "id", "nof_ll_user_agreement"));
        llLoginActions = (LinearLayout) view.findViewById(NofUtils.addRInfo(context, "id", "nof_ll_login_actions"));
        llLoginOtherWay = (LinearLayout) view.findViewById(NofUtils.addRInfo(context, "id", "nof_ll_login_other_way"));
        llLoginAccount = (LinearLayout) view.findViewById(NofUtils.addRInfo(context, "id", "nof_ll_account"));
        cbUserAgreement = (CheckBox) view.findViewById(NofUtils.addRInfo(context, "id", "nof_cb_user_agreement"));
        cbSavePass = (CheckBox) view.findViewById(NofUtils.addRInfo(context, "id", "nof_cb_save_pass"));
        cbAutoLogin = (CheckBox) view.findViewById(NofUtils.addRInfo(context, "id", "nof_cb_auto_login"));
        tvForgetPass = (TextView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_forget_pass"));
        rgLoginType = (RadioGroup) view.findViewById(NofUtils.addRInfo(context, "id", "nof_rg_login_type"));
        rbLoginPhone = (RadioButton) view.findViewById(NofUtils.addRInfo(context, "id", "nof_rb_login_phone"));
        rbLoginAccount = (RadioButton) view.findViewById(NofUtils.addRInfo(context, "id", "nof_rb_login_account"));
        rbLoginRegister = (RadioButton) view.findViewById(NofUtils.addRInfo(context, "id", "nof_rb_login_register"));
        ivDelAccount = (ImageView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_del_account"));
        ivDelPassword = (ImageView) view.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_del_password"));


        // The close button reports the action before handing navigation to NofViewControl.back().
        titleBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //游戏上报登录界面关闭
                DataApi.getInstance().uploadUserAction("40", null);
                NofViewControl.getInstance().back();
            }
        });
        cbLookPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Switching between the visible and hidden password variations shows or masks
                    // the typed text; the toggle is only visible in register mode.
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        cbAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking auto-login also checks save-password, because an automatic login needs
                // the stored password; unchecking auto-login leaves save-password as it is.
                if (isChecked) {
                    cbSavePass.setChecked(true);
                }
            }
        });
        // The radio-group listener and both id lists must be in place before the initial
        // setChecked below, because that check is what first fires showView and sets
        // currentLoginType.
        rgLoginType.setOnCheckedChangeListener(onLoginTypeChangeListener);
        btnLoginPhone.setOnClickListener(onBtnClickListener);
        btnGetCode.setOnClickListener(onBtnClickListener);
        ivRefresh.setOnClickListener(onBtnClickListener);
        tvUserAgreement.setOnClickListener(onBtnClickListener);
        tvPrivacyAgreement.setOnClickListener(onBtnClickListener);
        tvForgetPass.setOnClickListener(onBtnClickListener);
        ivDelAccount.setOnClickListener(onBtnClickListener);
        ivDelPassword.setOnClickListener(onBtnClickListener);

        // Resolved ids in the order phone, account, register, matching the buttons added just
        // after.
        loginTypeIds.add(NofUtils.addRInfo(context, "id", "nof_rb_login_phone"));
        loginTypeIds.add(NofUtils.addRInfo(context, "id", "nof_rb_login_account"));
        loginTypeIds.add(NofUtils.addRInfo(context, "id", "nof_rb_login_register"));
        loginTypeBtns.add(rbLoginPhone);
        loginTypeBtns.add(rbLoginAccount);
        loginTypeBtns.add(rbLoginRegister);

        // Both fields share one focus listener that shows each field's clear icon only while that
        // field is focused.
        etAccount.setOnFocusChangeListener(focusChangeListener);
        etPassword.setOnFocusChangeListener(focusChangeListener);
        //加载本地登录保存的信息
        loginInfoList = NofLoginInfoUtils.getLoginInfoFormSDCard();
        // Reversed in place once here; the adapter later indexes this same list by row position.
        Collections.reverse(loginInfoList);
        //无上次登录账号时展示注册，否则展示账号登录
        if (TextUtils.isEmpty(NofLoginInfoUtils.getLastLoginInfo(context).getU())) {
            loginTypeBtns.get(2).setChecked(true);
        } else {
            loginTypeBtns.get(1).setChecked(true);
        }

        // Paired with removeUserInfoChangeListener in onDismiss.
        NofUserInfoManager.getInstance().addUserInfoChangeListener(this);

        // When changeSDK() is true the title bar, and with it the close button, is hidden, and all
        // three checkboxes switch to a second selector drawable.
        if (NofSDK.getInstance().changeSDK()) {
            titleBar.setVisibility(View.GONE);
            cbSavePass.setButtonDrawable(NofUtils.addRInfo(context, "drawable", "nof_selector_checkbox_2"));
            cbAutoLogin.setButtonDrawable(NofUtils.addRInfo(context, "drawable", "nof_selector_checkbox_2"));
            cbUserAgreement.setButtonDrawable(NofUtils.addRInfo(context, "drawable", "nof_selector_checkbox_2"));
        }

        // The third-party login row is shown only when showThirdLoginType() is true and channelId
        // equals "1"; any other combination hides it.
        if (!NofSDK.getInstance().showThirdLoginType() || !("1".equals(NofBaseInfo.channelId))) {
            llLoginOtherWay.setVisibility(View.GONE);
        } else {
            llLoginOtherWay.setVisibility(View.VISIBLE);
        }

        // With config data present, the agreement box starts checked only when hand_check_radio is
        // "1"; with no config the layout's default state stays.
        if (NofBaseInfo.configBean != null && NofBaseInfo.configBean.getData() != null) {
            if ("1".equals(NofBaseInfo.configBean.getData().getHand_check_radio())) {
                cbUserAgreement.setChecked(true);
            } else {
                cbUserAgreement.setChecked(false);
            }
        }
        //屏蔽登录界面关闭
        if (NofUtils.getIntFromMateData(context, "NOF_TYPE") == 1) {
            setCancelable(false);
            titleBar.hideRightButton();
        }
        //reg_main为1时隐藏注册入口，切换到账号登录
        if (NofBaseInfo.configBean != null && NofBaseInfo.configBean.getData() != null && NofBaseInfo.configBean.getData().getReg_main() == 1) {
            rbLoginRegister.setVisibility(View.GONE);
            rbLoginAccount.setChecked(true);
        }

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Reports only on ACTION_UP, so one press of Back gives one report. Returning
                // false leaves the normal Back handling, including the setCancelable rule, in
                // force.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    //游戏上报登录界面关闭
                    DataApi.getInstance().uploadUserAction("40", null);
                }
                return false;
            }
        });
    }

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Hidden on focus loss, so the clearFocus calls in the click handler and in showView
            // also hide both clear icons.
            if (v == etAccount) {
                ivDelAccount.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
            if (v == etPassword) {
                ivDelPassword.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener onLoginTypeChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
            //关闭弹窗
            dismissPop();

            // showView calls setChecked on the button that is already checked; CompoundButton
            // ignores a repeat of the same state, so this does not fire the listener again.
            showView(loginTypeIds.indexOf(viewId));
        }
    };

    private View.OnClickListener onBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing focus first hides both clear icons before any action runs.
            etAccount.clearFocus();
            etPassword.clearFocus();
            if (v == btnGetCode) {
                //游戏上报用户点击获取验证码
                DataApi.getInstance().uploadUserAction("80", null);

                // The number is trimmed and must be non-empty and exactly 11 characters long; for
                // example " 1380013800 " trims to 10 characters and gets the format toast. Digits
                // are only enforced by the number input type set in phone mode.
                String phone = etAccount.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    NofUtils.showToast(context, "请输入手机号码");
                } else if (phone.length() != 11) {
                    NofUtils.showToast(context, "手机号格式不正确");
                } else {
                    // When unSafe() is true, the code request waits for the GIF verification and
                    // carries the code the user typed; otherwise it goes out at once with an empty
                    // code.
                    if(NofConnectSDK.getInstance().unSafe()){
                        NofViewControl.getInstance().showGifVerifyView(new NofGifVerifyCode.OnVerifyCodeCompletedListener() {
                            @Override
                            public void onVerifyCodeCompleted(String code) {
                                NofLogUtils.i("user input code:"+code);
                                getCheckCode(code);
                            }
                        });
                    }else{
                        getCheckCode("");
                    }
                }
            } else if (v == btnLoginPhone) {
                // When unSafe2() is true, login only runs from the verification callback and only
                // on success. The return keeps login from also running right away.
                if (NofConnectSDK.getInstance().unSafe2()) {
                    //需要验证
                    showVerifyView(new OnVerifyListener() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            if (isSuccess) {
                                //验证成功执行登录
                                login();
                            }
                        }
                    });
                    return;
                }
                //正常执行登录
                login();
            } else if (v == ivRefresh) {
                //历史账号或刷新账号
                showHistoryOrRefreshAccount();
            } else if (v == cbLookPass) {

            } else if (v == tvUserAgreement) {
                // Both agreement links open in the SDK web view using URLs taken from configBean's
                // data.
                NofViewControl.getInstance().showBaseWebView(context, "用户协议", NofBaseInfo.configBean.getData().getUser_reg_agree_url());
            } else if (v == tvPrivacyAgreement) {
                NofViewControl.getInstance().showBaseWebView(context, "隐私协议", NofBaseInfo.configBean.getData().getPrivacy_agree_url());
            } else if (v == tvForgetPass) {
                NofViewControl.getInstance().showFindPassView();
                //游戏上报点击找回密码
                DataApi.getInstance().uploadUserAction("110", null);
            } else if (v == ivDelAccount) {
                // The two clear icons only empty their own field; the other field and the mode
                // stay as they are.
                etAccount.setText("");
            } else if (v == ivDelPassword) {
                etPassword.setText("");
            }
        }
    };

    /**
     * 获取一个随机账号
     */
    private void getRandomAccount() {
        // The progress dialog opens in onStart and is hidden on every later path: null result,
        // server result and failure.
        NofApi.getInstance().getRandomAccount(new NofHttpCallBack<NofRandomAccountBean>() {
            @Override
            public void onStart() {
                super.onStart();
                NofProgressDialogUtils.getInstance().showProgressDialog(context, "账号获取中...");
            }

            @Override
            public void onSuccess(NofRandomAccountBean result) {
                super.onSuccess(result);
                etAccount.clearFocus();
                etPassword.clearFocus();
                if (result == null) {
                    NofUtils.showToast(context, "账号获取失败！");
                    NofProgressDialogUtils.getInstance().hideProgressDialog();
                } else {
                    // ret 1 means success, but the account is written only if the form is still in
                    // register mode, so a reply that arrives after a mode switch cannot overwrite
                    // account or phone input.
                    if (result.getRet() == 1) {
                        if (currentLoginType == 2) {
                            etAccount.setText(result.getUname());
                            etPassword.setText(result.getPwd());
                        }
                    } else {
                        NofUtils.showToast(context, result.getMsg());
                    }
                    NofProgressDialogUtils.getInstance().hideProgressDialog();
                }

            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // On failure an error view is shown and both fields are cleared whatever the
                // current mode is.
                NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，随机账号获取异常，如有需要请联系客服。\n" + e.getMessage());
                etAccount.setText("");
                etPassword.setText("");
                NofProgressDialogUtils.getInstance().hideProgressDialog();
            }
        });
    }

    /**
     * Package-private and final so the static GetCheckCodeListener can call it. It sends
     * do=getLoginPhoneCode, the trimmed phone from etAccount, the verification code (empty when no
     * check was needed) and the global NofBaseInfo.sessionid.
     */
    final void getCheckCode(String code) {
        String phone = etAccount.getText().toString().trim();
        NofHttpParams params = new NofHttpParams();
        params.put("do", "getLoginPhoneCode");
        params.put("phone", phone);//用户手机号码
        params.put("code",code);
        params.put("PHPSESSID", NofBaseInfo.sessionid);
        NofApi.getInstance().getCheckCode(params,
                new NofHttpCallBack<NofBaseBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        NofProgressDialogUtils.getInstance().showProgressDialog(context, "获取验证码...");
                    }

                    @Override
                    public void onSuccess(NofBaseBean result) {
                        super.onSuccess(result);
                        NofProgressDialogUtils.getInstance().hideProgressDialog();
                        if (result == null) {
                            NofLogUtils.i("get check code fail!");
                            NofUtils.showToast(context, "验证码获取失败!");
                        } else {
                            // On success the session id returned by the server replaces
                            // phpSessionId and the countdown starts. On any other ret the
                            // countdown is cancelled, which re-enables the button.
                            if (result.getRet() == 1) {
                                NofLogUtils.i("get check code success!");
                                NofUtils.showToast(context, result.getMsg());
                                phpSessionId = result.getSessionid();
                                //开始倒计时
                                downTime();
                            } else {
                                NofLogUtils.i("get check code fail:" + result.getRet() + "," + result.getMsg());
                                NofUtils.showToast(context, result.getMsg());
                                downTimeCancel();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        NofProgressDialogUtils.getInstance().hideProgressDialog();
                        // A transport failure hides the progress dialog and shows an error view
                        // but leaves the countdown untouched.
                        NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，验证码获取异常，如有需要请联系客服。\n" + e.getMessage());
                    }
                });
    }

    /**
     * Stays null until a code request succeeds, and loginPhone sends whatever value it holds at
     * that moment.
     */
    private String phpSessionId;

    final void login() {
        // Each case reports the click, starts the mode's login, then logs an analytics event. The
        // event is logged even when validation stops the login, because the helpers show a toast
        // and return without signalling failure.
        switch (currentLoginType) {
            case 0://手机登录
                //游戏上报组件用户点击登录
                DataApi.getInstance().uploadUserAction("90", null);
                loginPhone();
                NofAnalytics.getInstance().onEvent(context, "jyw_click_login_code");
                break;
            case 1://账号登录
                //游戏上报组件用户点击登录
                DataApi.getInstance().uploadUserAction("90", null);
                loginAccount();
                NofAnalytics.getInstance().onEvent(context, "jyw_click_login_account");
                break;
            case 2://注册
                //游戏上报组件用户点击注册
                DataApi.getInstance().uploadUserAction("60", null);
                loginRegister();
                NofAnalytics.getInstance().onEvent(context, "jyw_click_login_register_account");
                break;
        }
    }

    /**
     * 一键注册
     */
    private void loginRegister() {
        final String account = etAccount.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        if (!checkBeforeLogin(account, password)) {
            if (!cbUserAgreement.isChecked()) {
                NofUtils.showToast(context, "请阅读并同意用户协议");
            } else {
                NofLoginControl.getInstance().loginRegister(account, password);
            }
        }
    }

    /**
     * 普通登录
     */
    private void loginAccount() {
        final String account = etAccount.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        if (!checkBeforeLogin(account, password)) {
            NofLoginControl.getInstance().loginAccount(account, password, cbSavePass.isChecked(), cbAutoLogin.isChecked());
        }
    }

    /**
     * 登录注册之前的校验
     *
     * @param account
     * @param password
     * @return true-该条件下不可执行登录注册程序，false-条件符合
     */
    private boolean checkBeforeLogin(String account, String password) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            NofUtils.showToast(context, "账号或密码不能为空");
        } else if (account.length() < 4) {
            NofUtils.showToast(context, "账号应为4–20个数字，字母或下划线");
        } else if (password.length() < 6) {
            NofUtils.showToast(context, "密码应至少为6个字符，区分大小写");
        } else {
            return false;
        }
        return true;
    }

    /**
     * In phone mode the password field holds the SMS code. The checks run in order: empty number,
     * number length 11, empty code, agreement box. The first one that fails shows its toast and
     * stops the login.
     */
    private void loginPhone() {
        String phone = etAccount.getText().toString().trim();
        String code = etPassword.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            NofUtils.showToast(context, "请输入手机号码");
        } else if (phone.length() != 11) {
            NofUtils.showToast(context, "手机号格式不正确");
        } else if (TextUtils.isEmpty(code)) {
                NofUtils.showToast(context, "请输入验证码");
        } else if (!cbUserAgreement.isChecked()) {
                NofUtils.showToast(context, "请阅读并同意用户协议");
        } else {
                NofLoginControl.getInstance().loginPhone(phone, code,phpSessionId);
        }
    }

    /**
     * 展示手动验证Dialog
     *
     * @param listener
     */
    public void showVerifyView(OnVerifyListener listener) {
        // Built only once, so the listener from the first call stays in use for every later call.
        if (verificationDialog == null) {
            verificationDialog = new NofVerificationDialog(context, 1, listener);
        }
        verificationDialog.show();
    }

    /**
     * ivRefresh does two jobs: in account mode it toggles the saved-account dropdown, in register
     * mode it requests a new random account. It is hidden in phone mode, so this method is not
     * reached there.
     */
    private void showHistoryOrRefreshAccount() {
        //展示历史账号列表或随机账号获取
        if (currentLoginType == 1) {//显示历史账号
            if (popHistoryAccount == null) {
                View view = LayoutInflater.from(context).inflate(NofUtils.addRInfo(context, "layout", "nof_pop_history_account"), null);
                ListView listView = (ListView) view.findViewById(NofUtils.addRInfo(context, "id", "listView"));
                listView.setBackgroundResource(NofUtils.addRInfo(context, "drawable", "nof_shape_gray_line_white_solid"));
                listView.setDivider(context.getResources().getDrawable(NofUtils.addRInfo(context, "color", "nof_divider_color")));
                listView.setDividerHeight(1);
                listView.setAdapter(new LoginHistoryAdapter());

                // The popup is as wide as the account row and one row tall for fewer than two
                // entries, otherwise two rows tall. With a 48 px row and three saved accounts it
                // is 96 px and the list scrolls.
                if (loginInfoList.size() < 2) {
                    popHistoryAccount = new PopupWindow(view, llLoginAccount.getWidth(), llLoginAccount.getHeight());
                } else {
                    popHistoryAccount = new PopupWindow(view, llLoginAccount.getWidth(), llLoginAccount.getHeight() * 2);
                }
                // The arrow turns to -180° when the list opens and back to 0° when it closes;
                // fillAfter keeps each end angle.
                rotateView(ivRefresh, 0, -180f);
                popHistoryAccount.showAsDropDown(llLoginAccount);
            } else {
                // The height is recomputed on reuse because deleting rows may have shrunk the list
                // below two entries.
                if (loginInfoList.size() < 2) {
                    popHistoryAccount.setHeight(llLoginAccount.getHeight());
                } else {
                    popHistoryAccount.setHeight(llLoginAccount.getHeight() * 2);
                }

                if (popHistoryAccount.isShowing()) {
                    rotateView(ivRefresh, -180f, 0);
                    popHistoryAccount.dismiss();
                } else {
                    rotateView(ivRefresh, 0, -180f);
                    popHistoryAccount.showAsDropDown(llLoginAccount);
                }
            }
        } else if (currentLoginType == 2) {//显示随机账号
            //游戏上报用户点击刷新随机账号
            DataApi.getInstance().uploadUserAction("50", null);
            // A full 360° turn without fillAfter, so the icon ends where it began.
            rotateView(ivRefresh, 0, -360f, false);
            getRandomAccount();
        }
    }

    /**
     * fillAfters is an optional flag: when it is omitted the end state is kept, and only its first
     * value is read. Each turn takes 300 ms at a constant rate.
     */
    private void rotateView(View view, float fromDegrees, float toDegrees, boolean... fillAfters) {
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        if (fillAfters.length == 0) {
            rotateAnimation.setFillAfter(true);
        } else {
            rotateAnimation.setFillAfter(fillAfters[0]);
        }
        rotateAnimation.setDuration(300);
        //只旋转一次
        rotateAnimation.setRepeatCount(0);
        //使用线性插值器
        rotateAnimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotateAnimation);
    }

    private void showView(int loginType) {
        etAccount.clearFocus();
        etPassword.clearFocus();
        NofLogUtils.i("sdk login type：" + loginType);
        // currentLoginType is set before the mode-specific work below, so the getRandomAccount
        // call in register mode already sees 2 when its reply arrives.
        currentLoginType = loginType;
        // Keeps the radio group in line when showView is called directly, as onUserInfoChanged
        // does.
        loginTypeBtns.get(loginType).setChecked(true);
        switch (loginType) {
            case 0:
                //游戏上报选择手机号码登录
                DataApi.getInstance().uploadUserAction("70", null);
                llCode.setVisibility(View.VISIBLE);
                // Clearing any leftover rotation resets the arrow or refresh icon to its resting
                // angle on every mode switch.
                ivRefresh.setAnimation(null);
                ivRefresh.setVisibility(View.GONE);
                cbLookPass.setVisibility(View.GONE);
                llUserAgreement.setVisibility(View.VISIBLE);
                llLoginActions.setVisibility(View.GONE);
                etAccount.setHint(NofUtils.addRInfo(context, "string", "nof_input_phone"));
                etPassword.setHint(NofUtils.addRInfo(context, "string", "nof_input_checkcode"));
                // setInputType installs a matching key listener, which replaces the
                // letters-and-digits filter set by the other two modes.
                etAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
                etPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                btnLoginPhone.setText("立即登录");
                // Phone mode always starts with empty fields, so a saved account name is never
                // offered as a phone number.
                etAccount.setText("");
                etPassword.setText("");
                etAccount.setCompoundDrawablesWithIntrinsicBounds(NofUtils.addRInfo(context, "drawable", "nof_icon_phone"), 0, 0, 0);
                etPassword.setCompoundDrawablesWithIntrinsicBounds(NofUtils.addRInfo(context, "drawable", "nof_icon_code"), 0, 0, 0);
                etPassword.setHint(NofUtils.addRInfo(context, "string", "nof_input_checkcode"));
                break;
            case 1:
                //游戏上报选择账号登录
                DataApi.getInstance().uploadUserAction("100", null);
                llCode.setVisibility(View.GONE);
                ivRefresh.setAnimation(null);
                ivRefresh.setVisibility(View.VISIBLE);
                cbLookPass.setVisibility(View.GONE);
                llUserAgreement.setVisibility(View.GONE);
                llLoginActions.setVisibility(View.VISIBLE);
                etAccount.setHint(NofUtils.addRInfo(context, "string", "nof_input_account"));
                etPassword.setHint(NofUtils.addRInfo(context, "string", "nof_input_password"));
                ivRefresh.setImageDrawable(context.getResources().getDrawable(NofUtils.addRInfo(context, "drawable", "nof_btn_down")));
                // The account field accepts only the listed characters, typed or pasted.
                etAccount.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ"));
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                btnLoginPhone.setText("立即登录");
                // Refilled from the last saved login on every switch to this mode, replacing
                // whatever the user had typed.
                etAccount.setText(NofLoginInfoUtils.getLastLoginInfo(context).getU());
                etPassword.setText(NofLoginInfoUtils.getLastLoginInfo(context).getP());
                etAccount.setCompoundDrawablesWithIntrinsicBounds(NofUtils.addRInfo(context, "drawable", "nof_icon_account_grey"), 0, 0, 0);
                etPassword.setCompoundDrawablesWithIntrinsicBounds(NofUtils.addRInfo(context, "drawable", "nof_icon_pass"), 0, 0, 0);
                etPassword.setHint(NofUtils.addRInfo(context, "string", "nof_input_password"));
                break;
            case 2:
                //游戏上报选择注册
                DataApi.getInstance().uploadUserAction("20", null);
                // The request goes out before the widgets are reset. Its reply fills the fields
                // asynchronously and only while the mode is still 2.
                getRandomAccount();
                llCode.setVisibility(View.GONE);
                ivRefresh.setAnimation(null);
                ivRefresh.setVisibility(View.VISIBLE);
                cbLookPass.setVisibility(View.VISIBLE);
                llUserAgreement.setVisibility(View.VISIBLE);
                llLoginActions.setVisibility(View.GONE);
                // Unchecking the look toggle sets the password field back to the masked variation
                // through its listener.
                cbLookPass.setChecked(false);
                ivRefresh.setImageDrawable(context.getResources().getDrawable(NofUtils.addRInfo(context, "drawable", "nof_btn_refresh")));
                etAccount.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ"));
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                btnLoginPhone.setText("一键注册");
                etAccount.setCompoundDrawablesWithIntrinsicBounds(NofUtils.addRInfo(context, "drawable", "nof_icon_account_grey"), 0, 0, 0);
                etPassword.setCompoundDrawablesWithIntrinsicBounds(NofUtils.addRInfo(context, "drawable", "nof_icon_pass"), 0, 0, 0);
                etPassword.setHint(NofUtils.addRInfo(context, "string", "nof_input_password"));
                break;
        }
    }

    private CountDownTimer mCountDownTimer;

    private void downTime() {
        // Counts 60 s in 1 s ticks, keeping the button disabled and showing whole seconds left; a
        // tick at 59000 ms shows "59". onFinish re-enables the button and restores its label.
        mCountDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetCode.setEnabled(false);
                btnGetCode.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                btnGetCode.setEnabled(true);
                btnGetCode.setText("获取验证码");
            }
        };
        mCountDownTimer.start();
    }

    private void downTimeCancel() {
        // Does nothing if no countdown is running; otherwise it stops the countdown, drops it and
        // restores the button.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            btnGetCode.setEnabled(true);
            btnGetCode.setText("获取验证码");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The countdown and popup are cleared before the base dismissal, so no timer tick or open
        // popup outlives the dialog.
        downTimeCancel();
        dismissPop();
        super.onDismiss(dialog);
        NofUserInfoManager.getInstance().removeUserInfoChangeListener(this);
    }

    @Override
    public int getDialogHeight() {
        // The dialog height follows its content.
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The display event is reported only after the base class has shown the fragment.
        super.show(manager, tag);
        //游戏上报登录界面展示
        DataApi.getInstance().uploadUserAction("30", null);
    }

    private void dismissPop() {
        // Nulling the popup makes the next dropdown tap build a new one, sized from the current
        // list.
        if (popHistoryAccount != null) {
            popHistoryAccount.dismiss();
            popHistoryAccount = null;
        }
    }

    @Override
    public void onUserInfoChanged(int event, String... param) {
        // Only MODIFY_PASS is handled: the form switches to account mode and reloads the last
        // saved credentials. Other events are ignored.
        if (event == MODIFY_PASS) {
            showView(1);
            NofLogUtils.i("login view user info update");
        }
    }

    /**
     * Reads and edits the outer loginInfoList directly, so deleting a row here also changes what
     * the popup sizing code counts.
     */
    public class LoginHistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return loginInfoList == null ? 0 : loginInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return loginInfoList == null ? null : loginInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // Recycled rows keep their child views in a Holder set as the row's tag, which avoids
            // repeated lookups.
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(NofUtils.addRInfo(context, "layout", "nof_item_history_account"), null);
                holder.tvAccount = (TextView) convertView.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_history_account"));
                holder.ivDel = (ImageView) convertView.findViewById(NofUtils.addRInfo(context, "id", "nof_iv_history_del"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Accounts whose name starts with "yyb" get no delete icon. INVISIBLE rather than GONE
            // keeps the icon's space, so the rows stay aligned.
            if (loginInfoList.get(position).getU().startsWith("yyb")) {
                holder.ivDel.setVisibility(View.INVISIBLE);
            } else {
                holder.ivDel.setVisibility(View.VISIBLE);
            }
            holder.tvAccount.setText(loginInfoList.get(position).getU());
            // Click listeners are attached again on every bind because a recycled row can show a
            // different position. Deleting clears both fields if they show that account, removes
            // the account from storage and from the list, then redraws the list; the popup height
            // is only recomputed the next time the dropdown is toggled.
            holder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (etAccount.getText().toString().trim().equals(loginInfoList.get(position).getU())) {
                        etAccount.setText("");
                        etPassword.setText("");
                    }
                    NofLoginInfoUtils.delAccountFormSDCard(loginInfoList.get(position).getU());
                    loginInfoList.remove(position);
                    notifyDataSetChanged();
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing a row copies its saved name and password into the fields, then
                    // closes the popup and turns the arrow back to 0°. The popup is kept, so the
                    // next toggle reuses it.
                    etAccount.setText(loginInfoList.get(position).getU());
                    etPassword.setText(loginInfoList.get(position).getP());
                    //刷新适配器
                    notifyDataSetChanged();
                    popHistoryAccount.dismiss();
                    rotateView(ivRefresh, -180, 0);
                }
            });
            return convertView;
        }

        class Holder {
            TextView tvAccount;
            ImageView ivDel;
        }
    }

    /**
     * A static listener that holds the dialog as an explicit field and forwards the user's
     * verification code to getCheckCode, the same step the anonymous listener in the click handler
     * performs.
     */
    static class GetCheckCodeListener implements NofGifVerifyCode.OnVerifyCodeCompletedListener {
        final NofLoginDialog loginDialog;

        GetCheckCodeListener(NofLoginDialog loginDialog) {
            this.loginDialog = loginDialog;
        }

        @Override
        public void onVerifyCodeCompleted(String code) {
            NofLogUtils.i("user input code:" + code);
            loginDialog.getCheckCode(code);
        }
    }

    /**
     * Runs login() only when verification succeeds, the same rule as the anonymous
     * OnVerifyListener in the click handler, with the dialog held as an explicit field.
     */
    static class LoginOnVerifyListener implements OnVerifyListener {
        final NofLoginDialog loginDialog;

        LoginOnVerifyListener(NofLoginDialog loginDialog) {
            this.loginDialog = loginDialog;
        }

        @Override
        public void onResult(boolean isSuccess) {
            if (isSuccess) {
                loginDialog.login();
            }
        }
    }

}

/*
 * A compound input widget with a phone field, a code field and a get-code button. A click checks
 * the mode set through setMsgType, uploads a user-action number for some modes, and checks that
 * the phone has 11 characters. It may first run a picture check, then sends a code request whose
 * parameters depend on the mode. On a response with ret 1 it keeps the returned session id and
 * starts a 60-second countdown that disables the button; the countdown is cancelled when the view
 * is detached. Callers must set the mode first, plus setType for bind mode or setUName for
 * find-password mode, and can then read the result through verified, getPhone, getCode and
 * getSessionId.
 */
package com.teldetro.gamesdk.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofBaseBean;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.utils.http.NofHttpParams;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.dialog.NofGifVerifyCode;

public class NofPhoneAndCodeView extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * Used only in bind-phone mode: "0", "1" or "2" picks which action number is uploaded, and the
     * value is sent as the "type" parameter; an empty value stops the request with only a log
     * line.
     */
    private String type;
    private EditText etPhone;
    private EditText etCode;
    private Button btnGetCode;
    private CountDownTimer mCountDownTimer;
    /**
     * The four accepted values for doType; whichever is set is sent as the "do" parameter.
     */
    public static final String NOF_GET_LOGIN_CODE = "getLoginPhoneCode";
    public static final String NOF_GET_BIND_PHONE_CODE = "bindPhoneCode";
    public static final String NOF_GET_MODIFY_PASS_CODE = "getPwdPhoneCode";
    public static final String NOF_GET_FIND_PASS_CODE = "getpwdMobileCode";
    public String doType;// 用于验证码接口
    public String uname;// 用于验证码接口，选填 doType为getpwdMobileCode时，必填
    /**
     * Null until a request succeeds, then holds the session id from the response; getSessionId
     * returns it.
     */
    private String phpSessionId;
    private OnGetCodeListener listener;

    public NofPhoneAndCodeView(Context context) {
        this(context, null);
    }

    public NofPhoneAndCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NofPhoneAndCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The styleable array and its indexes are looked up by name at run time; either hint is
        // null when its attribute is absent, which the checks below handle.
        TypedArray ta = context.obtainStyledAttributes(attrs, NofUtils.getStyleableIntArray(context, "NofPhoneAndCodeView"));
        String phoneHint = ta.getString(NofUtils.getStyleableIntArrayIndex(context, "NofPhoneAndCodeView_phoneViewHintText"));
        String codeHint = ta.getString(NofUtils.getStyleableIntArrayIndex(context, "NofPhoneAndCodeView_codeViewHintText"));
        // Recycled straight after reading, so the TypedArray must not be touched again.
        ta.recycle();
        // The view has no parent yet during construction, so the layout is inflated without a root
        // and then added explicitly by addView below.
        View view = inflate(context, NofUtils.addRInfo(context, "layout", "nof_widget_phone_and_code"), (ViewGroup) this.getParent());
        etPhone = (EditText) view.findViewById(NofUtils.addRInfo(context, "id", "nof_et_common_phone"));
        etCode = (EditText) view.findViewById(NofUtils.addRInfo(context, "id", "nof_et_common_code"));
        btnGetCode = (Button) view.findViewById(NofUtils.addRInfo(context, "id", "nof_btn_common_get_code"));
        if (!TextUtils.isEmpty(phoneHint)) {
            etPhone.setHint(phoneHint);
        }
        if (!TextUtils.isEmpty(codeHint)) {
            etCode.setHint(codeHint);
        }
        addView(view);
        btnGetCode.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Without a mode the click does nothing but log.
        if (TextUtils.isEmpty(doType)) {
            NofLogUtils.i("set msg type first");
            return;
        }
        // The action upload happens before the phone is checked, so it is recorded even when the
        // input is rejected.
        if (this.doType.equals(NOF_GET_BIND_PHONE_CODE)) {
            if ("0".equals(type)) {
                DataApi.getInstance().uploadUserAction("320", null);
            } else if ("1".equals(type)) {
                DataApi.getInstance().uploadUserAction("722", null);
            } else if ("2".equals(type)) {
                DataApi.getInstance().uploadUserAction("723", null);
            }

        } else if (this.doType.equals(NOF_GET_MODIFY_PASS_CODE)) {
            DataApi.getInstance().uploadUserAction("281", null);
        }
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            NofUtils.showToast(context, "请输入手机号码");
            return;
        }
        // Only the trimmed length is checked, not whether the characters are digits.
        if (phone.length() != 11) {
            NofUtils.showToast(context, "手机号格式不正确");
            return;
        }
        // In unsafe mode the request waits for the picture check and carries the code the user
        // typed; otherwise it is sent at once with an empty code.
        if (NofConnectSDK.getInstance().unSafe()) {
            NofViewControl.getInstance().showGifVerifyView(new NofGifVerifyCode.OnVerifyCodeCompletedListener() {
                @Override
                public void onVerifyCodeCompleted(String code) {
                    NofLogUtils.i("user input code:" + code);
                    getCheckCode(code);
                }
            });
        } else {
            getCheckCode("");
        }


    }

    private void getCheckCode(String code) {

        String phone = etPhone.getText().toString().trim();

        NofHttpParams params = new NofHttpParams();
        params.put("code", code);
        params.put("PHPSESSID", NofBaseInfo.sessionid);
        // Each known mode adds "do" and "phone"; bind and modify-password also send the logged-in
        // username. A doType matching none of the constants sends only code and PHPSESSID.
        if (this.doType.equals(NOF_GET_BIND_PHONE_CODE)) {
            params.put("do", this.doType);
            params.put("phone", phone);
            params.put("PHPSESSID", NofBaseInfo.sessionid);
            params.put("uname", NofSDK.getInstance().getUToken().getUsername());
            if (TextUtils.isEmpty(type)) {
                NofLogUtils.i("set type first");
                return;
            }
            params.put("type", type);
        }

        if (this.doType.equals(NOF_GET_LOGIN_CODE)) {
            params.put("do", this.doType);
            params.put("phone", phone);
        }

        if (this.doType.equals(NOF_GET_MODIFY_PASS_CODE)) {
            params.put("do", this.doType);
            params.put("phone", phone);
            params.put("PHPSESSID", NofBaseInfo.sessionid);
            params.put("uname", NofSDK.getInstance().getUToken().getUsername());

        }
        // Find-password mode needs uname from setUName; when it is empty the request is dropped
        // silently apart from a log line.
        if (this.doType.equals(NOF_GET_FIND_PASS_CODE)) {
            params.put("do", this.doType);
            params.put("phone", phone);
            if (TextUtils.isEmpty(uname)) {
                NofLogUtils.i("set uname first");
                return;
            }
            params.put("uname", uname);
        }


        // The callbacks drive the shared progress dialog: onStart shows it, and both onSuccess and
        // onFailure hide it, so it never stays open after a reply.
        NofApi.getInstance().getCheckCode(params, new NofHttpCallBack<NofBaseBean>() {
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
                    // Only ret 1 saves the session id and starts the countdown; any other ret
                    // shows the server message and leaves the button enabled for a retry.
                    if (result.getRet() == 1) {
                        NofLogUtils.i("get check code success!");
                        NofUtils.showToast(context, result.getMsg());
                        phpSessionId = result.getSessionid();
                        downTime();
                    } else {
                        NofLogUtils.i("get check code fail:" + result.getError() + "," + result.getMsg());
                        NofUtils.showToast(context, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                NofProgressDialogUtils.getInstance().hideProgressDialog();
                // Transport failures use the error view instead of a toast and append the
                // exception message.
                NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，获取验证码异常，如有需要请联系客服。\n" + e.getMessage());
            }
        });
    }

    public void setOnGetCodeListener(OnGetCodeListener listener) {
        this.listener = listener;


    }

    public void setMsgType(String msgType) {
        doType = msgType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUName(String name) {
        uname = name;
    }

    public void setPhone(String phone) {
        etPhone.setText(phone);
    }

    /**
     * Uses the same phone rules as the click handler and also requires a trimmed code of at least
     * 4 characters, so "123" fails. It toasts only the first failing check and returns false.
     */
    public boolean verified() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            NofUtils.showToast(context, "请输入手机号码");
            return false;
        }
        if (phone.length() != 11) {
            NofUtils.showToast(context, "手机号格式不正确");
            return false;
        }

        if (code.length() < 4) {
            NofUtils.showToast(context, "验证码格式不正确");
            return false;
        }
        return true;
    }

    public String getCode() {
        return etCode.getText().toString().trim();
    }

    public void setCode(String code) {
        etCode.setText(code);
    }


    public String getPhone() {
        return etPhone.getText().toString().trim();
    }

    /**
     * Null if no code request has succeeded yet.
     */
    public String getSessionId() {
        return phpSessionId;
    }

    /**
     * Counts down 60000 ms in 1000 ms ticks; the label shows whole seconds left, so 59500 ms
     * displays "59秒". onFinish re-enables the button.
     */
    public void downTime() {
        mCountDownTimer = new CountDownTimer(60000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetCode.setEnabled(false);
                btnGetCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                btnGetCode.setEnabled(true);
                btnGetCode.setText("获取验证码");
            }
        };
        mCountDownTimer.start();
    }

    public void setPhoneHint(String hint) {
        etPhone.setHint(hint);
    }

    /**
     * Does nothing when no timer exists; otherwise stops it and restores the button immediately
     * instead of waiting for onFinish.
     */
    public void downTimeCancel() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
            btnGetCode.setEnabled(true);
            btnGetCode.setText("获取验证码");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer before detaching so later ticks do not update a button that is no longer
        // shown.
        downTimeCancel();
        super.onDetachedFromWindow();
    }

    public interface OnGetCodeListener {
        void onGetCode();
    }
}

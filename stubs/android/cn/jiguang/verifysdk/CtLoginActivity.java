// Stand-in for JiGuang's verification SDK (cn.jiguang.verifysdk.CtLoginActivity): the auth page of both carriers.
// It builds the page with the product's LoginUIHelper and reports to CtLoginManager or CuLoginManager: the return
// button, BACK or a closing custom view cancel (6002); the login button asks the carrier for the login token.
package cn.jiguang.verifysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.api.VerifySDK;
import cn.jiguang.verifysdk.model.AuthEventListener;
import cn.jiguang.verifysdk.ui.CtLoginManager;
import cn.jiguang.verifysdk.ui.CuLoginManager;
import cn.jiguang.verifysdk.ui.LoginUIHelper;
import cn.jiguang.verifysdk.ui.PageEvents;

public class CtLoginActivity extends Activity implements AuthPage, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, AuthEventListener, VerifyListener {
    private PageEvents events;
    private LoginUIHelper helper;
    private boolean cu;
    private boolean checked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cu = "CU".equals(getIntent().getStringExtra("operator"));
        events = cu ? CuLoginManager.getInstance(this) : CtLoginManager.getInstance();
        int configType = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        checked = VerifySDK.getInstance().getCustomUIConfig(configType).isPrivacyState();
        helper = new LoginUIHelper(cu ? LoginUIHelper.OperatorType.OPERATOR_CU : LoginUIHelper.OperatorType.OPERATOR_CT,
                getIntent().getStringExtra("mobile"), checked, configType, this, this);
        helper.setUiEventListener(this);
        if (!helper.showLoginView(this)) {
            events.onResultCode(6003);
            finish();
            return;
        }
        events.onAuthResult(this);
        events.onPageOpened();
    }

    @Override
    public void onClick(View v) {
        Intent intent = getIntent();
        if (v.getId() == 1001) {
            cancel();
        } else if (v.getId() == 1007 && checked) {
            helper.showLoading();
            events.onLoginClicked();
            if (cu) {
                CuLoginManager.getInstance(this).requestLogin(intent.getStringExtra("appId"),
                        intent.getStringExtra("appSecret"), this);
            } else {
                CtLoginManager.getInstance().requestLogin(intent.getStringExtra("accessCode"), this);
            }
        }
    }

    /** The login request has ended (its result went to the app's listener). */
    @Override
    public void onResult(int code, String content, String operator) {
        helper.resetLoading();
        if (getIntent().getBooleanExtra("autoFinish", true)) {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checked = isChecked;
    }

    /** cmd 1: a custom view closes the page. */
    @Override
    public void onEvent(int cmd, String msg) {
        if (cmd == 1) {
            cancel();
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void cancel() {
        events.onResultCode(6002);
        finish();
    }

    @Override
    public void close() {
        finish();
    }
}

/*
 * Shows a payment dialog for the product held by NofPayControl and places an order through the
 * channel the player picks. initDialog reads the shared pay params, fills the labels and wires the
 * WeChat and Alipay buttons. Each button records the pay way, checks that the wallet app is
 * installed, picks a channel type and calls pay. pay sets toPayStep before it requests an order,
 * so onDismiss reports a cancel only when the dialog closes before any order was requested. A
 * successful order opens either a web pay page or a native mini-program payment, and then the
 * dialog closes.
 */
package com.teldetro.gamesdk.view.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.connect.NofConnectSDK;
import com.teldetro.game.sdk.plugin.NofAnalytics;
import com.teldetro.gamesdk.connect.NofPayControl;
import com.teldetro.gamesdk.net.DataApi;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofPayOrderBean;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofProgressDialogUtils;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;

/**
 * 充值界面
 */
public class NofPayDialog extends NofBaseDialogFragment {


    /**
     * These views are found through ids resolved by name at runtime with NofUtils.addRInfo, not
     * through generated R constants.
     */
    private TextView tvGameName, tvProductPrice, tvProductName, tvWechat, tvAlipay;

    /**
     * Read from the NofPayControl singleton in initDialog, so the params must be set there before
     * the dialog is shown; the lines below read its price and product name.
     */
    private NofPayParams nofPayParams;

    // 当数据提交到支付授权表单，标志不再是取消支付
    private boolean toPayStep = false;

    @Override
    protected String getLayoutId() {
        return "nof_dialog_pay";
    }

    @Override
    protected void initDialog(View view) {
        nofPayParams = NofPayControl.getInstance().getNofPayParams();
        tvGameName = view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_pay_game_name"));
        tvProductPrice = view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_pay_product_price"));
        tvProductName = view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_pay_product_name"));
        tvWechat = view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_pay_wechat"));
        tvAlipay = view.findViewById(NofUtils.addRInfo(context, "id", "nof_tv_pay_alipay"));

        tvGameName.setText(NofUtils.getAppName(context));
        // Appending "" turns the price into its string form for setText.
        tvProductPrice.setText(nofPayParams.getPrice() + "");
        NofLogUtils.i(nofPayParams.toString());

        // The name is wrapped in 【】 only when it is present, so "Gold" shows as 【Gold】; when it is
        // empty the layout's default text stays.
        if (!TextUtils.isEmpty(nofPayParams.getProductName())) {
            tvProductName.setText(String.format("【%s】", nofPayParams.getProductName()));
        }
        tvWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataApi.getInstance().uploadUserAction("701",null);
                // 点击选择支付方式
                NofPayControl.getInstance().setPayWay("wechat");
                if (!NofUtils.isAppInstalled(context, "com.tencent.mm")) {
                    // 未安装微信，提示
                    NofUtils.showToast(context, "您未安装微信，请安装后重试！");
                } else {
                    NofAnalytics.getInstance().onEvent(context, "jyw_click_pay_wechat");

                    // The base platform and the base pay type both go straight to the "weixin" web
                    // flow; every other setup asks the server which WeChat flow to use.
                    if (NofConnectSDK.getInstance().isNofBasePlatform()) {
                        pay(nofPayParams, "weixin");
                    } else if (NofPayControl.getInstance().isNofBasePayType()) {
                        pay(nofPayParams, "weixin");
                    } else {
                        NofApi.getInstance().chooseWechatPayWay(new NofHttpCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                // "1" selects the web flow and "2" the native mini-program flow;
                                // any other result starts no payment and leaves the dialog open.
                                if ("1".equals(result)) {
                                    pay(nofPayParams, "weixin");
                                } else if ("2".equals(result)) {
                                    pay(nofPayParams, "zft_wxmini");
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                super.onFailure(e);
                                // The exception message is appended under the fixed notice so that
                                // the player sees the cause.
                                NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，支付异常，如有需要请联系客服。\n" + e.getMessage());
                            }
                        });
                    }
                }
            }
        });

        tvAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataApi.getInstance().uploadUserAction("710",null);
                // 点击选择支付方式
                NofPayControl.getInstance().setPayWay("zhifubao");
                if (!NofUtils.isAppInstalled(context, "com.eg.android.AlipayGphone")) {
                    // 未安装支付宝，提示
                    NofUtils.showToast(context, "您未安装支付宝，请安装后重试！");
                } else {
                    NofAnalytics.getInstance().onEvent(context, "jyw_click_pay_alipay");

                    // All three branches end in the same "sdk_heepay_alipay" web flow; they differ
                    // only in the extra install check on the base pay type path.
                    if (NofConnectSDK.getInstance().isNofBasePlatform()) {
                        pay(nofPayParams, "sdk_heepay_alipay");
                    } else if (NofPayControl.getInstance().isNofBasePayType()) {
                        if (!NofUtils.isAppInstalled(context, "com.eg.android.AlipayGphone")) {
                            // 未安装支付宝，提示
                            NofUtils.showToast(context, "您未安装支付宝，请安装后重试！");
                        } else {
                            pay(nofPayParams, "sdk_heepay_alipay");
                        }
                    } else {
                        pay(nofPayParams, "sdk_heepay_alipay");
                    }
                }
            }
        });

        NofAnalytics.getInstance().onEvent(context, "jyw_show_pay_view");
    }

    public void pay(NofPayParams nofPayParams, final String type) {
        // This is set before the request, so any later dismissal, whether after success or
        // failure, is not counted as a user cancel in onDismiss.
        toPayStep = true;
        NofLogUtils.i("pay type:" + type);

        NofApi.getInstance().pay(nofPayParams, type, new NofHttpCallBack<NofPayOrderBean>() {
            @Override
            public void onStart() {
                super.onStart();
                NofProgressDialogUtils.getInstance().showProgressDialog(context, "请稍候...");
            }

            @Override
            public void onSuccess(NofPayOrderBean result) {
                super.onSuccess(result);

                NofProgressDialogUtils.getInstance().hideProgressDialog();
                // An order without a msg or an orderid counts as a failure; the dialog stays open
                // so that the player can choose again.
                if (result == null || result.getMsg() == null || result.getOrderid() == null) {
                    Toast.makeText(context, "提交数据失败，请重新下单", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 调用支付网页
                if ("weixin".equals(type) || "sdk_heepay_alipay".equals(type)) {
                    NofViewControl.getInstance().showWebReView(result.getPay_url());

                } else if ("zft_wxmini".equals(type)) {
                    // 使用原生调用
                    RequestMsg msg = new RequestMsg();
                    msg.setTokenId(result.getToken_id());
                    msg.setAppId("YOUR_WX_APP_ID");
                    msg.setMiniProgramId("YOUR_WX_MINI_PROGRAM_ID");
                    msg.setMiniProgramType(0);
                    msg.setTradeType(MainApplication.PAY_MINI_PROGRAM);
                    // The cast requires the dialog's context to be an Activity.
                    PayPlugin.unifiedH5Pay((Activity) context, msg);

                }

                // dismissAllowingStateLoss closes the dialog even if the host has already saved
                // its state, as can happen once the pay page or the external app takes focus.
                dismissAllowingStateLoss();
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // 下单失败，提示合适的错误
                NofProgressDialogUtils.getInstance().hideProgressDialog();
                // Only this exact message gets a toast; every other failure closes the dialog
                // silently.
                if ("ext is empty".equals(e.getMessage())) {
                    NofUtils.showToast(context, "充值太火爆了，请稍后重试");
                }
                // This dismissal still runs onDismiss, but toPayStep is already true, so no cancel
                // is reported.
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 未发起支付即关闭
        if (!toPayStep) {
            NofLogUtils.i("user cancel pay by back or close window");

            DataApi.getInstance().uploadUserAction("717",null);
            // 取消支付
            NofAnalytics.getInstance().onEvent(context, "jyw_pay_cancel");
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The action is reported after super.show, on every show of the dialog.
        DataApi.getInstance().uploadUserAction("700",null);
    }
}

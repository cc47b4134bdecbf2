/*
 * Drives one recharge. pay() asks the server for an order ID, copies the returned ID and extension
 * onto the params, and records the order. It then fetches the charge platform flag, which picks
 * the route. "1" opens the SDK's own pay view. "-1", or a price over 10000, stops with a toast.
 * Any other value hands the params to the NofPay plugin. The isGettingOrder flag refuses a new
 * request until the flag reply arrives or either request fails. Listeners get each order reply,
 * and through onPay each payment result.
 */
package com.teldetro.gamesdk.connect;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.plugin.NofPay;
import com.teldetro.gamesdk.net.NofApi;
import com.teldetro.gamesdk.net.model.NofOrderIDBean;
import com.teldetro.gamesdk.order.NofOrderStatesUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.view.NofViewControl;
import com.teldetro.gamesdk.view.widget.NofProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于控制充值流程
 */
public class NofPayControl {
    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static NofPayControl instance;
    /**
     * addOnPayActionListener refuses null and duplicates, so each listener gets each event once.
     */
    private List<OnPayActionListener> onPayActionListeners = new ArrayList<>();
    //是否正在获取订单号
    private boolean isGettingOrder = false;
    //最大充值
    private static final int MAX_PRICE = 10000;
    //本次请求订单时的参数
    private NofPayParams nofPayParams;
    //支付方式标记
    private String payType;
    /**
     * Only read and written through its accessors here, so it does not affect routing.
     */
    private String payWay;

    public static NofPayControl getInstance() {
        if (instance == null) {
            instance = new NofPayControl();
        }
        return instance;
    }

    /**
     * Passes a payment result to every registered listener in the order they were added.
     */
    public void onPay(int code, String msg) {
        for (OnPayActionListener listener : onPayActionListeners) {
            listener.onPay(code, msg);
        }
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public NofPayParams getNofPayParams() {
        return nofPayParams;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * 是否是诺夫官方的自己的充值
     * @return true: 当前充值时NofPlatform的充值
     */
    public boolean isNofBasePayType(){
        // payType holds the raw flag string from the last flag reply. It is null before the first
        // reply, so this returns false until then.
        return "1".equals(payType);
    }

    public void pay(NofPayParams nofPayParams) {
        getOrderId(nofPayParams);
    }

    public void addOnPayActionListener(OnPayActionListener l) {
        if (!onPayActionListeners.contains(l) && l != null) {
            onPayActionListeners.add(l);
        }
    }

    private void getOrderId(final NofPayParams nofPayParams) {
        //如果已经正在获取订单，则不能重复获取
        if (isGettingOrder){
            NofUtils.showToast(NofBaseInfo.getActivity(),"订单获取中，请稍候...");
            return;
        }
        // The callbacks and getNofPayParams read this field, so a newer pay call replaces the
        // params that later replies act on.
        this.nofPayParams = nofPayParams;
        NofApi.getInstance().getOrderId(nofPayParams, new NofHttpCallBack<NofOrderIDBean>() {
            @Override
            public void onStart() {
                super.onStart();
                // The busy flag is set in onStart, not before the request call, so the guard holds
                // only once the request has started.
                isGettingOrder = true;
                NofProgressDialogUtils.getInstance().showProgressDialog(NofBaseInfo.getActivity(), "正在获取订单...");
            }

            @Override
            public void onSuccess(NofOrderIDBean result) {
                super.onSuccess(result);
                NofProgressDialogUtils.getInstance().hideProgressDialog();
                // A ret of "1" means success. On success the busy flag stays set until the charge
                // platform flag request answers. On any other ret it is cleared at once.
                if ("1".equals(result.getRet())) {
                    String orderID = result.getData().getOrderID();
                    NofPayControl.this.nofPayParams.setOrderID(orderID);
                    NofPayControl.this.nofPayParams.setExtension(result.getData().getExt());
                    //存储订单信息
                    NofOrderStatesUtils.getInstance().recordOrderInfo(orderID, NofPayControl.this.nofPayParams);
                    //获取充值平台开关
                    getChargePlatformFlag();
                } else {
                    NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，获取订单号异常，如有需要请联系客服。\nCode: " + result.getError() + "\nMessage: " + result.getMsg());
                    isGettingOrder = false;
                }
                // Listeners hear both successful and error replies here, but nothing is sent to
                // them when onFailure runs.
                for (OnPayActionListener listener : onPayActionListeners) {
                    listener.onGetOrder(result);
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                isGettingOrder = false;
                NofProgressDialogUtils.getInstance().hideProgressDialog();
                NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，获取订单号异常，如有需要请联系客服。\n" + e.getMessage());
            }
        });
    }

    /**
     * 获取充值平台开关标记
     */
    private void getChargePlatformFlag() {
        NofApi.getInstance().getChargePlatformFlag(new NofHttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                isGettingOrder = false;
                payType = result;
                // "-1" stops with a toast. Otherwise the price is checked first: a price of 20000
                // is over 10000, so it only shows a toast and nothing is paid.
                if ("-1".equals(payType)){
                    NofUtils.showToast(NofBaseInfo.getActivity(),"充值错误" + result);
                }else if (nofPayParams.getPrice() > MAX_PRICE){
                    NofUtils.showToast(NofBaseInfo.getActivity(),"充值金额过大，请重新选择");
                }else {
                    // "1" opens the SDK's own pay view. Any other value, such as "2", goes to the
                    // NofPay plugin with the stored params.
                    if ("1".equals(result)){
                        doPay();
                    }else {
                        NofPay.getInstance().pay(nofPayParams);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                isGettingOrder = false;
                NofViewControl.getInstance().showErrorInfoView("亲爱的玩家，您好，获取充值平台异常，如有需要请联系客服。\n" + e.getMessage());
            }
        });
    }

    private void doPay(){
        NofViewControl.getInstance().showPayView();
    }

    /**
     * Register through addOnPayActionListener. onGetOrder fires for every server reply to the
     * order request, and onPay fires when a payment result is passed in.
     */
    public interface OnPayActionListener {
        //获取订单号返回时的回调
        void onGetOrder(NofOrderIDBean result);

        //充值返回时的回调
        void onPay(int code, String msg);
    }
}

/*
 * Builds each platform request as a parameter set whose do field names the action, adds the shared
 * base fields through BaseApi, and posts it to BASE_URL through NofHttpClient, in most methods
 * handing the caller's callback straight through. getPrivateKey stores the returned session so
 * later requests carry it as PHPSESSID, and getGiftData stores the gift list in NofBaseInfo before
 * refreshing its adapter. tjVipQQShowCount posts to a separate statistics domain with no callback.
 * BaseApi.init has to run before the methods that post to BASE_URL.
 */
package com.teldetro.gamesdk.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.game.sdk.verify.NofUToken;
import com.teldetro.gamesdk.connect.NofBaseInfo;
import com.teldetro.gamesdk.net.model.NofAnnouncementBean;
import com.teldetro.gamesdk.net.model.NofBaseBean;
import com.teldetro.gamesdk.net.model.NofConfigBean;
import com.teldetro.gamesdk.net.model.NofFcmBean;
import com.teldetro.gamesdk.net.model.NofGameTimeBean;
import com.teldetro.gamesdk.net.model.NofGiftBean;
import com.teldetro.gamesdk.net.model.NofGiftListBean;
import com.teldetro.gamesdk.net.model.NofLoginBean;
import com.teldetro.gamesdk.net.model.NofLoginGiftBean;
import com.teldetro.gamesdk.net.model.NofOrderIDBean;
import com.teldetro.gamesdk.net.model.NofOrderStatusBean;
import com.teldetro.gamesdk.net.model.NofPayOrderBean;
import com.teldetro.gamesdk.net.model.NofPrivateKeyBean;
import com.teldetro.gamesdk.net.model.NofRandomAccountBean;
import com.teldetro.gamesdk.net.model.NofUserInfoBean;
import com.teldetro.gamesdk.net.model.NofVipQQBean;
import com.teldetro.gamesdk.utils.NofDomainUtils;
import com.teldetro.gamesdk.utils.NofLogUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.http.NofHttpCallBack;
import com.teldetro.gamesdk.utils.http.NofHttpClient;
import com.teldetro.gamesdk.utils.http.NofHttpParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 平台接口，接口名放在参数 do 中，会话放在 PHPSESSID 中
 */
public class NofApi {
    private static NofApi instance;

    public static NofApi getInstance() {
        if (instance == null) {
            instance = new NofApi();
        }
        return instance;
    }

    /**
     * Every request starts here because all actions share one path and only the do value selects
     * the server action.
     */
    private NofHttpParams params(String action) {
        NofHttpParams params = new NofHttpParams();
        params.put("do", action);
        return params;
    }

    /**
     * Base fields are added just before sending, so per-method fields, including any PHPSESSID a
     * method set, are already present when addBaseParams checks for a session.
     */
    private <T> void post(NofHttpParams params, NofHttpCallBack<T> callBack) {
        BaseApi.addBaseParams(params);
        NofHttpClient.getInstance().post(BaseApi.BASE_URL, params, callBack);
    }

    // ---------- 初始化 ----------

    /**
     * 获取登录前的会话，成功时保存 sessionid
     */
    public void getPrivateKey(final NofHttpCallBack<NofPrivateKeyBean> callBack) {
        // Wraps the caller's callback so the session can be saved before the caller hears of
        // success; start, success and failure are all forwarded.
        post(params("getPrivateKey"), new NofHttpCallBack<NofPrivateKeyBean>() {
            @Override
            public void onStart() {
                super.onStart();
                callBack.onStart();
            }

            @Override
            public void onSuccess(NofPrivateKeyBean result) {
                super.onSuccess(result);
                // Only ret == 1 replaces NofBaseInfo.sessionid; any other ret keeps the previous
                // session but is still passed on.
                if (result.getRet() == 1) {
                    NofBaseInfo.sessionid = result.getSessionid();
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                callBack.onFailure(e);
            }
        });
    }

    public void getConfig(NofHttpCallBack<NofConfigBean> callBack) {
        post(params("getConfig"), callBack);
    }

    // ---------- 登录注册 ----------

    public void loginAccount(String account, String password, NofHttpCallBack<NofLoginBean> callBack) {
        NofHttpParams params = params("login");
        params.put("uname", account);
        params.put("pwd", password);
        post(params, callBack);
    }

    /**
     * 手机号在获取验证码时已记入 phpSessionId 对应的会话
     */
    public void loginPhone(String code, String phpSessionId, NofHttpCallBack<NofLoginBean> callBack) {
        // The explicit PHPSESSID ties the code to the session in which the SMS was requested, and
        // addBaseParams then keeps it instead of NofBaseInfo.sessionid.
        NofHttpParams params = params("loginPhone");
        params.put("code", code);
        params.put("PHPSESSID", phpSessionId);
        post(params, callBack);
    }

    public void registerAccount(String account, String password, NofHttpCallBack<NofLoginBean> callBack) {
        NofHttpParams params = params("register");
        params.put("uname", account);
        params.put("pwd", password);
        post(params, callBack);
    }

    public void jVerificationAuthLogin(String loginToken, NofHttpCallBack<NofLoginBean> callBack) {
        NofHttpParams params = params("jgLogin");
        params.put("token", loginToken);
        post(params, callBack);
    }

    public void getRandomAccount(NofHttpCallBack<NofRandomAccountBean> callBack) {
        post(params("randomAccount"), callBack);
    }

    /**
     * 登录后由 SDK 把登录参数交给平台校验
     */
    public void verifyToken(String loginParamsJson, NofHttpCallBack<NofUToken> callBack) {
        // Each top-level JSON key becomes a request field through optString, so nested values
        // travel as JSON text; e.g. {"uid":"7","ext":{"a":1}} yields uid=7 and ext={"a":1}.
        NofHttpParams params = params("verifyToken");
        try {
            JSONObject json = new JSONObject(loginParamsJson);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            NofLogUtils.e("login params error", e);
        }
        post(params, callBack);
    }

    // ---------- 验证码与账号安全 ----------

    /**
     * 短信验证码，do 及手机号等由调用方放入
     */
    public void getCheckCode(NofHttpParams params, NofHttpCallBack<NofBaseBean> callBack) {
        // Unlike the other methods this does not call params, so the caller's object must already
        // hold do; the base fields are added to that same object.
        post(params, callBack);
    }

    public void checkCode(String smsCode, NofHttpCallBack<NofBaseBean> callBack) {
        NofHttpParams params = params("checkCode");
        params.put("code", smsCode);
        post(params, callBack);
    }

    public void modifyPass(String oldPass, String newPass, String newPassAgain, NofHttpCallBack<NofBaseBean> callBack) {
        // Both copies of the new password are sent as given, with no comparison here.
        NofHttpParams params = params("modifyPass");
        params.put("oldpwd", oldPass);
        params.put("pwd", newPass);
        params.put("repwd", newPassAgain);
        post(params, callBack);
    }

    public void findPassAndReset(String account, String code, String password, String passwordAgain, String sessionId, NofHttpCallBack<NofBaseBean> callBack) {
        NofHttpParams params = params("findPass");
        params.put("uname", account);
        params.put("code", code);
        params.put("pwd", password);
        params.put("repwd", passwordAgain);
        // A null or empty sessionId is skipped, so addBaseParams fills in the stored session; a
        // non-empty one overrides it.
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("PHPSESSID", sessionId);
        }
        post(params, callBack);
    }

    /**
     * type：0 绑定，1 换绑时验证原手机，2 换绑新手机
     */
    public void bindPhone(String smsCode, int type, NofHttpCallBack<NofBaseBean> callBack) {
        NofHttpParams params = params("bindPhone");
        params.put("code", smsCode);
        // The int is sent as text, e.g. type 2 becomes "2".
        params.put("type", type + "");
        post(params, callBack);
    }

    public void getEmailCode(String email, NofHttpCallBack<NofBaseBean> callBack) {
        NofHttpParams params = params("getEmailCode");
        params.put("email", email);
        post(params, callBack);
    }

    public void bindEmail(String email, String code, NofHttpCallBack<NofBaseBean> callBack) {
        NofHttpParams params = params("bindEmail");
        params.put("email", email);
        params.put("code", code);
        post(params, callBack);
    }

    public void getFcmType(NofHttpCallBack<NofFcmBean> callBack) {
        post(params("fcmType"), callBack);
    }

    public void fcm(String realName, String idNum, String typeId, NofHttpCallBack<NofBaseBean> callBack) {
        NofHttpParams params = params("fcm");
        params.put("truename", realName);
        params.put("idcard", idNum);
        params.put("type", typeId);
        post(params, callBack);
    }

    public void queryPhone(NofHttpCallBack<NofUserInfoBean> callBack) {
        post(params("queryPhone"), callBack);
    }

    // ---------- 福利与公告 ----------

    public void getVipQQ(NofHttpCallBack<NofVipQQBean> callBack) {
        post(params("vipQQ"), callBack);
    }

    /**
     * VIP 客服弹窗展示统计，发往统计域名
     */
    public void tjVipQQShowCount() {
        // Bypasses post: it builds its own URL from the statistics domain plus the shared path,
        // still stamps the base fields, and passes no callback.
        NofHttpParams params = params("tjVipQQ");
        BaseApi.addBaseParams(params);
        NofHttpClient.getInstance().post("https://" + NofDomainUtils.getInstance().getTjDomain() + BaseApi.API_PATH, params, null);
    }

    public void getLoginGift(NofHttpCallBack<NofLoginGiftBean> callBack) {
        post(params("loginGift"), callBack);
    }

    /**
     * 礼包列表，保存到 NofBaseInfo.giftBean 后刷新列表
     */
    public void getGiftData(final Context context, final BaseAdapter adapter) {
        // Only onSuccess is overridden, so failures get just the base callback's handling; with
        // ret 1 the list is stored before the adapter is told to refresh, and any other ret shows
        // the server message as a toast.
        post(params("giftList"), new NofHttpCallBack<NofGiftListBean>() {
            @Override
            public void onSuccess(NofGiftListBean result) {
                super.onSuccess(result);
                if (result.getRet() == 1) {
                    NofBaseInfo.giftBean = result;
                    adapter.notifyDataSetChanged();
                } else {
                    NofUtils.showToast(context, result.getMsg());
                }
            }
        });
    }

    public void getGift(String id, String type, NofHttpCallBack<NofGiftBean> callBack) {
        NofHttpParams params = params("getGift");
        params.put("id", id);
        params.put("type", type);
        post(params, callBack);
    }

    public void getAnnouncementList(NofHttpCallBack<NofAnnouncementBean> callBack) {
        post(params("noticeList"), callBack);
    }

    public void uploadHasReadAnnouncement(String itemId, NofHttpCallBack<NofBaseBean> callBack) {
        NofHttpParams params = params("readNotice");
        params.put("id", itemId);
        post(params, callBack);
    }

    // ---------- 充值 ----------

    public void getOrderId(NofPayParams payParams, NofHttpCallBack<NofOrderIDBean> callBack) {
        NofHttpParams params = params("getOrder");
        // Numeric getters are turned into text with + ""; the other values go through as
        // NofPayParams returns them.
        params.put("price", payParams.getPrice() + "");
        params.put("buy_num", payParams.getBuyNum() + "");
        params.put("coin_num", payParams.getCoinNum() + "");
        params.put("product_id", payParams.getProductId());
        params.put("product_name", payParams.getProductName());
        params.put("product_desc", payParams.getProductDesc());
        params.put("role_id", payParams.getRoleId());
        params.put("role_name", payParams.getRoleName());
        params.put("role_level", payParams.getRoleLevel() + "");
        params.put("server_id", payParams.getServerId());
        params.put("server_name", payParams.getServerName());
        params.put("vip", payParams.getVip());
        params.put("extension", payParams.getExtension());
        post(params, callBack);
    }

    /**
     * 返回原始内容："1" 平台充值，"-1" 错误，其它走渠道充值
     */
    public void getChargePlatformFlag(NofHttpCallBack<String> callBack) {
        post(params("chargeFlag"), callBack);
    }

    /**
     * 返回原始内容："1" 微信 H5，"2" 微信小程序
     */
    public void chooseWechatPayWay(NofHttpCallBack<String> callBack) {
        post(params("wxPayWay"), callBack);
    }

    /**
     * 下单支付，ext 为获取订单号时平台返回的支付凭证
     */
    public void pay(NofPayParams payParams, String type, NofHttpCallBack<NofPayOrderBean> callBack) {
        // A missing extension fails the call at once through onFailure, without onStart and
        // without sending anything.
        if (TextUtils.isEmpty(payParams.getExtension())) {
            callBack.onFailure(new Exception("ext is empty"));
            return;
        }
        NofHttpParams params = params("pay");
        // Only order id, pay type, extension and price are sent here; the product and role fields
        // are sent only by getOrderId.
        params.put("orderID", payParams.getOrderID());
        params.put("type", type);
        params.put("ext", payParams.getExtension());
        params.put("price", payParams.getPrice() + "");
        post(params, callBack);
    }

    public void checkPayOrder(String orderId, NofHttpCallBack<NofOrderStatusBean> callBack) {
        NofHttpParams params = params("orderStatus");
        params.put("orderID", orderId);
        post(params, callBack);
    }

    // ---------- 在线 ----------

    public void countGameTime(NofHttpCallBack<NofGameTimeBean> callBack) {
        post(params("gameTime"), callBack);
    }

    public void heartbeat(NofHttpCallBack<NofBaseBean> callBack) {
        // Called from the heartbeat timer's thread with a callback that overrides nothing.
        post(params("heartbeat"), callBack);
    }

    /**
     * 角色信息上报
     */
    public void submitExtendData(NofUserExtraData extraData, NofHttpCallBack<NofBaseBean> callBack) {
        NofHttpParams params = params("roleReport");
        // A new Gson serializes the whole extra-data object into the one role_info field, so
        // fields added to NofUserExtraData change what is sent without touching this method.
        params.put("role_info", new Gson().toJson(extraData));
        post(params, callBack);
    }
}

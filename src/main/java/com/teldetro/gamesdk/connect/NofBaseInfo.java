/*
 * Holds SDK-wide static state: app identifiers, the current activity, the login result with its
 * session id, config, and per-user data beans. setLoginBean stores a login and refreshes
 * sessionid, while clearUserInfo drops only the per-user beans.
 */
package com.teldetro.gamesdk.connect;

import android.app.Activity;

import com.teldetro.gamesdk.net.model.NofAnnouncementBean;
import com.teldetro.gamesdk.net.model.NofConfigBean;
import com.teldetro.gamesdk.net.model.NofFcmBean;
import com.teldetro.gamesdk.net.model.NofGiftListBean;
import com.teldetro.gamesdk.net.model.NofLoginBean;

import java.util.List;

public class NofBaseInfo {

    public static String agentId;
    public static String siteId;
    public static String channelId;
    public static String appId;
    public static String appKey;
    /**
     * Defaults to "0" until another value is assigned.
     */
    public static String serviceId = "0";
    public static String roleId = null;

    public static String sessionid = null;

    public static String oaid;

    public static Activity activity;

    public static NofLoginBean loginBean = null;

    //配置信息
    public static NofConfigBean configBean = null;

    public static NofGiftListBean giftBean = null;

    public static List<NofFcmBean.DataBean> fcmBean = null;

    public static NofAnnouncementBean announcementBean = null;

    //是否严格模式
    public static boolean strictModel = false;

    public static void setLoginBean(NofLoginBean loginBean) {
        NofBaseInfo.loginBean = loginBean;
        //sessionid替换
        sessionid = loginBean.getSessionid();
    }

    public static Activity getActivity() {
        return activity;
    }

    //移除用户信息
    public static void clearUserInfo() {
        // sessionid, roleId and configBean are not reset here, so they keep their last values
        // until reassigned.
        loginBean = null;
        giftBean = null;
        fcmBean = null;
        announcementBean = null;
    }
}
